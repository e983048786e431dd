/*
 * Writes the game's log lines to standard output.
 */
package game;

import java.util.Random;

public final class Log {

    /** Prints one line, e.g. "[Session_ME] WebSocket error: Connection refused". */
    public static void log(String message) {
        System.out.println(message);
    }

    /** Prints a problem the game carries on past, e.g. a sound file that would not load. */
    public static void warn(String message) {
        System.err.println(message);
    }

    public static final Random random = new Random();

    /**
     * A whole number from low up to but not including high, e.g. randomBetween(50, 270) for an x
     * that keeps 50 pixels clear of both edges of a 320-wide screen.
     */
    public static int randomBetween(int low, int high) {
        return low + random.nextInt(high - low);
    }

    /**
     * Heading of the step (dx, dy) in whole degrees, 0 to 359, measured from +x towards +y as
     * sin and cos take it: angleOf(0, 10) is 90, a step straight down the screen.
     */
    public static int angleOf(int dx, int dy) {
        return normalizeAngle((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
    }

    /**
     * Whole-pixel length of the step from (x1, y1) to (x2, y2): distance(0, 0, 30, 40) is 50; the
     * boss list divides it by 10 to show metres.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }

    /**
     * Whether the point (px, py) lies in the w by h rectangle at (x, y), edges included: the map
     * names a place when the marker is within 15 pixels of it.
     */
    public static boolean contains(int x, int y, int w, int h, int px, int py) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }

    /** Cosine of an angle in degrees, in 1/1024 fixed point: cos(0) is 1024, cos(90) is 0. */
    public static int cos(int angle) {
        return (int) Math.round(Math.cos(Math.toRadians(angle)) * 1024);
    }

    /** Sine of an angle in degrees, in 1/1024 fixed point: sin(90) is 1024, sin(270) is -1024. */
    public static int sin(int angle) {
        return (int) Math.round(Math.sin(Math.toRadians(angle)) * 1024);
    }

    /** Brings an angle in degrees into 0 to 359: 375 gives 15 and -15 gives 345. */
    public static int normalizeAngle(int angle) {
        return ((angle % 360) + 360) % 360;
    }
}
