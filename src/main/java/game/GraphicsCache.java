/*
 * The game's graphics mode: the mode in use, the default that a fresh start takes (stored in the
 * "nro-graphics" preferences under "mode") and whether the player chose it. ResourceCache.clearAll
 * puts all of it back to PIXEL without override.
 */
package game;

public final class GraphicsCache {
    /**
     * The art set the game draws with.
     */
    public enum GraphicsMode {
        PIXEL
    }

    /**
     * The mode in use now.
     */
    public static GraphicsMode mode = GraphicsMode.PIXEL;
    /**
     * The mode a fresh start takes.
     */
    public static GraphicsMode defaultMode = GraphicsMode.PIXEL;
    /**
     * True once the player picked a mode, false while the default stands.
     */
    public static boolean modeOverridden;
}
