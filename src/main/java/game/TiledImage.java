/*
 * Holds one texture sheet cut into equal frames and draws a chosen frame of it. The sheet is
 * either an effect image loaded by sprite id, with width, total size and frame count taken from
 * that sprite's row of effect metadata, or an image already in memory cut by a given frame height.
 * If loading fails the image stays null, and draw then does nothing.
 */
package game;

import nro.Graphics;

/**
 * A texture sheet split into equal vertical frames; {@link #draw} renders one of them.
 */
public final class TiledImage {

    public Backdrop image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;

    /** Loads {@code /e/e_<id>.png} using metadata from {@link SpriteData#effectFrameInfo}. */
    public TiledImage(int spriteId) {
        Backdrop loaded = null;
        if (spriteId >= 0) {
            String path = Strings.concat("/e/e_", spriteId, ".png");
            try {
                loaded = ImageLoader.loadImage(path);
            } catch (Exception ignored) {
            }
        }
        if (loaded != null) {
            this.image = loaded;
            short[] row = SpriteData.effectFrameInfo[spriteId];
            this.frameWidth = row[0];
            int tiles = row[2];
            // A row whose count is zero or negative is treated as one frame, which also keeps the
            // division below from dividing by zero.
            if (tiles <= 0) {
                tiles = 1;
            }
            // The row's total size is split evenly, e.g. row[1] = 120 with 4 tiles gives frames 30
            // apart.
            this.frameHeight = row[1] / tiles;
            this.frameCount = tiles;
        }
    }

    /** Wraps an already-loaded image as a tiled sheet of the given frame height. */
    public TiledImage(Backdrop image, int frameWidth, int frameHeight) {
        if (image == null) {
            return;
        }
        this.image = image;
        this.frameWidth = frameWidth;
        int h = frameHeight;
        if (h <= 0) {
            h = 1;
        }
        this.frameHeight = h;
        // Any leftover rows are dropped, e.g. height 100 with frame height 24 gives 4 frames.
        this.frameCount = image.getHeight() / h;
        if (this.frameCount <= 0) {
            this.frameCount = 1;
        }
    }

    public final void draw(int frame, int cx, int cy, int rotation, int anchor, Graphics g) {
        try {
            Backdrop img = this.image;
            if (img == null) {
                return;
            }
            // The frame number is capped at the last frame, and idx * frameHeight is passed as the
            // frame's offset into the sheet.
            int idx = frame >= this.frameCount ? this.frameCount - 1 : frame;
            g.drawImageRegion(
                    img,
                    0,
                    idx * this.frameHeight,
                    this.frameWidth,
                    this.frameHeight,
                    rotation,
                    cx,
                    cy,
                    anchor);
        } catch (Exception ignored) {
        }
    }
}
