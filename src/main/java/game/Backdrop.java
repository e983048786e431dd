/*
 * Builds GL textures from PNG bytes, resource paths or a single colour, and records for each the
 * texture, its pixel size, a scale factor and the ARGB colours sampled at the middle of the top
 * and bottom rows. createFromPath resolves a file and hands its bytes to createFromBytes, which
 * may undo a seven-byte XOR over the data, decode it into a pixmap, optionally rescale it, then
 * upload it and release every temporary pixmap in its finally block. The static imageCount goes up
 * on each successful creation and down in dispose, and maxTextureSize caches the GL limit after
 * its first query, which needs a current GL context.
 */
package game;

import android.opengl.GLES20;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.IntBuffer;

import nro.Graphics;

public final class Backdrop {

    public Texture texture;

    /**
     * Pixel size of the uploaded texture; getWidth and getHeight divide it by the scale to give a
     * logical size.
     */
    public int rawWidth;

    public int rawHeight;

    /**
     * Factor the pixels were enlarged by in createFromBytes; zero means getWidth and getHeight
     * fall back to Graphics.scale.
     */
    public int scale;
    /**
     * ARGB colours at the horizontal centre of the first and last pixel rows, which getRGB hands
     * out in place of real pixel data.
     */
    public int topColor;
    public int bottomColor;


    /**
     * Cached GL_MAX_TEXTURE_SIZE, zero until queryMaxTextureSize first runs.
     */
    public static int maxTextureSize;

    /**
     * Number of live images: raised by each create method, lowered by dispose but never taken
     * below zero.
     */
    public static int imageCount;

    public Backdrop() {
        Color color = Color.WHITE;
    }

