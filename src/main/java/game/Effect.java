/*
 * The visual effects of the world view (not the item options). The animation data of an effect is
 * a TileMap (tile rectangles, multi-piece frames and the image they are cut from); tileMaps keeps
 * the ones loaded, and tileRequests the effects asked for whose data has not arrived yet. A
 * graphics mode switch (CallbackTask) disposes the images and empties both lists.
 */
package game;

import java.util.Vector;

public final class Effect {
    public static final Vector tileMaps = new Vector();
    public static final Vector tileRequests = new Vector();
}
