/*
 * Paints the shared button shapes: framed boxes for dialogs and panels, single ActionHandler
 * buttons, and the bottom soft-key bar of left, middle and right commands. Everything is drawn
 * through nro.Graphics in screen coordinates given by the caller.
 */
package game;

import nro.Graphics;

public final class ButtonRenderer {
    /** Fill and border colours of frames and buttons. */
    public static final int FRAME_FILL = 0x1c1c1c, FRAME_BORDER = 0xd8c890,
            BUTTON_FILL = 0x5a3d1e, BUTTON_FOCUS = 0xb0782c, BUTTON_MARKED = 0x2f6b2a;

    /** A filled box with rounded corners and a light border. */
    public static void drawFrame(int x, int y, int w, int h, Graphics g) {
        g.setColor(FRAME_FILL);
        g.drawRoundRect(x, y, w, h, 6);
        g.setColor(FRAME_BORDER);
        g.drawBorder(x, y, w, h);
    }

    /**
     * Draws one button with its top-left corner at x, y: its image (alone when iconOnly), or a
     * rounded box coloured for focus or mark, then the caption centred, one or two lines.
     */
    public static void drawButton(Graphics g, ActionHandler button, int x, int y) {
        if (button.image != null) {
            g.drawSprite(button.image, x + button.width / 2, y + button.height / 2, 3);
            if (button.iconOnly) {
                return;
            }
        } else {
            g.setColor(button.highlighted ? BUTTON_FOCUS : button.marked ? BUTTON_MARKED : BUTTON_FILL);
            g.drawRoundRect(x, y, button.width, button.height, 4);
            g.setColor(FRAME_BORDER);
            g.drawBorder(x, y, button.width, button.height);
        }
        if (button.caption == null) {
            return;
        }
        String[] lines = button.caption.split("\n");
        int lineHeight = Font.boldLightFont.lineHeight;
        int top = y + (button.height - lines.length * lineHeight) / 2;
        for (int i = 0; i < lines.length; i++) {
            Font.boldLightFont.drawString(g, lines[i], x + button.width / 2, top + i * lineHeight, 2);
        }
    }

    /**
     * The soft-key bar: left at the left edge, middle centred, right at the right edge, in the
     * 68-wide strips that ButtonController.hitTest checks. A button placed with its own x and y
     * (both above 0) is drawn there instead. The touched slot (hoveredSlot) is highlighted. Any
     * of the three may be null.
     */
    public static void drawButtons(Graphics g, ActionHandler left, ActionHandler middle, ActionHandler right) {
        int y = Config.screenHeight - ButtonController.buttonHeight - 1;
        drawSlot(g, left, 0, y, 0);
        drawSlot(g, middle, (Config.screenWidth - 68) >> 1, y, 1);
        drawSlot(g, right, Config.screenWidth - 68, y, 2);
    }

    private static void drawSlot(Graphics g, ActionHandler button, int x, int y, int slot) {
        if (button == null) {
            return;
        }
        boolean wasHighlighted = button.highlighted;
        if (ButtonController.hoveredSlot == slot) {
            button.highlighted = true;
        }
        if (button.x > 0 && button.y > 0) {
            drawButton(g, button, button.x, button.y);
        } else {
            drawButton(g, button, x, y);
        }
        button.highlighted = wasHighlighted;
    }
}
