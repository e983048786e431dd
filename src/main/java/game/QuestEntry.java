/*
 * One message of the clan's message board: its kind, id, who sent it, its text and the choices it
 * offers (a join request offers accept and refuse). entries holds the board, newest first.
 */
package game;

import nro.Graphics;

public final class QuestEntry {
    /** The board, newest first. */
    public static final SafeVector entries = new SafeVector();

    /** 0 a chat line, 1 a request for items, 2 a request to join. */
    public byte type;
    public int id;
    public int senderId;
    public String senderName;
    public String text;
    /** A number the kind carries, such as the items asked for. */
    public int extra;
    /** The choices offered, or null. */
    public String[] options;

    /** A clan message keeps no state that changes from frame to frame. */
    public void update() {
    }

    /** Draws the row: the sender's name, and the text under it. */
    public void draw(int x, int y, Graphics g) {
        Font.boldFont.drawString(g, senderName, x + 5, y + 1, 0);
        Font.normalFont.drawString(g, text, x + 5, y + 12, 0);
    }
}
