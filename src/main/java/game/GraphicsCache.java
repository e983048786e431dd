/*
 * The game's graphics mode: the mode in use, the default that a fresh start takes (stored in the
 * "nro-graphics" preferences under "mode") and whether the player chose it. ResourceCache.clearAll
 * puts all of it back to PIXEL without override. load reads the stored mode back at start; the
 * mode picker (MenuScreen2) names the mode to switch to in activeMode, and CallbackTask kind 2
 * stores it and tears down what was built for the old mode while loading is set.
 */
package game;

import com.badlogic.gdx.Gdx;

public final class GraphicsCache {
    /**
     * The art set the game draws with; label is the caption of its button in the mode picker.
     */
    public enum GraphicsMode {
        PIXEL("Pixel");

        public final String label;

        GraphicsMode(String label) {
            this.label = label;
        }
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
    /**
     * The mode the player asked to switch to; CallbackTask kind 2 applies only this one, and null
     * when no switch is asked for.
     */
    public static GraphicsMode activeMode;
    /**
     * A switch is running; a second one is not started until it ends.
     */
    public static boolean loading;
    /**
     * Stored resource files built for one mode, which a switch deletes (CallbackTask removes the
     * first 20). This client stores none yet, so the slots are empty and the removals find nothing.
     */
    public static final String[] resourceNames = new String[20];

    /**
     * Reads the mode stored in the "nro-graphics" preferences and makes it the default and the
     * mode in use; a stored name that matches no mode, or none at all, leaves both as they are.
     */
    public static void load() {
        try {
            String stored = Gdx.app.getPreferences("nro-graphics").getString("mode", null);
            for (GraphicsMode value : GraphicsMode.values()) {
                if (value.name().equals(stored)) {
                    defaultMode = mode = value;
                    modeOverridden = true;
                }
            }
        }
        catch (Throwable t) {}
    }

    /**
     * Forgets the sprite built for the old mode, so the next lookup loads it again.
     */
    public static void reset() {
        SpriteCache.clear();
    }
}
