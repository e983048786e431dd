/*
 * Base of the short-lived visual effects of the world view, such as Missile. An effect lives in
 * one of two shared lists until it removes itself: effects, drawn with the world, and popups,
 * drawn over it. Whoever draws the world calls update and paint on each entry once a frame; a
 * subclass overrides the ones it needs.
 */
package game;

import nro.Graphics;

public class Sprite {
    /**
     * Effects drawn with the world; Missile.spawn adds a missile and it removes itself on a hit.
     */
    public static final SafeVector effects = new SafeVector();
    /**
     * Effects drawn over the world, such as the cursor popups MenuScreen queues on layer 2.
     */
    public static final SafeVector popups = new SafeVector();

    /** Draws the effect; nothing by default. */
    public void paint(Graphics g) {
    }

    /** Advances the effect by one frame; nothing by default. */
    public void update() {
    }
}
