/*
 * Resource subclass built with two zero arguments, with a shared raw HashMap cache; dispose calls
 * release only when handle is nonzero.
 */
package game;

import java.util.HashMap;

public final class ResourceHolder extends BaseResource {
    public static final HashMap cache = new HashMap();

    protected ResourceHolder() {
        super(0, 0);
    }

    @Override
    public final void dispose() {
        if (handle != 0) {
            release();
            throw null;
        }
    }
}
