/*
 * Graphics-mode picker screen: one button per GraphicsCache.GraphicsMode in a centred row, plus a
 * back button in the bottom-right corner. All mode buttons share one ModeChangeHandler consumer,
 * and the starting selection is the current GraphicsCache.mode. Both draw and update call
 * updateLayout, which lays out again only after the screen size changes. update moves the
 * selection with keys, puts the chosen button in middleSlot and then passes control to the
 * superclass.
 */
package game;

import nro.Graphics;

import java.util.function.Consumer;

/**
 * 图形模式菜单。
 */
public final class MenuScreen2 extends ButtonController {
    /**
     * Builds one button per enum value, in declaration order, so button index equals the mode's
     * ordinal.
     */
    public static ActionHandler[] createButtons(Consumer<GraphicsCache.GraphicsMode> action) {
        GraphicsCache.GraphicsMode[] values = GraphicsCache.GraphicsMode.values();
        ActionHandler[] items = new ActionHandler[values.length];
        for (int i = 0; i < values.length; i++) {
            GraphicsCache.GraphicsMode mode = values[i];
            items[i] = new ActionHandler(mode.label, new GraphicsModeAction(action, mode), 1, null);
        }
        return items;
    }

    /**
     * Opens the picker over the current screen (the settings list's last row); its back button
     * returns there.
     */
    public static void show() {
        new MenuScreen2(Config.currentScreen).activate();
    }

    /**
     * Cleared by the picker's world state being torn down for a graphics mode switch on the web
     * (CallbackTask kind 2), so it is built again.
     */
    public static boolean initialized, visible;

    public final ButtonController parent;
    public final ActionHandler[] buttons;
    /**
     * A mode switch is waiting to finish; CallbackTask's refresh clears it and sets done.
     */
    public boolean pending, done;
    /**
     * Popup shown over the picker in game; the refresh drops it.
     */
    public Dialog popup;

    public int selected;
    /**
     * -1 ensures the first updateLayout call always lays out.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;

    public MenuScreen2(ButtonController parent) {
        this.parent = parent;
        this.buttons = createButtons(new ModeChangeHandler(this, 0));
        // Starts on the button whose index is the active mode's ordinal.
        this.middleSlot = buttons[selected = GraphicsCache.mode.ordinal()];
        this.rightSlot = new ActionHandler("Quay l\u1ea1i", new CallbackTask(1, this), 1, null);
        updateLayout();
    }

    @Override
    public final void draw(Graphics g) {
        updateLayout();
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        Backdrop logo = MapMenu.logo;
        if (logo != null) {
            g.drawSprite(logo, Config.centerX, Config.centerY - 32, 3);
        }
        ActionHandler[] buttons = this.buttons;
        for (ActionHandler button : buttons) {
            // Only the button in middleSlot is highlighted, and none on a touch screen.
            button.highlighted = !Config.touchScreen && button == middleSlot;
        }
        drawMenu(g, buttons);
        ((ActionHandler) rightSlot).draw(g);
    }

    public static void drawMenu(Graphics g, ActionHandler[] buttons) {
        Font.lightFont.drawString(g, "Vui l\u00f2ng ch\u1ecdn ch\u1ebf \u0111\u1ed9 \u0111\u1ed3 h\u1ecda", Config.centerX,
            Config.centerY + 24, 2);
        if (buttons != null) {
            for (ActionHandler button : buttons) {
                button.draw(g);
            }
        }
    }

    @Override
    public final void update() {
        updateLayout();
        ActionHandler[] buttons = this.buttons;
        // A released touch runs the first button that is triggered and clears the flag so it is
        // handled once.
        if (Config.pointerReleased) {
            for (ActionHandler button : buttons) {
                if (button.isTriggered()) {
                    Config.pointerReleased = false;
                    button.perform();
                    return;
                }
            }
        }

        if (!Config.touchScreen) {
            boolean[] pressed = Config.keyPressed;
            if (pressed[2] || pressed[4]) {
                pressed[4] = false;
                pressed[2] = false;
                // Adding buttons.length before subtracting keeps the value non-negative: with 3
                // buttons, 0 steps back to (0 + 3 - 1) % 3 = 2.
                selected = (selected + buttons.length - 1) % buttons.length;
            }
            if (pressed[6] || pressed[8]) {
                pressed[8] = false;
                pressed[6] = false;
                // Wraps forward: with 3 buttons, 2 becomes 0.
                selected = (selected + 1) % buttons.length;
            }
            middleSlot = buttons[selected];
        }
        super.update();
    }

    public final void updateLayout() {
        // Screen size is cached, so per-frame calls do no work until the size changes.
        if (lastWidth == Config.screenWidth && lastHeight == Config.screenHeight) return;
        lastWidth = Config.screenWidth;
        lastHeight = Config.screenHeight;
        layoutButtons(buttons);
        ActionHandler rightSlot = (ActionHandler) this.rightSlot;
        rightSlot.width = 80;
        rightSlot.height = buttonHeight;
        // The back button is 80 wide, placed 84 from the right and 4 above the bottom, clamped to
        // 0 on tiny screens.
        rightSlot.x = Math.max(0, Config.screenWidth - 84);
        rightSlot.y = Math.max(0, Config.screenHeight - rightSlot.height - 4);
    }

    /**
     * Gives every button one shared width, at least 140 or the widest label plus 33 rounded down
     * to tens, then caps it to fit the screen. Example: 320 px wide with 3 buttons gives
     * wantedWidth (320 - 16 - 16) / 3 = 96, width min(140, 90) = 90 and startX (320 - 270 - 16) /
     * 2 = 17.
     */
    public static void layoutButtons(ActionHandler[] buttons) {
        Font font = Font.normalFont;
        int width = 140;
        if (font != null) {
            for (ActionHandler button : buttons) {
                width = Math.max(width, (Font.normalFont.measureWidth(button.caption) + 33) / 10 * 10);
            }
        }

        int wantedWidth = (Config.screenWidth - (buttons.length - 1) * 8 - 16) / buttons.length;
        // Below 60 px the cap is skipped, so the row can be wider than the screen.
        if (wantedWidth >= 60) {
            width = Math.min(width, wantedWidth / 10 * 10);
        }
        int startX = (Config.screenWidth - buttons.length * width - (buttons.length - 1) * 8) / 2;
        // The row sits 45 below centre, but at least 20 plus one button height above the bottom,
        // and never above 0.
        int startY = Math.max(0, Math.min(Config.centerY + 45, Config.screenHeight - buttonHeight - 20));
        for (ActionHandler button : buttons) {
            button.x = startX;
            button.y = startY;
            button.width = width;
            button.height = buttonHeight;
            startX += width + 8;
        }
    }
}
