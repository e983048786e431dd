/*
 * One frame of a character part (head, body, leg, ...): the image it draws and where, relative to
 * the part's anchor. ResourceCache(kind), the part, holds one per frame.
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
