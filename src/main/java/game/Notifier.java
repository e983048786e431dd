/*
 * The game screen's notice bar (Assets.notifier): short lines such as "Đã lưu cài đặt phím tắt!"
 * or a boss teleport go to show, and paint draws them one at a time in a dark bar at the top of the
 * screen, each for DURATION ms, in the order they came; a line already waiting is not queued twice.
 */
package game;

import java.util.Vector;

import nro.Graphics;

public final class Notifier {
    /** How long one line stays up, in ms. */
    public static final long DURATION = 3000L;
    /** Lines waiting to be shown, the one on screen first. */
    public final Vector<String> lines = new Vector<String>();
    /** System.currentTimeMillis() when the first line went up; 0 while it has not been drawn. */
    public long shownAt;

    /** Queues text; kind is the caller's sort of notice (0 a plain one) and all draw alike. */
    public final void show(String text, int kind) {
        if (text == null || text.isEmpty() || this.lines.contains(text)) {
            return;
        }
        this.lines.addElement(text);
    }

    /** Draws the first waiting line centred at the top, and moves on once it has had its time. */
    public final void paint(Graphics g) {
        long now = System.currentTimeMillis();
        if (!this.lines.isEmpty() && this.shownAt != 0 && now - this.shownAt >= DURATION) {
            this.lines.removeElementAt(0);
            this.shownAt = 0;
        }
        if (this.lines.isEmpty()) {
            return;
        }
        if (this.shownAt == 0) {
            this.shownAt = now;
        }
        String text = this.lines.firstElement();
        int width = Font.lightFont.measureWidth(text) + 16;
        int x = (Config.screenWidth - width) / 2;
        g.setColorWithAlpha(0.6f, 0);
        g.drawRoundRect(x, 4, width, Font.lightFont.lineHeight + 6, 4);
        Font.lightFont.drawString(g, text, Config.screenWidth / 2, 7, 2);
    }
}
