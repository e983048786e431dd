/*
 * Draws images, lines, rectangles, rounded shapes and text through a Batch, taking coordinates in
 * logical units that each method multiplies by the shared static scale before drawing.
 * Per-instance state set earlier applies to every later draw: the colour and alpha from setColor
 * or setColorWithAlpha, the cumulative translation from translate, and the scissor from setClip.
 * Solid fills use a lazily built 1x1 white texture tinted with the current colour, and rounded
 * shapes use nine-patch textures built once per size and kept in static caches shared by all
 * instances. reset pops scissors, clears translation and begins the batch. disposeAll frees the
 * blank texture, textureCache, roundRectFillCache and roundRectOutlineCache so they are rebuilt
 * on next use.
 */
package nro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import game.Backdrop;
import game.RenderLoop;
import game.Vector2F;

/**
 * Graphics wrapper for LibGDX
 * Provides a simplified interface to the Batch rendering API
 * Handles scaling, translation, and clipping
 */
public final class Graphics {
    
    /** Scale factor for resolution */
    public static int scale = 2;
    
    /** Current color components */
    public float red, green, blue;
    
    /** Current alpha value (0.0 to 1.0) */
    public float alpha = 1.0f;
    
    /** Clipping rectangle */
    public int clipX, clipY, clipWidth, clipHeight;
    /**
     * True once setClip has pushed a scissor; reset turns it back off.
     */
    public boolean scissorEnabled;
    
    /** Translation offsets saved when the clip was set */
    public int savedOffsetX, savedOffsetY;
    
    /** Dummy texture for solid color rendering */
    public static Texture blankTexture;
    
    /** Texture cache */
    public static final Hashtable textureCache = new Hashtable();
    
    /** Cached filled rounded-corner textures, keyed by corner radius */
    public static final HashMap<Integer, NinePatch> roundRectFillCache = new HashMap<>();
    
    /** Cached rounded outline textures, keyed by corner radius and line width */
    public static final HashMap<Integer, NinePatch> roundRectOutlineCache = new HashMap<>();
    
    /**
     * Kept in step with offsetX and offsetY by translate, so the draw methods can skip adding the
     * offsets when both are zero.
     */
    public boolean hasOffset = false;

    /** Translation offsets */
    public int offsetX, offsetY;

    /** Pre-allocated vectors for line drawing (avoids per-call allocation) */
    public final Vector2F lineStart = new Vector2F();
    /**
     * lineStart and lineEnd are overwritten by every drawLine call, so an instance must not be
     * used from more than one thread.
     */
    public final Vector2F lineEnd = new Vector2F();
    
    /** Pre-allocated scissor objects (avoids per-frame allocation) */
    public final Rectangle scissorRect = new Rectangle();
    /**
     * clipRect holds the clip in scaled, translated pixels and scissorRect receives the screen
     * area that ScissorStack computes from it; both are reused by every setClip call.
     */
    public final Rectangle clipRect = new Rectangle();
    
    public Batch batch;

    public Graphics(Batch batch) {
        this.batch = batch;
    }

    /**
     * Leaves batch null, so it must be assigned before any draw, reset or setClip call.
     */
    public Graphics() {}

