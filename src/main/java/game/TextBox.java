/*
 * A small box of text lines that floats in the game world over something, such as the magic
 * tree's "fruit count / time" label (FruitTree), and the box shape itself (drawBox) that forms and
 * the panel's tabs are drawn in. A box in instances is drawn by the game screen with the world,
 * centred on x with its bottom edge at y, while visible; a tap on it performs its action. Boxes
 * without lines take no room and no taps.
 */
package game;

import nro.Graphics;

public final class TextBox {
    /** Boxes the game screen draws and hands taps to (FruitTree adds its label here). */
    public static final SafeVector instances = new SafeVector();
    /** Fill of a plain box, of a box drawn as a selected tab, and the border of both. */
    public static final int BOX_FILL = 0xf5e3b3, BOX_SELECTED = 0xffd27a, BOX_BORDER = 0x6b4a26;

    /** The lines shown, one a row; FruitTree rewrites the last one as its timer runs. */
    public String[] lines;
    /** World position: the box is centred on x and ends at y. */
    public int x, y;
    public int width, height;
    public boolean visible = true;
    /** Performed when the box is tapped; null for a box that only shows. */
    public ActionHandler action;

    public TextBox(String text, int x, int y) {
        show(new String[] { text }, x, y);
    }

    /** Puts lines in the box and places it at (x, y); the box grows to the widest line. */
    public final void show(String[] lines, int x, int y) {
        this.lines = lines;
        this.x = x;
        this.y = y;
        int widest = 0;
        for (int i = 0; i < lines.length; i++) {
            widest = Math.max(widest, Font.normalFont.measureWidth(lines[i]));
        }
        this.width = widest + 10;
        this.height = lines.length * Font.normalFont.lineHeight + 6;
    }

    private boolean isEmpty() {
        return this.lines.length == 0 || this.lines.length == 1 && this.lines[0].isEmpty();
    }

    public final void paint(Graphics g) {
        if (!this.visible || isEmpty()) {
            return;
        }
        int left = this.x - this.width / 2, top = this.y - this.height;
        drawBox(g, left, top, this.width, this.height, -1, true);
        for (int i = 0; i < this.lines.length; i++) {
            Font.normalFont.drawString(g, this.lines[i], this.x, top + 3 + i * Font.normalFont.lineHeight, 2);
        }
    }

    /**
     * Performs the action of a visible box under a tap (the pointer is in screen units, the box in
     * the world's) and consumes the tap; true when one was hit.
     */
    public final boolean handleTap() {
        if (!this.visible || this.action == null || isEmpty() || !(Config.pointerPressed && Config.pointerReleased)) {
            return false;
        }
        if (!Config.isPointerInside(this.x - this.width / 2 - Assets.cameraX, this.y - this.height - Assets.cameraY, this.width, this.height)) {
            return false;
        }
        Config.clearPointer();
        this.action.perform();
        return true;
    }

    /** Lets the boxes take a tap, the last added first. */
    public static void updateAll() {
        for (int i = instances.size() - 1; i >= 0; i--) {
            if (((TextBox) instances.elementAt(i)).handleTap()) {
                return;
            }
        }
    }

    /** Draws every box, in world coordinates. */
    public static void paintAll(Graphics g) {
        for (int i = 0; i < instances.size(); i++) {
            ((TextBox) instances.elementAt(i)).paint(g);
        }
    }

    /**
     * The box shape at (x, y): style 1 filled as a selected tab, any other plainly; rounded draws
     * round corners, else square ones. Always framed.
     */
    public static void drawBox(Graphics g, int x, int y, int w, int h, int style, boolean rounded) {
        g.setColor(style == 1 ? BOX_SELECTED : BOX_FILL);
        if (rounded) {
            g.drawRoundRect(x, y, w, h, 4);
        } else {
            g.fillRect(x, y, w, h);
        }
        g.setColor(BOX_BORDER);
        g.drawBorder(x, y, w, h);
    }
}
