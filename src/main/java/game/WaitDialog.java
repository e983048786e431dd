/*
 * Message dialog (Config.waitDialog): a framed box of wrapped text in the middle of the screen
 * with up to three soft-key buttons. show() puts "please wait" in it for five seconds while a
 * request is on its way; the server's answer, or expireTime passing, takes it down.
 */
package game;

import nro.Graphics;

public final class WaitDialog extends KeyHandler {
    /** The text, wrapped to the frame. */
    public String[] lines;
    /** System time in ms after which the dialog closes itself; 0 keeps it up. */
    public long expireTime;

    /** Fills the dialog with text and its left, middle and right buttons (each may be null). */
    public void show(String text, ActionHandler left, ActionHandler center, ActionHandler right) {
        lines = Font.normalFont.splitLines(text, Config.screenWidth - 80);
        buttonA = left;
        buttonB = center;
        buttonC = right;
        expireTime = 0;
    }

    /** Shows "please wait" in Config.waitDialog for five seconds. */
    public static void show() {
        WaitDialog dialog = Config.waitDialog;
        dialog.show(LocalizedText.pleaseWaitText, null, null, null);
        Config.currentDialog = dialog;
        dialog.expireTime = System.currentTimeMillis() + 5000L;
    }

    @Override
    public void release() {
        if (expireTime > 0 && System.currentTimeMillis() > expireTime) {
            expireTime = 0;
            if (Config.currentDialog == this) {
                Config.closeDialog();
            }
        }
        super.release();
    }

    @Override
    public void render(Graphics g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        int lineHeight = Font.normalFont.lineHeight;
        int width = Config.screenWidth - 60;
        int height = lines.length * lineHeight + 20;
        int y = (Config.screenHeight - ButtonController.buttonHeight - height) / 2;
        ButtonRenderer.drawFrame(30, y, width, height, g);
        for (int i = 0; i < lines.length; i++) {
            Font.normalFont.drawString(g, lines[i], Config.screenWidth / 2, y + 10 + i * lineHeight, 2);
        }
        super.render(g);
    }
}
