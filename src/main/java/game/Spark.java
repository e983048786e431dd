/*
 * One spark of a firework burst. It flies from its base point on a ballistic path by angle, speed
 * and drag, one step each 150 ms, in upward coordinates that Fireworks.render mirrors onto the
 * screen, and keeps its last two positions as a trail.
 */
package game;

public final class Spark {
    /**
     * Position and launch point in upward coordinates: the spark is drawn at screenWidth - x,
     * screenHeight - y.
     */
    public int x;
    public int y;
    public int baseX;
    public int baseY;
    /**
     * Heading in degrees and distance per step; drag is how fast the path bends down.
     */
    public int angle;
    public int speed;
    public float drag;
    /**
     * Steps taken so far and the time of the last one.
     */
    public int step;
    public long lastStep;
    /**
     * RGB colour of the spark and its trail.
     */
    public int color;
    /**
     * The previous two positions, newest first.
     */
    public int[] trailXs;
    public int[] trailYs;
    /**
     * Screen size at launch, which the drawn position is mirrored in.
     */
    public int screenWidth;
    public int screenHeight;

    /** Leaves every field zero or null; Fireworks.render fills them. */
    public Spark(int ignored) {
    }
}
