/*
 * The image manifest that chooses ImageLoader's route. getConfig hands out the manifest, keyed by
 * an image path without its scale folder and holding for each image its divisor and, for zoom 3,
 * an exact width and height; resolvePath names the encoded full-size copy of an image. This build
 * ships no manifest, so getConfig returns null and ImageLoader probes the scale folders instead.
 */
package game;

import java.util.Map;

public final class ResourceConfig {

    /**
     * Path without its scale folder to { divisor, width at zoom 3, height at zoom 3 }; null while
     * no manifest is loaded.
     */
    public static Map<String, int[]> config;

    public static Map<String, int[]> getConfig() {
        return config;
    }

    /**
     * The encoded copies are the largest ones, in the zoom-4 folder: "/bg.png" gives "x4/bg.png",
     * whose manifest key is "bg.png" once ImageLoader drops the first three characters.
     */
    public static String resolvePath(String path) {
        return Strings.concat("x4", path);
    }
}