    /**
     * Static, so it frees textures shared by every instance; each dispose is wrapped so that one
     * failure does not stop the rest from being released.
     */
    public static void disposeAll() {
		if (blankTexture != null) {
			try {
                blankTexture.dispose();
                // Undoes the increment made in getBlankTexture when the texture was created; the
                // guard keeps the counter from going below zero.
                if (Backdrop.imageCount > 0) {
                    Backdrop.imageCount = Backdrop.imageCount - 1;
                }
            } catch (Exception e1) {
            }
			// Cleared so the next getBlankTexture call builds a new texture.
			blankTexture = null;
        }
        if (textureCache != null && textureCache.isEmpty() == false) {
            Enumeration e = textureCache.elements();
            while (e.hasMoreElements()) {
                Object obj = e.nextElement();
				if (obj instanceof Texture) {
					try {
						((Texture) obj).dispose();
					} catch (Exception e2) {
                    }
				}
            }
            // Cleared after the loop so later lookups miss and rebuild instead of returning
            // disposed textures.
            textureCache.clear();
        }
        if (roundRectFillCache != null && roundRectFillCache.isEmpty() == false) {
            for (NinePatch patch : roundRectFillCache.values()) {
                if (patch != null && patch.getTexture() != null) {
                    try {
                        patch.getTexture().dispose();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Emptying the map makes the next fillRoundRect rebuild each radius it needs.
            roundRectFillCache.clear();
        }
        // The outline textures of drawRoundRect go the same way.
        for (NinePatch patch : roundRectOutlineCache.values()) {
            try {
                patch.getTexture().dispose();
            } catch (Exception ignored) {
            }
        }
        roundRectOutlineCache.clear();
    }

    /**
     * Get the image height, or 0 when there is no image
     */
    public static int heightOf(Backdrop image) {
        // drawImageAt and drawSprite pass this value as the region height; a null image or one
        // with no height gives 0.
        if (image != null && image.getHeight() > 0) {
            return image.getHeight();
        }
        return 0;
    }

    /**
     * Get the image width, or 0 when there is no image
     */
    public static int widthOf(Backdrop image) {
        // Passed as the region width by drawImageAt and drawSprite, so those calls draw the whole
        // image.
        if (image != null && image.getWidth() > 0) {
            return image.getWidth();
        }
        return 0;
    }

    /**
     * Get or create a 1x1 blank texture for solid color rendering.
     */
    public static Texture getBlankTexture() {
        // Created on first use and shared afterwards, so fillRect and drawLine reuse one texture
        // until disposeAll.
        if (blankTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            try {
                // One opaque white texel, tinted by the batch color when drawn
                pixmap.setColor(1f, 1f, 1f, 1f);
                pixmap.drawPixel(0, 0);
                blankTexture = new Texture(pixmap);
                // Counts the blank texture among loaded images; disposeAll decrements the count
                // again.
                Backdrop.imageCount = Backdrop.imageCount + 1;
            } finally {
                // In finally, so the pixmap is released even if building the texture throws.
                pixmap.dispose();
            }
        }
        return blankTexture;
    }

    /**
     * Convert int RGB to LibGDX Color
     */
    public static Color toColor(int rgb) {
        // Divides each channel by 256, so full intensity 255 maps to about 0.996 rather than 1.0;
        // alpha is always opaque.
        return new Color(
            ((rgb >> 16) & 0xFF) / 256f,
            ((rgb >> 8) & 0xFF) / 256f,
            (rgb & 0xFF) / 256f,
            1f
        );
    }

    /**
     * Draws at full size, because 1.0 is passed as the size factor.
     */
    public final void drawImage(Backdrop image, int sx, int sy, int w, int h, int rot, int x, int y, int anchor) {
        drawImageScaled(image, sx, sy, w, h, rot, x, y, anchor, 1.0f);
    }
    
    /**
     * Draw a region of an image with rotation, flip and a size factor.
     * Rotation codes: 0=none, 1=flipY, 2=flipX, 3=180deg, 4=270deg+flipX, 5=90deg, 6=270deg, 7=90deg+flipX
     * Anchor bits: 1=horizontal center, 2=vertical center, 8=right, 32=bottom
     */
    public final void drawImageScaled(Backdrop image, int sx, int sy, int w, int h, int rot, int x, int y, int anchor, float zoom) {
        // A missing image or an image without a texture draws nothing.
        if (image == null || image.texture == null) {
            return;
        }
        
        Texture tex = image.texture;
        // The source rectangle uses the scale the image was loaded at, while the destination uses
        // the current scale; with image.scale 1, scale 2 and w 16, 16 texels are stretched over 32
        // pixels.
        int srcScale = image.scale > 0 ? image.scale : scale; // Use scale at which image was loaded
        
        // Calculate destination position
        float dx = x * scale;
        float dy = y * scale;
        float dw = w * scale;
        float dh = h * scale;
        
        // Apply offset translation
        if (hasOffset) {
            // offsetX and offsetY are already in scaled pixels, so they are added after the
            // multiplication by scale.
            dx += offsetX;
            dy += offsetY;
        }
        
        // Apply the size factor to the destination size
        dw *= zoom;
        // The size factor is applied before the anchor step, so anchoring uses the enlarged size
        // and a centred image stays centred.
        dh *= zoom;
        
        // Calculate source rectangle
        int srcX = sx * srcScale;
        int srcY = sy * srcScale;
        int srcW = w * srcScale;
        int srcH = h * srcScale;
        
        // Calculate anchor offset
        float ox = 0, oy = 0;
        
        // Handle anchor
        if ((anchor & 1) == 1) ox = -dw / 2;
        if ((anchor & 2) == 2) oy = -dh / 2;
        if ((anchor & 8) == 8) ox -= dw;
        if ((anchor & 32) == 32) oy -= dh;
        
        // Rotating cases turn about the centre of the destination rectangle; the non-rotating
        // cases below reset the origin to the corner.
        float originX = dw / 2;
        float originY = dh / 2;
        float drawX = dx + ox;
        float drawY = dy + oy;
        
        // Rotation angle in degrees and flip factors
        float angle = 90;
        float scaleX = 1;
        float scaleY = 1;
        
        // Handle rotation and flip
        switch (rot) {
            case 0: // No rotation
                originX = 0;
                originY = 0;
                angle = 0;
                break;
            case 1: // Flip vertical
                // Moves the start by one height so that the negative Y scale folds the quad back
                // over the same area instead of beside it.
                drawY += dh;
                originX = 0;
                originY = 0;
                angle = 0;
                scaleY = -1;
                break;
            case 2: // Flip horizontal
                // Moves the start by one width so that the negative X scale mirrors the quad over
                // the same area.
                drawX += dw;
                originX = 0;
                originY = 0;
                angle = 0;
                scaleX = -1;
                break;
            case 3: // Rotate 180
                angle = 180;
                break;
            case 4: // Rotate 270 + flip X
                angle = 270;
                scaleX = -1;
                break;
            case 5: // Rotate 90
                break;
            case 6: // Rotate 270
                angle = 270;
                break;
            case 7: // Rotate 90 + flip X
                scaleX = -1;
                break;
            default:
                angle = 0;
                break;
        }
        
        // Draw the texture
        batch.draw(tex, drawX, drawY, originX, originY, dw, dh, 
            scaleX, scaleY, angle,
            srcX, srcY, srcW, srcH, false, true);
    }

    public final void drawImageAt(Backdrop image, float x, float y, int anchor) {
        if (image == null) return;
        // The whole image is drawn with rotation 0.
        drawImage(image, 0, 0, widthOf(image), heightOf(image), 0, (int)x, (int)y, anchor);
    }

    public final void drawSprite(Backdrop image, int x, int y, int anchor) {
        if (image == null) return;
        // Draws the whole image with rotation 0, passing anchor on as the anchor bits.
        drawImageRegion(image, 0, 0, widthOf(image), heightOf(image), 0, x, y, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        // A zero-length line would give atan2(0,0), so it draws nothing.
        if (x1 == x2 && y1 == y2) return;
        
        float scaledX1 = x1 * (float) scale;
        float scaledY1 = y1 * (float) scale;
        float scaledX2 = x2 * (float) scale;
        float scaledY2 = y2 * (float) scale;

        // Apply offset
        if (hasOffset) {
            scaledX1 += offsetX;
            scaledY1 += offsetY;
            scaledX2 += offsetX;
            scaledY2 += offsetY;
        }

        // Use dummy texture for lines
        Texture tex = getBlankTexture();
        
        // Use pre-allocated Vector2F (avoids allocations per line draw)
        lineStart.x = scaledX1;
        lineStart.y = scaledY1;
        lineEnd.x = scaledX2;
        lineEnd.y = scaledY2;
        
        float dx = lineEnd.x - lineStart.x;
        float dy = lineEnd.y - lineStart.y;
        // Example at scale 2: from (0,0) to (3,4) becomes (0,0) to (6,8), giving length 10 and an
        // angle of about 53 degrees.
        float length = (float)Math.sqrt(dx * dx + dy * dy);
        // Thickness in pixels equals the scale, with at least one pixel.
        float lineWidth = Math.max(1, scale); // Line thickness based on scale
        
        // Draw line as a rotated rectangle
        float angle = (float)Math.toDegrees(Math.atan2(lineEnd.y - lineStart.y, lineEnd.x - lineStart.x));
        
        // Normalize angle to 0-360
        if (angle < 0) angle += 360;
        
        batch.setColor(red, green, blue, alpha);
        // Stretches one texel to length by lineWidth and turns it about the left edge's midpoint;
        // y is moved down half a width so the rectangle sits centred on the line.
        batch.draw(tex, lineStart.x, lineStart.y - lineWidth / 2,
            0, lineWidth / 2,
            1, 1,
            length, lineWidth,
            angle,
            0, 0, 1, 1, false, false);
        // Resets the tint so later texture draws are not coloured.
        batch.setColor(Color.WHITE);
    }

    /**
     * Each side is one logical unit thick.
     */
    public final void drawBorder(int x, int y, int w, int h) {
        fillRect(x, y, w, 1);
        fillRect(x, y, 1, h);
        // The right and bottom edges are one unit longer so they meet at the lower-right corner;
        // with x 0, y 0, w 10, h 5 the right edge covers rows 0 to 5 at x 10 and the bottom edge
        // covers columns 0 to 10 at y 5.
        fillRect(x + w, y, 1, h + 1);
        fillRect(x, y + h, w + 1, 1);
    }

    /**
     * Passes anchor straight on as the anchor bits.
     */
    public final void drawImageRegion(Backdrop image, int sx, int sy, int w, int h, int rot, int x, int y, int anchor) {
        if (image == null) return;
        
        // The region is relative to the image
        drawImage(image, sx, sy, w, h, rot, x, y, anchor);
    }

    /**
     * Draws a rounded outline of width lw pixels, not a filled shape, using a nine-patch cut from
     * a cached texture.
     */
    public final void drawRoundRect(int x, int y, int w, int h, int radius) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledW = w * scale;
        int scaledH = h * scale;

        if (scaledW <= 0 || scaledH <= 0) return;

        // Apply offset
        if (hasOffset) {
            scaledX += offsetX;
            scaledY += offsetY;
        }
        
        int scaledRadius = radius * scale;
        
        // Clamp radius
        int maxRadius = Math.min(scaledW, scaledH) / 2;
        // Limits the radius to half the shorter side so the corners never overlap.
        if (scaledRadius > maxRadius) scaledRadius = maxRadius;
        
        // Use cached round rect to avoid per-frame Pixmap churn.
        int lineW = Math.max(1, Graphics.scale);
        batch.setColor(red, green, blue, alpha);
        
        int cr = Math.max(1, scaledRadius);
        int lw = Math.max(1, lineW);
        // A radius no larger than the line width would leave no hollow inside, so it is raised to
        // lw + 1.
        int fillRadius = (cr <= lw) ? (lw + 1) : cr;
        // Packs the radius and line width into one key, for example radius 6 and width 2 give 6 *
        // 256 + 2 = 1538; widths above 255 would collide because only the low 8 bits are kept.
        int cacheKey = (fillRadius << 8) | (lw & 0xFF);
        NinePatch patch = roundRectOutlineCache.get(cacheKey);
        if (patch == null) {
            // Four corner circles plus a margin of 10 pixels, so the middle cells can stretch;
            // radius 6 gives a 22-pixel texture.
            int size = fillRadius * 2 + 10;
            Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
            // Blending is off so the clear writes transparent pixels instead of blending with
            // them.
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setColor(0f, 0f, 0f, 0f);
            pixmap.fill();
            pixmap.setBlending(Pixmap.Blending.SourceOver);
            // Filled rounded shape
            pixmap.setColor(1f, 1f, 1f, 1f);
            pixmap.fillCircle(fillRadius, fillRadius, fillRadius);
            pixmap.fillCircle(size - fillRadius - 1, fillRadius, fillRadius);
            pixmap.fillCircle(fillRadius, size - fillRadius - 1, fillRadius);
            pixmap.fillCircle(size - fillRadius - 1, size - fillRadius - 1, fillRadius);
            pixmap.fillRectangle(fillRadius, 0, size - fillRadius * 2, size);
            pixmap.fillRectangle(0, fillRadius, size, size - fillRadius * 2);
            // Clear the inside so only an outline of width lw remains
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setColor(0f, 0f, 0f, 0f);
            pixmap.fillCircle(fillRadius, fillRadius, fillRadius - lw);
            pixmap.fillCircle(size - fillRadius - 1, fillRadius, fillRadius - lw);
            pixmap.fillCircle(fillRadius, size - fillRadius - 1, fillRadius - lw);
            pixmap.fillCircle(size - fillRadius - 1, size - fillRadius - 1, fillRadius - lw);
            pixmap.fillRectangle(fillRadius, lw, size - fillRadius * 2, size - lw * 2);
            pixmap.fillRectangle(lw, fillRadius, size - lw * 2, size - fillRadius * 2);
            pixmap.setBlending(Pixmap.Blending.SourceOver);
            // The texture is built after the inner area is cleared; the filter setting is applied
            // before the pixmap is released.
            Texture tex = new Texture(pixmap);
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            pixmap.dispose();
            // Each corner cell is fillRadius wide, matching the corner circles, so they keep their
            // shape when the patch is stretched.
            patch = new NinePatch(tex, fillRadius, fillRadius, fillRadius, fillRadius);
            roundRectOutlineCache.put(cacheKey, patch);
        }
        patch.draw(batch, scaledX, scaledY, scaledW, scaledH);
        batch.setColor(Color.WHITE);
    }

    public final void drawText(String s, float x, float y, BitmapFont font, Color color) {
        // Nothing is drawn for a null font, a null string or an empty string.
        if (font == null || s == null || s.isEmpty()) return;
        
        // Apply offset
        if (hasOffset) {
            // Unlike the shape methods, x and y are not multiplied by scale; they are taken as
            // pixels, and only the already-scaled offset is added.
            x += offsetX;
            y += offsetY;
        }
        
        font.setColor(color);
        // The batch tint is set to white before and after, so text is coloured only by the font
        // colour.
        batch.setColor(Color.WHITE);
        font.draw(batch, s, x, y);
        
        // Reset color
        batch.setColor(Color.WHITE);
    }

    /**
     * Reset the graphics state (clear clipping and translation)
     */
    public final void reset() {
        // Pop any scissor rectangles still on the stack
        while (ScissorStack.peekScissors() != null) {
            // Ends the batch before each pop so draws queued under that scissor are flushed while
            // it still applies.
            batch.end();
            ScissorStack.popScissors();
        }
        scissorEnabled = false;
        hasOffset = false;
        offsetX = 0;
        offsetY = 0;
        
        // Starts the batch again so drawing can resume after the ends above.
        batch.begin();
    }

    /**
     * Fills a rounded rectangle; with a square and a radius of at least half its side the result
     * is a full circle, for example w and h 10 at scale 2 with radius 20 give scaledRadius 10.
     */
    public final void fillRoundRect(int x, int y, int w, int h, int radius) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledW = w * scale;
        int scaledH = h * scale;

        if (scaledW <= 0 || scaledH <= 0) return;

        // Apply offset
        if (hasOffset) {
            scaledX += offsetX;
            scaledY += offsetY;
        }
        
        int scaledRadius = radius * scale;
        
        // Clamp radius
        int maxRadius = Math.min(scaledW, scaledH) / 2;
        if (scaledRadius > maxRadius) scaledRadius = maxRadius;
        
        // Use cached ninepatch
        batch.setColor(red, green, blue, alpha);
        
        // Get or create cached texture
        int cacheRadius = Math.max(1, scaledRadius);
        // Keyed only by radius, so every rectangle with the same corner size shares one texture.
        NinePatch patch = roundRectFillCache.get(cacheRadius);
        if (patch == null) {
            // Four corner circles plus an 8-pixel margin for the stretched middle; radius 10 gives
            // a 28-pixel texture.
            int size = cacheRadius * 2 + 8;
            Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
            pixmap.setColor(0f, 0f, 0f, 0f);
            pixmap.fill();
            pixmap.setColor(1f, 1f, 1f, 1f);
            pixmap.fillCircle(cacheRadius, cacheRadius, cacheRadius);
            pixmap.fillCircle(size - cacheRadius - 1, cacheRadius, cacheRadius);
            pixmap.fillCircle(cacheRadius, size - cacheRadius - 1, cacheRadius);
            pixmap.fillCircle(size - cacheRadius - 1, size - cacheRadius - 1, cacheRadius);
            pixmap.fillRectangle(cacheRadius, 0, size - cacheRadius * 2, size);
            pixmap.fillRectangle(0, cacheRadius, size, size - cacheRadius * 2);
            Texture tex = new Texture(pixmap);
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            pixmap.dispose();
            // Corner cells the size of the radius keep the corner curves intact while the middle
            // is stretched to the target size.
            patch = new NinePatch(tex, cacheRadius, cacheRadius, cacheRadius, cacheRadius);
            roundRectFillCache.put(cacheRadius, patch);
        }
        
        patch.draw(batch, scaledX, scaledY, scaledW, scaledH);
        batch.setColor(Color.WHITE);
    }

    public final void fillRect(int x, int y, int w, int h) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledW = w * scale;
        int scaledH = h * scale;

        // Zero or negative sizes draw nothing.
        if (scaledW <= 0 || scaledH <= 0) return;

        // Apply offset
        if (hasOffset) {
            scaledX += offsetX;
            scaledY += offsetY;
        }
        
        Texture tex = getBlankTexture();
        
        // Set color with alpha
        batch.setColor(red, green, blue, alpha);
        
        // Stretches the single white texel to the rectangle; the batch tint set just before gives
        // it the current colour.
        batch.draw(tex, scaledX, scaledY, 0, 0, scaledW, scaledH, 
            1, 1, 0, 
            0, 0, 1, 1, false, true);
        
        batch.setColor(Color.WHITE);
    }

    /**
     * Get current X offset
     */
    public final int getOffsetX() {
        // translate only adds multiples of scale, so dividing returns the logical sum of
        // translations.
        return offsetX / scale;
    }

    /**
     * Get current Y offset
     */
    public final int getOffsetY() {
        return offsetY / scale;
    }

    /**
     * Set clipping rectangle, accounting for existing offset.
     */
    public final void setClip(int x, int y, int w, int h) {
        // Clip bounds are kept in scaled pixels, just like the offsets.
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledW = w * scale;
        int scaledH = h * scale;
        
        // The offset at this moment is stored, so a later translate does not move a clip that is
        // already set.
        savedOffsetX = offsetX;
        savedOffsetY = offsetY;
        
        clipX = scaledX;
        clipY = scaledY;
        clipWidth = scaledW;
        clipHeight = scaledH;
        scissorEnabled = true;
        
        // Replace the previous scissor rectangle, if any; what was drawn under it is flushed first,
        // and the batch goes on drawing.
        if (ScissorStack.peekScissors() != null) {
            batch.flush();
            ScissorStack.popScissors();
        }

        if (scissorEnabled) {
            // An empty or negative clip becomes a 1x1 pixel area instead of being passed to
            // ScissorStack.
            if (clipWidth <= 0 || clipHeight <= 0) {
                clipWidth = 1;
                clipHeight = 1;
            }
            // The clip area is shifted by the translation saved above
            clipRect.set(clipX + savedOffsetX, clipY + savedOffsetY, clipWidth, clipHeight);
            // Converts the clip from batch coordinates into a screen scissor using the camera from
            // RenderLoop.instance and the batch's transform matrix.
            ScissorStack.calculateScissors(RenderLoop.instance.camera, batch.getTransformMatrix(), clipRect, scissorRect);
            ScissorStack.pushScissors(scissorRect);
        }
    }

    /**
     * Set color from packed RGB int and alpha
     */
    public final void setColorWithAlpha(float a, int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = (rgb & 0xFF);
        red = r / 256.0f;
        green = g / 256.0f;
        blue = b / 256.0f;
        this.alpha = a;
    }

    /**
     * Set RGB color from packed int, with full alpha
     */
    public final void setColor(int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = (rgb & 0xFF);
        red = r / 256.0f;
        green = g / 256.0f;
        blue = b / 256.0f;
        alpha = 1.0f;
    }

    /**
     * Set the translation offset
     */
    public final void translate(int x, int y) {
        // Offsets add up across calls and are stored in scaled pixels.
        offsetX += x * scale;
        offsetY += y * scale;
        // Becomes false again when translations cancel, for example translate(5, 0) followed by
        // translate(-5, 0).
        hasOffset = (offsetX != 0 || offsetY != 0);
    }

}
