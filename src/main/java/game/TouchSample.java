/*
 * One pointer position in game units, kept in Config.touchSamples, the ring of recent drag
 * positions that RenderLoop.InputHandler.onTouchDragged fills.
 */
package game;

public final class TouchSample {
    public int x;
    public int y;

    /**
     * The int argument carries no value; callers pass 0.
     */
    public TouchSample(int unused) {
    }
}
