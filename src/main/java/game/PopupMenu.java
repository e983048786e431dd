/*
 * The popup command menu (Config.popupMenu): a small framed column of ActionHandler buttons that
 * the panel opens just under a selected row (show(list, x, y)) and the boss menu and the skill
 * place options open in the middle of the screen (show(list)). While it is showing it takes the
 * ticks before the screen: the up and down keys move the focus, fire performs the focused
 * command, the right soft key closes it; a tap on a row performs that command and a tap outside
 * closes the menu. A performed command closes the menu first, so it may open another one.
 */
package game;

import nro.Graphics;

public final class PopupMenu {
    /** The menu is up: it is drawn over the screen and takes the input. */
    public boolean showing;
    /** The commands, top to bottom. */
    public SafeVector commands;
    /** Index of the focused command; -1 on touch screens until a row is touched. */
    public int selected;
    /** Top-left corner and size of the frame, kept inside the screen. */
    public int x, y, width, height;

    /** Row height of one command. */
    public static final int ROW_HEIGHT = 26;

    /** Opens the menu with its top-left corner at x, y (moved in so that it fits the screen). */
    public void show(SafeVector commands, int x, int y) {
        if (commands == null || commands.size() == 0) {
            return;
        }
        this.commands = commands;
        width = 60;
        for (int i = 0; i < commands.size(); i++) {
            ActionHandler command = (ActionHandler) commands.elementAt(i);
            int w = Font.normalFont.measureWidth(command.caption == null ? "" : command.caption) + 20;
            if (w > width) {
                width = w;
            }
        }
        height = commands.size() * ROW_HEIGHT;
        this.x = Math.max(0, Math.min(x, Config.screenWidth - width));
        this.y = Math.max(0, Math.min(y, Config.screenHeight - height - ButtonController.buttonHeight));
        selected = Config.touchScreen ? -1 : 0;
        showing = true;
        Config.clearPointer();
        Config.clearKeyPressed();
    }

    /** Opens the menu in the middle of the screen. */
    public void show(SafeVector commands) {
        show(commands, (Config.screenWidth - 60) / 2, Config.screenHeight / 3);
        if (showing) {
            this.x = (Config.screenWidth - width) / 2;
            this.y = (Config.screenHeight - height) / 2;
        }
    }

    /** Closes the menu without performing anything. */
    public void close() {
        showing = false;
    }

    /** One tick of input: keys move and pick, a tap picks a row or closes the menu. */
    public void update() {
        if (!showing) {
            return;
        }
        int count = commands.size();
        if (Config.keyPressed[2]) {
            selected = selected <= 0 ? count - 1 : selected - 1;
        } else if (Config.keyPressed[8]) {
            selected = selected >= count - 1 ? 0 : selected + 1;
        } else if (Config.keyPressed[5] || Config.keyPressed[12]) {
            if (selected >= 0) {
                perform(selected);
            }
        } else if (Config.keyPressed[13]) {
            close();
        } else if (Config.pointerPressed && Config.pointerReleased) {
            if (Config.isPointerInside(x, y, width, height - 1)) {
                perform((Config.pointerY - y) / ROW_HEIGHT);
            } else {
                close();
            }
            Config.clearPointer();
        } else if (Config.pointerDown && Config.isPointerInside(x, y, width, height - 1)) {
            selected = (Config.pointerY - y) / ROW_HEIGHT;
        }
        Config.clearKeyPressed();
    }

    /** Closes the menu, then performs the command of the given row. */
    private void perform(int index) {
        if (index < 0 || index >= commands.size()) {
            return;
        }
        close();
        ((ActionHandler) commands.elementAt(index)).perform();
    }

    /** Draws the frame and one button per command, the focused one highlighted. */
    public void paint(Graphics g) {
        if (!showing) {
            return;
        }
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        ButtonRenderer.drawFrame(x - 2, y - 2, width + 4, height + 4, g);
        for (int i = 0; i < commands.size(); i++) {
            ActionHandler command = (ActionHandler) commands.elementAt(i);
            boolean wasHighlighted = command.highlighted;
            int w = command.width, h = command.height;
            command.highlighted = i == selected;
            command.width = width;
            command.height = ROW_HEIGHT;
            ButtonRenderer.drawButton(g, command, x, y + i * ROW_HEIGHT);
            command.highlighted = wasHighlighted;
            command.width = w;
            command.height = h;
        }
    }
}
