/*
 * Loads a Backdrop image from a path, taking one of two routes depending on whether ResourceConfig
 * returns a manifest. With a manifest, the resolved file is passed through xorDecode and decoded,
 * with downscaling taken from its manifest entry, and the raw path is the fallback. Without one,
 * scale-prefixed copies of the path are tried before the bare path. The result is null when
 * nothing loads.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Map;

import nro.Graphics;

public final class ImageLoader {

    /**
     * Applied cyclically by xorDecode, so byte i of the input is combined with entry i modulo the
     * key's seven entries.
     */
    public static final byte[] xorKey = {
        0, 0, 0, 0, 0, 0, 0
    };

    public static Backdrop loadImage(String path) {
        Map config = ResourceConfig.getConfig();
        Backdrop img = null;
        // A null manifest selects the path-probing branch further down; in this branch, unlike
        // that one, no exception is caught.
        boolean configLoaded = config != null;

        if (configLoaded) {
            // Use ResourceConfig (expected path: XOR-encoded PNG)
            String effectivePath = ResourceConfig.resolvePath(path);
            FileHandle file = Gdx.files.internal(effectivePath);
            if (file.exists()) {
                byte[] pngData = xorDecode(file.readBytes());
                // Input that isPngHeader reports false for is decoded with all scaling arguments
                // zero; the other branch reads the header size and scales.
                if (!Backdrop.isPngHeader(pngData, 0, pngData.length)) {
                    img = Backdrop.createFromBytes(pngData, 0, 0, 0, 0, false);
                } else {
                    // Scale down using the manifest entry, or the default factor when there is none
                    Map<String, int[]> manifest = ResourceConfig.getConfig();
                    // The manifest key is the resolved path without its first three characters, so
                    // a resolved path shorter than three characters throws here.
                    String manifestKey = effectivePath.substring(3);
                    int[] entry = manifest.get(manifestKey);
                    // Element 0 of the entry is the divisor, defaulting to 4 when the key is
                    // absent.
                    int divisor = (entry != null) ? entry[0] : 4;
                    // Offsets 16 and 20 are the big-endian width and height fields of the PNG IHDR
                    // chunk, after the 8-byte signature and the chunk's length and type.
                    int fullW = Backdrop.readIntBigEndian(16, pngData);
                    int fullH = Backdrop.readIntBigEndian(20, pngData);
                    // For example, 1024 by 768 with divisor 4 gives 256 by 192; Math.max keeps a
                    // 3-pixel edge from becoming 0.
                    int outW = Math.max(1, fullW / divisor);
                    int outH = Math.max(1, fullH / divisor);
                    // At Graphics.scale 3, an entry whose element 1 is positive replaces the
                    // computed size with elements 1 and 2, so such entries need at least three
                    // elements.
                    if (Graphics.scale == 3 && entry != null && entry[1] > 0) {
                        outW = entry[1];
                        outH = entry[2];
                    }
                    img = Backdrop.createFromBytes(pngData, 0, divisor, outW, outH, false);
                }
                if (img != null) {
                    return img;
                }
            }
            // Fallback: raw resource
            String rawPath = path.startsWith("/") ? path.substring(1) : path;
            FileHandle rawFile = Gdx.files.internal(rawPath);
            if (rawFile.exists()) {
                img = decodeImage(rawFile.readBytes());
            }
            return img;
        }

        // Path probing fallback (no ResourceConfig)
        String sizePath = Strings.concat("x", Graphics.scale, path);
        try {
            FileHandle file = Gdx.files.internal(sizePath);
            if (file.exists()) {
                img = decodeImage(file.readBytes());
            }
        } catch (Exception e) {
            // Continue trying other paths
        }

        if (img == null) {
            // Other scales are tried from largest to smallest, with the current one skipped at the
            // check below; at scale 2 the order is 4, 3, 1.
            int[] fallbackScales = (Graphics.scale == 4)
                ? new int[]{3, 2, 1} : new int[]{4, 3, 2, 1};
            for (int k = 0; k < fallbackScales.length; k++) {
                int tryScale = fallbackScales[k];
                if (tryScale != Graphics.scale) {
                    try {
                        // For example, scale 3 and "/bg.png" open "x3/bg.png"; the loop stops at
                        // the first variant that decodes.
                        FileHandle f = Gdx.files.internal("x" + tryScale + path);
                        if (f.exists()) {
                            img = decodeImage(f.readBytes());
                            if (img != null) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Continue trying other paths
                    }
                }
            }
        }

        // As a last resort, the path is opened exactly as given, leading slash included.
        if (img == null) {
            try {
                FileHandle file = Gdx.files.internal(path);
                if (file.exists()) {
                    img = decodeImage(file.readBytes());
                }
            } catch (Exception e) {
                // No more fallbacks
            }
        }

        return img;
    }

    /**
     * Null or empty data yields null before any decoding; otherwise the bytes go through xorDecode
     * and are decoded with no scaling.
     */
    public static Backdrop decodeImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        data = xorDecode(data);
        return Backdrop.createFromBytes(data, 0, 0, 0, 0, false);
    }

    public static byte[] xorDecode(byte[] src) {
        // Data that already starts with the PNG signature is returned unchanged
        if (src.length >= 4 && (src[0] & 0xFF) == 0x89
                && (src[1] & 0xFF) == 0x50
                && (src[2] & 0xFF) == 0x4E
                && (src[3] & 0xFF) == 0x47) {
            // The input array itself is returned, not a copy.
            return src;
        }
        // Data is copied first, so the caller's array is not modified; inputs shorter than four
        // bytes always take this path.
        byte[] dst = new byte[src.length];
        System.arraycopy(src, 0, dst, 0, src.length);
        for (int i = 0; i < dst.length; i++) {
            // For example, byte 9 is combined with key entry 2, because 9 modulo 7 is 2.
            dst[i] ^= xorKey[i % xorKey.length];
        }
        return dst;
    }
}