    /**
     * Returns null for empty input, when the scale would fall below 1, or when decoding fails (the
     * exception is logged). widthScale <= 0 means no resize, so the image keeps its decoded size
     * and scale stays 0; with widthScale > 0 the image is rescaled to requestedWidth by
     * requestedHeight times the chosen scale.
     */
    public static Backdrop createFromBytes(byte[] data, int offset, int widthScale, int requestedWidth, int requestedHeight, boolean smooth) {
        if (data == null || data.length == 0) {
            Log.warn("Create Image from byte array failed");
            return null;
        }

        byte[] decodedData = data;
        Backdrop imageInstance = new Backdrop();

        Pixmap sourcePixmap = null;
        Pixmap resizedPixmap = null;
        try {

            // data without a PNG signature may be XOR-obfuscated
            if (widthScale <= 0 && (data.length < 4 || (data[0] & 0xFF) != 137 || (data[1] & 0xFF) != 80
                    || (data[2] & 0xFF) != 78 || (data[3] & 0xFF) != 71)) {
                byte[] decryptedData = new byte[data.length];
                for (int i = 0; i < data.length; i++) {
                    // The key repeats every 7 bytes, so byte i is XORed with key entry i % 7.
                    int keyIndex = i % 7;
                    decryptedData[i] = (byte) (data[i] ^ ImageLoader.xorKey[keyIndex]);
                }

                // The XORed copy is kept only if it now starts with the PNG signature; otherwise
                // the original bytes are decoded as they are.
                if (decryptedData.length >= 4 && (decryptedData[0] & 0xFF) == 137 && (decryptedData[1] & 0xFF) == 80
                        && (decryptedData[2] & 0xFF) == 78 && (decryptedData[3] & 0xFF) == 71)
                    decodedData = decryptedData;
            }


            // The first offset bytes are skipped and the decode covers the rest of the array,
            // whichever array was chosen above.
            sourcePixmap = new Pixmap(decodedData, offset, decodedData.length - offset);
            Pixmap finalPixmap = sourcePixmap;

            if (widthScale > 0) {
                int maxAllowed = queryMaxTextureSize();

                // The scale is the global Graphics.scale, capped so the larger requested side
                // times the scale fits the GL texture limit. Example: limit 4096, request 600x400,
                // global scale 8: 4096 / 600 = 6, so scale 6 and a 3600x2400 target.
                int desiredScale = Math.min(Graphics.scale, maxAllowed / Math.max(requestedWidth, requestedHeight));
                // A requested side larger than the limit gives 0 here, and no image is made.
                if (desiredScale < 1)
                    return null;

                imageInstance.scale = desiredScale;

                int targetWidth = requestedWidth * desiredScale;
                int targetHeight = requestedHeight * desiredScale;

                int sourceWidth = sourcePixmap.getWidth();
                int sourceHeight = sourcePixmap.getHeight();
                // Only resized when the decoded size differs from the target; an exact match is
                // uploaded as decoded.
                if (targetWidth != sourceWidth || targetHeight != sourceHeight) {
                    // If source image seems already scaled with the same factor
                    if (sourceWidth / widthScale == requestedWidth)
                        sourceWidth = requestedWidth * widthScale;
                    // Because of integer division a source up to widthScale - 1 pixels larger
                    // still counts as pre-scaled, and the region read is cut to the exact
                    // multiple: widthScale 2, requested height 100 and source height 201 read only
                    // rows 0 to 199.
                    if (sourceHeight / widthScale == requestedHeight)
                        sourceHeight = requestedHeight * widthScale;

                    resizedPixmap = new Pixmap(targetWidth, targetHeight, Pixmap.Format.RGBA8888);
                    // Blending is off so written pixels replace the target's contents, alpha
                    // included, instead of being composited over them.
                    resizedPixmap.setBlending(Pixmap.Blending.None);

                    // The area-averaging path needs both source sides at least as large as the
                    // target, i.e. a pure downscale, and is never taken on web; upscaling and
                    // unsmoothed resizes use the scaler branch.
                    if (smooth && sourceWidth >= targetWidth && sourceHeight >= targetHeight && !RenderLoop.isWeb) {
                        // smooth downscaling uses the area-averaging resampler
                        Backdrop.resample(sourcePixmap, resizedPixmap, sourceWidth, sourceHeight);
                    } else {
                        // any other resize is left to the native pixmap scaler

                        Pixmap.Filter sampling = Pixmap.Filter.NearestNeighbour;
                        if (smooth)
                            sampling = Pixmap.Filter.BiLinear;
                        // The flag is 1 for bilinear sampling and 0 for nearest neighbour and is
                        // set on the target before the copy.
                        boolean bilinear = (sampling != Pixmap.Filter.NearestNeighbour);

                        resizedPixmap.setFilter(bilinear ? Pixmap.Filter.BiLinear : Pixmap.Filter.NearestNeighbour);
                        resizedPixmap.drawPixmap(sourcePixmap, 0, 0, sourceWidth, sourceHeight, 0, 0, targetWidth, targetHeight);
                    }
                    // From here the resized pixmap is what gets sampled and uploaded; the finally
                    // block still disposes both pixmaps.
                    finalPixmap = resizedPixmap;
                }
            }

            // Sampled from the same pixmap that is uploaded, so the stored colours match the
            // texture contents after any resize.
            imageInstance.topColor = getPixelArgb(finalPixmap, finalPixmap.getWidth() / 2, 0);
            imageInstance.bottomColor = getPixelArgb(finalPixmap, finalPixmap.getWidth() / 2, finalPixmap.getHeight() - 1);

            // The texture has to be created here, before the finally block disposes the pixmap it
            // reads from.
            imageInstance.texture = new Texture(finalPixmap);
            imageInstance.rawWidth = imageInstance.texture.getWidth();
            imageInstance.rawHeight = imageInstance.texture.getHeight();

            if (imageInstance.texture != null) {
                imageInstance.texture.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.MirroredRepeat);
            }

            imageCount++;
            return imageInstance.texture != null ? imageInstance : null;
        } catch (Exception e) {
            Log.warn("CREATE IMAGE FROM ARRAY FAILED \n" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early null return when the scale is below 1, so
            // neither pixmap outlives this call.
            if (resizedPixmap != null)
                resizedPixmap.dispose();
            if (sourcePixmap != null) {
                try {
                    sourcePixmap.dispose();
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    /**
     * A leading slash is stripped before resolving as an internal file. Empty paths,
     * missing files and read or decode failures all give null; bytes go through with widthScale 0,
     * so there is no resize and scale stays 0.
     */
    public static Backdrop createFromPath(String resourcePath) {
        Backdrop loaded = null;
        if (resourcePath != null && resourcePath.length() != 0) {
            if (resourcePath.startsWith("/"))
                resourcePath = resourcePath.substring(1);

            try {
                FileHandle fileHandle = Gdx.files.internal(resourcePath);
                if (fileHandle.exists()) {
                    byte[] data = fileHandle.readBytes();
                    loaded = createFromBytes(data, 0, 0, 0, 0, false);
                }
            } catch (Exception e) {
                Log.warn("__createImage failed: " + resourcePath);
            }
        }

        return loaded;
    }

    /**
     * Builds a 1x1 texture filled with colors[0]; only its low 24 bits are used and alpha is
     * forced opaque, so both stored colours equal that one pixel. Exceptions are not caught here,
     * so an empty array makes colors[0] throw to the caller.
     */
    public static Backdrop createFromColors(int[] colors) {
        Backdrop img = new Backdrop();
        Pixmap pix = null;
        try {
            pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);

            int col = colors[0];
            int r = (col >> 16) & 0xFF;
            int g = (col >> 8) & 0xFF;
            int b = (col) & 0xFF;

            Color c = new Color(r / 255.0F, g / 255.0F, b / 255.0F, 1f);
            pix.setColor(c);
            pix.drawPixel(0, 0);

            img.topColor = getPixelArgb(pix, 0, 0);
            img.bottomColor = getPixelArgb(pix, 0, Math.max(0, 0));

            img.texture = new Texture(pix);
            img.rawWidth = img.texture.getWidth();
            img.rawHeight = img.texture.getHeight();

            if (img.texture != null) {
                img.texture.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.MirroredRepeat);
            }

            imageCount++;
        } finally {
            if (pix != null) {
                try {
                    pix.dispose();
                } catch (Exception ignore) {
                }
            }
        }

        return img;
    }

    public static void disposeImage(Backdrop img) {
        if (img != null) {
            img.dispose();
        }
    }

    /**
     * Logical size is raw pixels divided by the image's scale, or by the global Graphics.scale
     * when scale is 0 (images loaded without resizing). Example: raw 3600 at scale 6 gives 600.
     */
    public int getWidth() {
        return rawWidth / (scale <= 0 ? Graphics.scale : scale);
    }

    public int getHeight() {
        return rawHeight / (scale <= 0 ? Graphics.scale : scale);
    }

    /**
     * Fills the whole array with one colour rather than reading pixels: the bottom colour when
     * side is positive, otherwise the top colour.
     */
    public void getRGB(int[] out, int side) {
        if (texture == null) {
            throw new IllegalArgumentException("texture Image getRGB is NULL-----------.");
        }

        int targetColor = side > 0 ? bottomColor : topColor;

        for (int i = 0; i < out.length; i++) {
            out[i] = targetColor;
        }
    }

    /**
     * Clearing texture makes a second call do nothing, and the count only drops when a texture was
     * present.
     */
    public void dispose() {
        if (texture != null) {
            try {
                texture.dispose();
            } catch (Exception ignore) {
            }
            texture = null;
            if (imageCount > 0)
                imageCount--;
        }
    }

    /**
     * Area-averaging downscale into the whole target: each target pixel covers a rectangle of srcW
     * / dstWidth by srcH / dstHeight source pixels, and every source pixel contributes by the
     * fraction of it inside that rectangle. Colour is also weighted by alpha so transparent pixels
     * do not darken edges. srcW and srcH may be smaller than the source, reading only its top-left
     * part.
     */
    public static void resample(Pixmap sourcePixmap, Pixmap dst, int srcW, int srcH) {

        final int dstWidth = dst.getWidth();
        final int dstHeight = dst.getHeight();

        for (int y = 0; y < dstHeight; y++) {
            // Example: srcH 200 and dstHeight 60 give row 1 a span of 3.333 to 6.667, touching
            // source rows 3 to 6 with overlaps 0.667, 1, 1 and 0.667.
            double top = y * (double) srcH / dstHeight;
            double bottom = (y + 1) * (double) srcH / dstHeight;

            for (int x = 0; x < dstWidth; x++) {
                double left = x * (double) srcW / dstWidth;
                double right = (x + 1) * (double) srcW / dstWidth;

                // alpha-weighted average of the covered source area
                double rSum = 0, gSum = 0, bSum = 0;
                double wSum = 0;


                for (int v = (int) top; v < Math.ceil(bottom); v++) {
                    double yOverlap = Math.min(bottom, v + 1) - Math.max(top, v);
                    for (int u = (int) left; u < Math.ceil(right); u++) {
                        double xOverlap = Math.min(right, u + 1) - Math.max(left, u);
                        int p = sourcePixmap.getPixel(u, v);
                        // The low byte holds alpha and the upper three bytes red, green and blue,
                        // matching the RGBA8888 packing used throughout.
                        double alpha = p & 0xFF;

                        rSum += alpha * yOverlap * xOverlap * (p >>> 24);
                        gSum += alpha * yOverlap * xOverlap * ((p >>> 16) & 0xFF);
                        bSum += alpha * yOverlap * xOverlap * ((p >>> 8) & 0xFF);
                        wSum += alpha * yOverlap * xOverlap;
                    }
                }
                double r = rSum / wSum;
                double g = gSum / wSum;
                double b = bSum / wSum;

                // Alpha is the weight sum divided by the rectangle area, i.e. the mean alpha. A
                // fully transparent area gives 0 and is written with no colour, so the NaN colours
                // from dividing by a zero weight are never used.
                int pixel = (int) Math.round(wSum / ((bottom - top) * (right - left)));
                if (pixel != 0) {
                    pixel |= (int) Math.round(r) << 24 | (int) Math.round(g) << 16 | (int) Math.round(b) << 8;
                }
                dst.drawPixel(x, y, pixel);
            }
        }
    }

    /**
     * Checks the 8-byte PNG signature and that the first chunk type, 4 bytes after the chunk
     * length at offset 8, is IHDR. Needs at least 24 bytes and offset + length within the array;
     * chunk sizes and CRCs are not checked.
     */
    public static boolean isPngHeader(byte[] bytes, int offset, int length) {
        if (bytes == null || offset < 0 || length < 8 + 8 + 8) return false;
        if (length > bytes.length - offset) return false;
        int pngSig1 = readIntBigEndian(offset, bytes);
        if (pngSig1 != 0x89504E47) return false;
        int pngSig2 = readIntBigEndian(offset + 4, bytes);
        if (pngSig2 != 0x0D0A1A0A) return false;

        int ihdrSig = readIntBigEndian(offset + 8 + 4, bytes);
        return ihdrSig == 0x49484452;
    }

    /**
     * The caller must ensure offset + 3 lies inside the array.
     */
    public static int readIntBigEndian(int offset, byte[] array) {
        return (array[offset] & 0xFF) << 24 | (array[offset + 1] & 0xFF) << 16 | (array[offset + 2] & 0xFF) << 8 | (array[offset + 3] & 0xFF);
    }

    /**
     * Converts RGBA8888 to ARGB by moving the low alpha byte to the top, e.g. 0x11223344 becomes
     * 0x44112233. Coordinates outside the image are clamped to the nearest edge, and an empty
     * image gives 0.
     */
    public static int getPixelArgb(Pixmap image, int x, int y) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= 0 || height <= 0) {
            return 0;
        }
        if (x < 0) {
            x = 0;
        } else if (x >= width) {
            x = width - 1;
        }
        if (y < 0) {
            y = 0;
        } else if (y >= height) {
            y = height - 1;
        }

        int rgba = image.getPixel(x, y);

        int rgb = (rgba >>> 8) & 0xFFFFFF;
        int a = (rgba & 0xFF);
        return  a << 24 | rgb ;
    }

    /**
     * Asks GL once and caches the answer; a reported value below 1 is stored as 1, so the cache
     * never stays at 0 and the query is not repeated.
     */
    public static int queryMaxTextureSize() {
        if (maxTextureSize == 0) {
            IntBuffer texSize = BufferUtils.newIntBuffer(1);
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, texSize);
            maxTextureSize = Math.max(1, texSize.get(0));
        }

        return maxTextureSize;
    }

}
