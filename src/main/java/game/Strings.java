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
}
