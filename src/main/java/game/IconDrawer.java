/*
 * Draws the game's small images (item, skill, avatar and part icons) by id. Each id's image is
 * read once through ImageLoader from /icon/<id>.png and kept until clearCache; drawIcon draws the
 * whole image with a transform and an anchor, and draws nothing while an id has no image.
 * iconInfo holds per-id layout rows whose entries 3 and 4 are the icon's width and height.
 */
package game;

import java.util.HashMap;

import nro.Graphics;

public final class IconDrawer {
    /**
     * Layout row per icon id; [3] is the width and [4] the height, e.g. a fruit tree's icon height
     * lifts its label above the tree.
     */
    public static int[][] iconInfo = new int[0][];
    /**
     * Images read so far, by id; an id that failed to load maps to null and is not read again.
     */
    public static final HashMap<Integer, Backdrop> images = new HashMap<Integer, Backdrop>();

    public static void drawIcon(int id, int x, int y, int transform, int anchor, Graphics g) {
        Backdrop img;
        if (images.containsKey(id)) {
            img = images.get(id);
        } else {
            img = ImageLoader.loadImage(Strings.concat("/icon/", id, ".png"));
            images.put(id, img);
        }
        if (img != null) {
            g.drawImageRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
        }
    }

    /**
     * Disposes every image read, so each id is read again when next drawn.
     */
    public static void clearCache() {
        for (Backdrop img : images.values()) {
            Backdrop.disposeImage(img);
        }
        images.clear();
    }

    /**
     * Forgets the layout rows; they are sent again.
     */
    public static void reset() {
        iconInfo = new int[0][];
    }
}
