/*
 * A Pool whose newObject calls the supplied factory; Integer.MAX_VALUE is passed as the Pool
 * argument.
 */
package game;

import com.badlogic.gdx.utils.Pool;

public final class Provider<T> extends Pool<T> {
    public interface Factory<T> {
        T get();
    }

    public final Provider.Factory<T> factory;

    public Provider(Provider.Factory<T> factory) {
        super(Integer.MAX_VALUE);
        this.factory = factory;
    }

    @Override
    public final T newObject() {
        return this.factory.get();
    }
}
