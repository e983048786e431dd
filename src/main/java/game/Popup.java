/*
 * A small image that rises over the world for a moment (Sprite.popups), such as the marks the
 * combine animation sends up from its centre: it moves one pixel up a frame and removes itself
 * after LIFETIME frames.
 */
package game;

import nro.Graphics;

public final class Popup extends Sprite {
    /** Frames a popup lives. */
    public static final int LIFETIME = 20;

    public Backdrop image;
    /** Centre of the image. */
    public int x, y;
    /** Layer it is drawn in: 2 over the world. */
    public int layer;
    /** Frames lived. */
    public int age;

    @Override
    public void update() {
        y--;
        if (++age >= LIFETIME) {
            popups.removeElement(this);
        }
    }

    @Override
    public void paint(Graphics g) {
        if (image != null) {
            g.drawSprite(image, x, y, 3);
        }
    }
}
