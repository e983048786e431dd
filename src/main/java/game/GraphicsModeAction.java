/*
 * The action of one button of the graphics mode picker (MenuScreen2): performing the button hands
 * its mode to the picker's shared consumer.
 */
package game;

import java.util.function.Consumer;

public final class GraphicsModeAction implements Callback {
    public final Consumer<GraphicsCache.GraphicsMode> action;
    public final GraphicsCache.GraphicsMode mode;

    public GraphicsModeAction(Consumer<GraphicsCache.GraphicsMode> action, GraphicsCache.GraphicsMode mode) {
        this.action = action;
        this.mode = mode;
    }

    @Override
    public void accept(int action, Object data) {
        this.action.accept(mode);
    }
}
