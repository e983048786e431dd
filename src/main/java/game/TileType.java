/*
 * One tile of a TileMap: the rectangle of the shared image it is cut from, and the id that a
 * frame's pieces name it by.
 */
package game;

public final class TileType {
    /**
     * Matched against a piece's tile index by paintFrame.
     */
    public byte id;
    /**
     * Source rectangle in the shared image, in logical pixels.
     */
    public short srcX;
    public short srcY;
    public short width;
    public short height;
}
