/*
 * Small string helpers shared by the game's files.
 */
package game;

public final class Strings {

    /**
     * Joins the parts as the + operator would, so a null part gives "null" and a number its
     * decimal text, e.g. concat("/e/e_", 12, ".png") is "/e/e_12.png".
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Goes from origin the divisor's share of the way from size to target: approach(280, 76, 2,
     * 10) is 112, which centres a 76-wide button in a 280-wide panel at x 10, and approach(tx, x,
     * 2, x) moves x halfway to tx.
     */
    public static int approach(int target, int size, int divisor, int origin) {
        return origin + (target - size) / divisor;
    }
}
