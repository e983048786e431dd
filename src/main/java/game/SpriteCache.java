/*
 * Remembers which sprite set the shared sprite image was built for. currentId -1 makes the next
 * lookup build it again; the zone change (MenuScreen) and a graphics mode switch (GraphicsCache.reset,
 * CallbackTask) set it so.
 */
package game;

public final class SpriteCache {
    /**
     * Id of the sprite set whose image is built; -1 when none is.
     */
    public static int currentId = -1;

    public static void clear() {
        currentId = -1;
    }
}
