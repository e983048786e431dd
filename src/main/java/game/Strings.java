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
     * The parts of text between the separators (taken literally, empty parts kept), placed in the
     * result from index first on, the slots before it left null: split("a|b|c", 0, "|")[2] is "c",
     * the message text of a chat line.
     */
    public static String[] split(String text, int first, String separator) {
        int at = text.indexOf(separator);
        String[] parts;
        if (at >= 0) {
            parts = split(text.substring(at + separator.length()), first + 1, separator);
        } else {
            parts = new String[first + 1];
            at = text.length();
        }
        parts[first] = text.substring(0, at);
        return parts;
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
