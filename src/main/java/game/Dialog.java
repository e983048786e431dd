/*
 * Info popup: a framed box of text lines (item, skill or member details) placed beside the panel
 * by the screen that fills it. A line may start with "|colour|style|"; the prefix is not drawn. A
 * box taller than the screen is scrollable by scrollPos up to maxScroll. Items with star slots
 * get a row of slotCount stars under the text, the first filledSlots filled and slots flagged in
 * slotFlags ringed. current is the popup the soft-key bar serves while one is shown.
 */
package game;

import nro.Graphics;

public final class Dialog {
    public static Dialog current;
    /** Shared scroll offset of the scrollable popup, in pixels. */
    public static int scrollPos;

    public String[] lines;
    public int x, y, width, height;
    /** Inner distance of the text from the frame. */
    public int padding = 5;
    /** Distance kept from the screen edges when placed. */
    public int margin;
    /** Time the popup stays, in ms. */
    public int timeout;
    /** Object the popup belongs to, or null for a panel tooltip. */
    public Object owner;
    public boolean scrollable;
    public int maxScroll;
    public byte filledSlots;
    public byte slotCount;
    public final boolean[] slotFlags = new boolean[16];

    public void paint(Graphics g) {
        ButtonRenderer.drawFrame(x, y, width, height, g);
        if (lines == null) {
            return;
        }
        int slotRow = slotCount > 0 ? 14 : 0;
        g.setClip(x + 1, y + 1, width - 2, height - 2 - slotRow);
        if (scrollPos < 0) scrollPos = 0;
        if (scrollPos > maxScroll) scrollPos = maxScroll;
        int textY = y + padding - (scrollable ? scrollPos : 0);
        for (int i = 0; i < lines.length; i++) {
            Font.lightFont.drawString(g, stripStyle(lines[i]), x + padding, textY + i * 12, 0);
        }
        g.setClip(x, y, width, height);
        for (int i = 0; i < slotCount; i++) {
            int sx = x + padding + i * 12, sy = y + height - slotRow;
            g.setColor(i < filledSlots ? 0xffd700 : 0x505050);
            g.fillRoundRect(sx, sy, 9, 9, 4);
            if (slotFlags[i]) {
                g.setColor(0xff3030);
                g.drawBorder(sx - 1, sy - 1, 11, 11);
            }
        }
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    /** "|3|1|text" -> "text". */
    public static String stripStyle(String line) {
        int bars = 0, i = 0;
        while (line.startsWith("|") && i < line.length() && bars < 3) {
            if (line.charAt(i) == '|') bars++;
            i++;
        }
        return bars == 3 ? line.substring(i) : line;
    }
}
