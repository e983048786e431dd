/*
 * One frame of a character part (head, body, leg, ...): the image it draws and where, relative to
 * the part's anchor. ResourceCache(kind), the part, holds one per frame. An effect animation,
 * such as the one FruitTree plays, is an array of them too (callers also name it FrameInfo and
 * FrameImage, and imageId iconId).
 */
package game;

public final class FrameData {
    /**
     * The image drawn for this frame.
     */
    public int imageId;
    /**
     * Pixel offsets added to the draw position.
     */
    public int offsetX;
    public int offsetY;
}
