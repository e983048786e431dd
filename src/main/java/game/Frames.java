/*
 * Template of one kind of Missile: its starting speed, how many movement steps it takes per
 * update, and the icon ids of its body, its trail and the sparks around the trail. The body arrays
 * are indexed by animation frame and then by the wave step of the heading; the trail and spark
 * arrays by the age of a trail point, which is dropped once it reaches trailFrames.length.
 */
package game;

public final class Frames {
    /**
     * Speed at spawn, in 1/1024 pixel per step.
     */
    public int initialSpeed;
    /**
     * Movement sub-steps per update, each leaving one trail point.
     */
    public int stepsPerUpdate;
    /**
     * Body icons: bodyBackFrames is drawn under the trail and bodyFrames over it, and bodyFrames
     * needs at least as many animation frames.
     */
    public int[][] bodyFrames;
    public int[][] bodyBackFrames;
    /**
     * Trail icons by point age: trailBackFrames under the body for the newer half of the trail,
     * trailFrames over it for every point.
     */
    public int[] trailFrames;
    public int[] trailBackFrames;
    /**
     * Chance out of 100 that a trail point shows a spark this frame, taken from the even or odd set
     * by frame parity.
     */
    public int sparkChance;
    public int[] sparkFramesEven;
    public int[] sparkFramesOdd;
}
