/*
 * Parses a compact binary tile layout into tile source rectangles, multi-piece frames and a flat
 * index list, then draws frames by copying tile regions out of a shared Backdrop image. Data
 * arrives from a named resource through loadMap or loadLegacyMap, or from a byte array through
 * readMapBytes. validateMapData can walk that byte layout first to check counts, piece references
 * and that every source rectangle lies inside the image. All readers overwrite the same public
 * fields, swallow any exception and keep whatever was filled in before the failure. paintFrame
 * needs tileTypes, frames and image set beforehand.
 */
package game;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import nro.Graphics;

public final class TileMap
{
    public int reserved = 0;
    
    /**
     * Flat list of shorts read after the frames; every reader fills it in stream order.
     */
    public short[] indices;
    
    /**
     * Tile source rectangles: paintFrame finds one by matching its id, while the frame-0 bounds
     * code indexes this array by position.
     */
    public TileType[] tileTypes;
    
    /**
     * Each frame holds parallel arrays of x offsets, y offsets and tile ids, all as long as that
     * frame's piece count.
     */
    public TileFrame[] frames;
    
    public Backdrop image;
    
    /**
     * Width and height are the bounding box of frame 0 only, and always include the origin because
     * the running minimum and maximum start at zero.
     */
    public int width;
    
    public int height;
    
    /**
     * Chooses how readMapData parses the index list, with 201 and above splitting it into groups;
     * nothing in this class assigns it.
     */
    public int version;
    
    /**
     * Sixteen slots of tile-index groups filled by readMapData for version 201 and above. The
     * array is made once in the constructor and never cleared, so slots from an earlier read
     * persist unless overwritten.
     */
    public short[][] groups;
    
    public TileMap() {
        this.groups = new short[16][];
    }
    
    /**
     * Returns 0 or 2 only for two exact coordinate pairs and passes the tile through unchanged
     * everywhere else; both coordinates must match, so (152, 161) keeps the tile.
     */
    public static final byte remapTileId(final byte tile, final int x, final int y) {
        if (x == 152 && y == 160) {
            return 0;
        }
        if (x == 255 && y == 202) {
            return 2;
        }
        return tile;
    }
    
