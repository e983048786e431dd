/*
 * What the graphics mode picker (MenuScreen2) does with the mode chosen on it (kind 0): it names the
 * mode as the one to switch to and runs the switch, CallbackTask kind 2, which stores it in the
 * "nro-graphics" preferences, clears the caches and reloads the game.
 */
package game;

import java.util.function.Consumer;

public final class ModeChangeHandler implements Consumer<GraphicsCache.GraphicsMode> {
    public final MenuScreen2 screen;
    public final int kind;

    public ModeChangeHandler(MenuScreen2 screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void accept(GraphicsCache.GraphicsMode mode) {
        GraphicsCache.activeMode = mode;
        new CallbackTask(2, mode).accept(kind, screen);
    }
}
