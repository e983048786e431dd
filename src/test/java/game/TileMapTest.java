package game;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.Test;

/** The tile layout that the server sends with an effect, as TileMap.readMapBytes reads it. */
public class TileMapTest {
    @Test
    public void aLayoutOfMoreThan127FramesAndIndicesIsReadWhole() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {1, 0, 0, 0, 8, 8}); // one tile: id 0 at 0,0 in the sheet, 8x8
        out.writeShort(130);
        for (int i = 0; i < 130; i++) { // frames of one piece, at x = the frame's number
            out.writeByte(1);
            out.writeShort(i);
            out.writeShort(0);
            out.writeByte(0);
        }
        out.writeShort(130);
        for (int i = 0; i < 130; i++) {
            out.writeShort(i);
        }
        TileMap tiles = new TileMap();
        tiles.readMapBytes((byte) 1, bytes.toByteArray());
        assertEquals(129, tiles.frames[129].xOffsets[0]);
        assertEquals(129, tiles.indices[129]);
    }
}
