/*
 * Layout of the effect sprite sheets /e/e_<id>.png: one row per effect id giving the sheet's
 * frame width, its total height and its frame count, which TiledImage reads to cut a sheet into
 * equal frames.
 */
package game;

public final class SpriteData {

    /**
     * Indexed by effect id: { frame width, total height, frame count }; a count of 0 or less is read
     * as one frame.
     */
    public static short[][] effectFrameInfo;
}
