/*
 * Draws a text wrapped into a box: the lines Font.splitLines gives for the box width, one under
 * the other from the box top, as many as fit in its height (the panel's clan description).
 */
package game;

import nro.Graphics;

public final class TextPainter {
    public static void paintWrapped(Graphics g, String text, int x, int y, int width, int height, Font font) {
        if (text == null) {
            return;
        }
        String[] lines = font.splitLines(text, width);
        for (int i = 0; i < lines.length && (i + 1) * font.lineHeight <= height; i++) {
            font.drawString(g, lines[i], x, y + i * font.lineHeight, 0);
        }
    }
}
