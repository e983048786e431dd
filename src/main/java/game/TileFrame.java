/*
 * One frame of a TileMap: its pieces as parallel arrays, each piece a tile drawn at an offset from
 * the frame's position.
 */
package game;

public final class TileFrame {
    /**
     * Piece offsets from the frame's draw position.
     */
    public short[] xOffsets;
    public short[] yOffsets;
    /**
     * The tile each piece draws, by TileType id.
     */
    public byte[] tileIndices;
}
