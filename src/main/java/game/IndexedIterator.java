/*
 * Walks an indexed sequence from index 0 up to size, fetching items through getItem and deleting
 * them through removeItem, so a subclass only supplies those two methods.
 */
package game;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class IndexedIterator<T> implements Iterator<T> {
    public boolean canRemove;
    public int index;
    public int size;

    public IndexedIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final T next() {
        if (hasNext()) {
            T item = getItem(this.index);
            this.index++;
            this.canRemove = true;
            return item;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // Steps index back onto the removed slot and shrinks size. removeItem must therefore
            // shift later items down, so that the next call to next() returns the item that moved
            // into the slot.
            int i = this.index - 1;
            this.index = i;
            removeItem(i);
            this.size--;
            this.canRemove = false;
            return;
        }
        throw new IllegalStateException("Call next() before removing an element.");
    }

    public abstract T getItem(int i);

    public abstract void removeItem(int i);
}
