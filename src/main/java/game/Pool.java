/*
 * Recycles objects through a free list capped at max. obtain pops a freed object, or asks the
 * subclass for a new one via newObject when the list is empty; free and freeAll push objects back.
 * Every freed object is reset if it is Poolable, even when the list is full and the object is not
 * kept.
 */
package game;

import com.badlogic.gdx.utils.Array;

public abstract class Pool<T>
{
    public interface Poolable
    {
        void reset();
    }

    public final Array<T> objects;
    public final int max;
    public int peak;

    public Pool() { this(Integer.MAX_VALUE); }

    public Pool(int max)
    {
        this.objects = new Array<T>(false, 16);
        this.max = max;
    }

    public abstract T newObject();

    public T obtain()
    {
        Array<T> freeObjects = this.objects;
        return freeObjects.size == 0
            ? newObject()
            : freeObjects.pop();
    }

    public void free(T object)
    {
        if (object == null)
        {
            throw new IllegalArgumentException("object cannot be null.");
        }
        Array<T> freeObjects = this.objects;
        if (freeObjects.size < this.max)
        {
            freeObjects.add(object);
            // peak records the largest size the free list has reached.
            this.peak = Math.max(this.peak, freeObjects.size);
            resetObject(object);
        }
        else
        {
            resetObject(object);
        }
    }

    public void freeAll(Array<T> objects)
    {
        if (objects == null)
        {
            throw new IllegalArgumentException("objects cannot be null.");
        }
        Array<T> freeObjects = this.objects;
        int max = this.max;
        for (int i = 0, n = objects.size; i < n; i++)
        {
            T object = objects.get(i);
            // Null entries are skipped here, whereas free rejects null with an exception. peak is
            // updated once, after the loop.
            if (object == null) continue;
            if (freeObjects.size < max)
            {
                freeObjects.add(object);
                resetObject(object);
            }
            else
            {
                resetObject(object);
            }
        }
        this.peak = Math.max(this.peak, freeObjects.size);
    }

    public static void resetObject(Object object)
    {
        if (object instanceof Poolable) ((Poolable)object).reset();
    }
}