    /**
     * Walks the byte layout readMapBytes parses without storing anything. Returns false on the
     * first bad count, out-of-image rectangle, out-of-range piece reference or early end of data,
     * which surfaces as an IOException. A version of at most 1 means one unsigned byte per source
     * coordinate, otherwise a signed short.
     */
    public static final boolean validateMapData(final byte[] mapBytes, final byte version, final Backdrop image) {
        if (mapBytes == null) {
            return false;
        }
        try {
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(mapBytes));
            // readByte is signed, so a count byte of 128 or more reads negative and is rejected
            // along with zero.
            final int typeCount = in.readByte();
            if (typeCount <= 0) {
                return false;
            }
            for (int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                in.readByte();
                // Shorts can be negative, hence the sx and sy checks below; unsigned bytes never
                // are.
                final int sx = (version <= 1) ? in.readUnsignedByte() : in.readShort();
                final int sy = (version <= 1) ? in.readUnsignedByte() : in.readShort();
                final int sw = in.readUnsignedByte();
                final int sh = in.readUnsignedByte();
                // Example: on a 100-pixel-wide image, sx 90 with sw 12 ends at 102 and fails.
                if (sx < 0 || sy < 0 || sx + sw > image.getWidth() || sy + sh > image.getHeight()) {
                    return false;
                }
            }
            final int frameCount = in.readShort();
            // Every frame needs at least its one piece-count byte, so more frames than bytes left
            // cannot fit.
            if (frameCount <= 0 || frameCount > in.available()) {
                return false;
            }
            for (int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
                final int pieceCount = in.readByte();
                if (pieceCount < 0) {
                    return false;
                }
                for (int pieceIndex = 0; pieceIndex < pieceCount; ++pieceIndex) {
                    in.readShort();
                    in.readShort();
                    // Pieces are 5 bytes, x and y shorts then the tile reference, and the
                    // reference must be a position below the tile count.
                    final int typeRef = in.readUnsignedByte();
                    if (typeRef >= typeCount) {
                        return false;
                    }
                }
            }
            final int groupCount = in.readShort();
            // Each index is a two-byte short, so 10 entries need at least 20 bytes left; extra
            // trailing bytes are accepted.
            return groupCount >= 0 && groupCount * 2 <= in.available();
        }
        catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Draws every piece of one frame at (destX, destY) plus that piece's offset. Mode -1 draws
     * unadjusted; modes 0 to 2 raise pieces by Config.topInset when levelIndex is 1, 2 or 3. Modes 1
     * and 2 also subtract the x offset, mirroring placement, and pass other argument pairs to
     * drawImageRegion; any other mode draws nothing.
     */
    public final void paintFrame(final int frameIndex, final int destX, final int destY, final int paintMode, final int levelIndex, final Graphics g) {
        if (this.frames == null) {
            return;
        }
        if (frameIndex < 0 || frameIndex >= this.frames.length) {
            return;
        }
        final TileFrame frame = this.frames[frameIndex];
        for (int i = 0; i < frame.xOffsets.length; ++i) {
            final byte tileIndex = frame.tileIndices[i];
            TileType tile = null;
            // Linear search by id. When no tile type has the id, tile stays null and the draw
            // throws, which the catch below swallows, so only that piece is skipped.
            for (int j = 0; j < this.tileTypes.length; ++j) {
                if (this.tileTypes[j].id == tileIndex) {
                    tile = this.tileTypes[j];
                    break;
                }
            }
            try {
                if (paintMode == -1) {
                    g.drawImageRegion(this.image, tile.srcX, tile.srcY, tile.width, tile.height, 0, destX + frame.xOffsets[i], destY + frame.yOffsets[i], 0);
                }
                else if (paintMode == 0) {
                    // Example: with levelIndex 2 and topInset 20, a piece with y offset 5 at destY
                    // 100 is drawn at y 85.
                    final int insetAdjust = (levelIndex < 4 && levelIndex > 0) ? Config.topInset : 0;
                    g.drawImageRegion(this.image, tile.srcX, tile.srcY, tile.width, tile.height, 0, destX + frame.xOffsets[i], destY + frame.yOffsets[i] - insetAdjust, 0);
                }
                else if (paintMode == 1) {
                    final int insetAdjust = (levelIndex < 4 && levelIndex > 0) ? Config.topInset : 0;
                    // The x offset is subtracted here, so a piece at +8 lands 8 pixels left of
                    // destX.
                    g.drawImageRegion(this.image, tile.srcX, tile.srcY, tile.width, tile.height, 2, destX - frame.xOffsets[i], destY + frame.yOffsets[i] - insetAdjust, 24);
                }
                else if (paintMode == 2) {
                    final int insetAdjust = (levelIndex < 4 && levelIndex > 0) ? Config.topInset : 0;
                    g.drawImageRegion(this.image, tile.srcX, tile.srcY, tile.width, tile.height, 7, destX - frame.xOffsets[i], destY + frame.yOffsets[i] - insetAdjust, 3);
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Reads the resource format: tile types with unsigned-byte coordinates, frames, then the index
     * list. Any exception, such as a negative count or a frame-0 piece whose tile index is not a
     * valid position in tileTypes, ends the read silently with fields partly filled.
     */
    public final void readMapData(final DataInputStream in) {
        try {
            final byte typeCount = in.readByte();
            Log.log("small num= " + typeCount);
            this.tileTypes = new TileType[typeCount];
            for (int t = 0; t < typeCount; ++t) {
                this.tileTypes[t] = new TileType();
                this.tileTypes[t].id = in.readByte();
                this.tileTypes[t].srcX = (short)in.readUnsignedByte();
                this.tileTypes[t].srcY = (short)in.readUnsignedByte();
                this.tileTypes[t].width = (short)in.readUnsignedByte();
                this.tileTypes[t].height = (short)in.readUnsignedByte();
            }
            final int frameCount = in.readShort();
            this.frames = new TileFrame[frameCount];
            short minX = 0;
            short minY = 0;
            int maxX = 0;
            int maxY = 0;
            for (int f = 0; f < frameCount; ++f) {
                this.frames[f] = new TileFrame();
                final byte pieceCount = in.readByte();
                this.frames[f].xOffsets = new short[pieceCount];
                this.frames[f].yOffsets = new short[pieceCount];
                this.frames[f].tileIndices = new byte[pieceCount];
                for (int piece = 0; piece < pieceCount; ++piece) {
                    this.frames[f].xOffsets[piece] = in.readShort();
                    this.frames[f].yOffsets[piece] = in.readShort();
                    this.frames[f].tileIndices[piece] = in.readByte();
                    // Only frame 0 feeds the size, and its tile index is used as a position in
                    // tileTypes rather than matched by id as in paintFrame.
                    if (f == 0) {
                        if (minX > this.frames[f].xOffsets[piece]) {
                            minX = this.frames[f].xOffsets[piece];
                        }
                        if (minY > this.frames[f].yOffsets[piece]) {
                            minY = this.frames[f].yOffsets[piece];
                        }
                        final TileType tileType = this.tileTypes[this.frames[f].tileIndices[piece]];
                        if (maxX < this.frames[f].xOffsets[piece] + tileType.width) {
                            maxX = this.frames[f].xOffsets[piece] + tileType.width;
                        }
                        if (maxY < this.frames[f].yOffsets[piece] + tileType.height) {
                            maxY = this.frames[f].yOffsets[piece] + tileType.height;
                        }
                        // Recomputed after every piece, so the final value covers all of frame 0.
                        // Example: pieces at x -4 width 10 and x 6 width 8 give minX -4, maxX 14,
                        // width 18.
                        this.width = maxX - minX;
                        this.height = maxY - minY;
                    }
                }
            }
            final int indexCount = in.readShort();
            this.indices = new short[indexCount];
            // The branch depends on version, which must already be set when this runs.
            if (this.version >= 201) {
                final short[] members = new short[indexCount];
                String indexText = "";
                boolean memberSeen = false;
                int memberCount = 0;
                for (int j = 0; j < indexCount; ++j) {
                    final short index = in.readShort();
                    indexText = indexText + index + ",";
                    this.indices[j] = index;
                    // Same as index >= 0; non-negative entries are collected as members of the
                    // group still open.
                    if (index + 500 >= 500) {
                        members[memberCount] = index;
                        ++memberCount;
                        memberSeen = true;
                    }
                    else {
                        // a negative entry closes a group; index + 500 gives its slot
                        int slot = index + 500;
                        // Example: -498 gives slot 2, -502 gives -2 which flips to 2, and -500
                        // gives slot 0. A slot outside 0 to 15 throws and ends the read.
                        if (slot <= 0) {
                            slot = -slot;
                        }
                        final short groupIndex = (short)slot;
                        // A fresh array sized to the members collected, so reusing members for
                        // the next group leaves it unchanged.
                        this.groups[groupIndex] = new short[memberCount];
                        System.arraycopy(members, 0, this.groups[groupIndex], 0, memberCount);
                        // Starts the next group empty; non-negative entries after the last
                        // negative one are never stored in a group.
                        memberCount = 0;
                    }
                }
                // The flag is set by any non-negative entry, so this branch runs only when none
                // was read and memberCount is still zero, leaving groups[0] an empty array.
                if (!memberSeen) {
                    this.groups[0] = new short[memberCount];
                    System.arraycopy(members, 0, this.groups[0], 0, memberCount);
                }
                else {
                    // Unfilled slots share the groups[2] array by reference, and stay null if slot
                    // 2 was never filled.
                    for (int i = 0; i < 16; ++i) {
                        if (this.groups[i] == null) {
                            this.groups[i] = this.groups[2];
                        }
                    }
                }
            }
            else {
                for (int i = 0; i < indexCount; ++i) {
                    this.indices[i] = in.readShort();
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Opens the named resource, parses it with readMapData and closes the stream. An open or parse
     * failure is swallowed, leaving the map as far as it got. Closing the DataInputStream also
     * closes the wrapped stream; if opening failed, nothing is closed.
     */
    public final void loadMap(final String filename) {
        InputStream is = null;
        DataInputStream in = null;
        try {
            is = Gdx.files.internal(filename).read();
            in = new DataInputStream(is);
            this.readMapData(in);
        }
        catch (Exception ex) {}
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Same flow as loadMap, but parses through readLegacyMapData, which has no version check or
     * grouping.
     */
    public final void loadLegacyMap(final String filename) {
        InputStream is = null;
        DataInputStream in = null;
        try {
            is = Gdx.files.internal(filename).read();
            in = new DataInputStream(is);
            this.readLegacyMapData(in);
        }
        catch (Exception ex) {}
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Parses the layout validateMapData checks: mapVersion 1 or below gives unsigned-byte source
     * coordinates and any other value signed shorts. It ignores the version field and never
     * touches groups, storing the trailing shorts only in indices.
     */
    public final void readMapBytes(final byte mapVersion, final byte[] mapBytes) {
        final ByteArrayInputStream bais = new ByteArrayInputStream(mapBytes);
        final DataInputStream dis = new DataInputStream(bais);
        try {
            final byte typeCount = dis.readByte();
            this.tileTypes = new TileType[typeCount];
            for (byte t = 0; t < typeCount; ++t) {
                this.tileTypes[t] = new TileType();
                this.tileTypes[t].id = dis.readByte();
                if (mapVersion <= 1) {
                    this.tileTypes[t].srcX = (short)dis.readUnsignedByte();
                    this.tileTypes[t].srcY = (short)dis.readUnsignedByte();
                }
                else {
                    this.tileTypes[t].srcX = dis.readShort();
                    this.tileTypes[t].srcY = dis.readShort();
                }
                this.tileTypes[t].width = (short)dis.readUnsignedByte();
                this.tileTypes[t].height = (short)dis.readUnsignedByte();
            }
            this.frames = new TileFrame[dis.readShort()];
            short minX = 0;
            short minY = 0;
            int maxX = 0;
            int maxY = 0;
            for (int f = 0; f < this.frames.length; ++f) {
                this.frames[f] = new TileFrame();
                final byte pieceCount = dis.readByte();
                this.frames[f].xOffsets = new short[pieceCount];
                this.frames[f].yOffsets = new short[pieceCount];
                this.frames[f].tileIndices = new byte[pieceCount];
                for (byte piece = 0; piece < pieceCount; ++piece) {
                    this.frames[f].xOffsets[piece] = dis.readShort();
                    this.frames[f].yOffsets[piece] = dis.readShort();
                    this.frames[f].tileIndices[piece] = dis.readByte();
                    // Same frame-0 bounding box as readMapData, looking up the tile type by
                    // position.
                    if (f == 0) {
                        if (minX > this.frames[f].xOffsets[piece]) {
                            minX = this.frames[f].xOffsets[piece];
                        }
                        if (minY > this.frames[f].yOffsets[piece]) {
                            minY = this.frames[f].yOffsets[piece];
                        }
                        final TileType tileType = this.tileTypes[this.frames[f].tileIndices[piece]];
                        if (maxX < this.frames[f].xOffsets[piece] + tileType.width) {
                            maxX = this.frames[f].xOffsets[piece] + tileType.width;
                        }
                        if (maxY < this.frames[f].yOffsets[piece] + tileType.height) {
                            maxY = this.frames[f].yOffsets[piece] + tileType.height;
                        }
                        this.width = maxX - minX;
                        this.height = maxY - minY;
                    }
                }
            }
            // Count and entries are shorts, matching the groupCount check in validateMapData.
            this.indices = new short[dis.readShort()];
            for (int i = 0; i < this.indices.length; ++i) {
                this.indices[i] = dis.readShort();
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Matches readMapData's path for versions below 201, without logging: tile types with
     * unsigned-byte coordinates, frames with frame-0 bounds, then a plain index list.
     */
    public final void readLegacyMapData(final DataInputStream in) {
        try {
            final byte typeCount = in.readByte();
            this.tileTypes = new TileType[typeCount];
            for (int t = 0; t < typeCount; ++t) {
                this.tileTypes[t] = new TileType();
                this.tileTypes[t].id = in.readByte();
                this.tileTypes[t].srcX = (short)in.readUnsignedByte();
                this.tileTypes[t].srcY = (short)in.readUnsignedByte();
                this.tileTypes[t].width = (short)in.readUnsignedByte();
                this.tileTypes[t].height = (short)in.readUnsignedByte();
            }
            final int frameCount = in.readShort();
            this.frames = new TileFrame[frameCount];
            short minX = 0;
            short minY = 0;
            int maxX = 0;
            int maxY = 0;
            for (int f = 0; f < frameCount; ++f) {
                this.frames[f] = new TileFrame();
                final byte pieceCount = in.readByte();
                this.frames[f].xOffsets = new short[pieceCount];
                this.frames[f].yOffsets = new short[pieceCount];
                this.frames[f].tileIndices = new byte[pieceCount];
                for (int piece = 0; piece < pieceCount; ++piece) {
                    this.frames[f].xOffsets[piece] = in.readShort();
                    this.frames[f].yOffsets[piece] = in.readShort();
                    this.frames[f].tileIndices[piece] = in.readByte();
                    if (f == 0) {
                        if (minX > this.frames[f].xOffsets[piece]) {
                            minX = this.frames[f].xOffsets[piece];
                        }
                        if (minY > this.frames[f].yOffsets[piece]) {
                            minY = this.frames[f].yOffsets[piece];
                        }
                        final TileType tileType = this.tileTypes[this.frames[f].tileIndices[piece]];
                        if (maxX < this.frames[f].xOffsets[piece] + tileType.width) {
                            maxX = this.frames[f].xOffsets[piece] + tileType.width;
                        }
                        if (maxY < this.frames[f].yOffsets[piece] + tileType.height) {
                            maxY = this.frames[f].yOffsets[piece] + tileType.height;
                        }
                        this.width = maxX - minX;
                        this.height = maxY - minY;
                    }
                }
            }
            // A negative count throws NegativeArraySizeException, caught below, so indices keeps
            // its earlier contents.
            this.indices = new short[in.readShort()];
            for (int i = 0; i < this.indices.length; ++i) {
                this.indices[i] = in.readShort();
            }
        }
        catch (Exception ex) {}
    }
}
