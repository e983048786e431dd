/*
 * Shows a modal form over the current renderer: a wrapped prompt above a column of input items,
 * with close and OK buttons. setTitle must run first, because it builds items and lines, sizes the
 * panel and then activates the screen. After that, update moves focus by key or tap, onInput
 * feeds keys to the focused item, and accept handles the buttons. In screen modes 3 and 5 with
 * exactly one item, a GameSession input box replaces the items. OK submits through GameClient only
 * when every field is non-empty.
 */
package game;

import nro.Graphics;

public final class MenuScreen3 extends ButtonController implements Callback {
    public GameSession inputDialog;
    public int menuX;
    public int menuY;
    public int menuWidth;
    public int menuHeight;
    public int selected;
    public MenuItem[] items;
    public String title;
    public String[] lines;
    public int itemCount;
    /**
     * Shared instance from getInstance; close drops it so the next call builds a fresh screen,
     * while OK keeps it.
     */
    public static MenuScreen3 instance;

    public static MenuScreen3 getInstance() {
        if (instance == null) {
            instance = new MenuScreen3();
        }
        return instance;
    }

    @Override
    public final void accept(int id, Object arg) {
        // Id 1 comes from the close button made in setTitle and id 2 from OK; arg is not used.
        if (id == 1) {
            Assets.instance.activate();
            instance = null;
        }
        if (id == 2) {
            if (RenderLoop.platformId == 5 && this.items.length == 1 || RenderLoop.platformId == 3 && this.items.length == 1) {
                String text = this.inputDialog.textField.inputText;
                if (text == null || text.equals("")) {
                    Config.showMessage(LocalizedText.enterFullInfoText);
                    return;
                }
                // The input box text is copied into the single item so that submitItems gets the
                // same array as in the multi-item path.
                this.items[0].setText(this.inputDialog.textField.inputText);
                GameClient.getInstance().submitItems(this.items);
                Assets.instance.activate();
                return;
            }
            for (int i = 0; i < this.items.length; i++) {
                String text = this.items[i].inputText;
                if (text == null || text.equals("")) {
                    Config.showMessage(LocalizedText.enterFullInfoText);
                    return;
                }
            }
            GameClient.getInstance().submitItems(this.items);
            Assets.instance.activate();
        }
    }

    @Override
    public final void onInput(int key) {
        // Only the first focused item receives the key; if no item is focused, the key is dropped.
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].focused) {
                this.items[i].handleKey(key);
                return;
            }
        }
    }

    @Override
    public final void draw(Graphics g) {
        Assets.getInstance().draw(g);
        TextBox.drawBox(g, this.menuX, this.menuY, this.menuWidth, this.menuHeight, -1, true);
        for (int i = 0; i < this.lines.length; i++) {
            // Title lines start 15 pixels below the panel top, 20 apart, centred on the screen.
            Font.normalFont.drawString(g, this.lines[i], Config.screenWidth / 2, this.menuY + 15 + i * 20, 2);
        }
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].draw(g);
        }
        super.draw(g);
    }

    @Override
    public final void activate() {
        // Uses the same mode test as accept, so the dialog created here is the one whose text OK
        // reads; otherwise selection goes back to the first item.
        if (RenderLoop.platformId == 5 && this.items.length == 1 || RenderLoop.platformId == 3 && this.items.length == 1) {
            this.inputDialog = new GameSession();
            this.inputDialog.title = this.title;
            this.inputDialog.textField.hint = "";
            this.inputDialog.visible = true;
            this.inputDialog.textField.setInputMode(0);
            if (Config.debugMode) {
            }
        } else {
            this.selected = 0;
            super.activate();
        }
    }

    @Override
    public final void deactivate() {
        Assets.getInstance().deactivate();
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].reset();
        }
    }

    @Override
    public final void update() {
        boolean moved = false;
        // keyPressed[2] decreases selected and keyPressed[8] increases it, each wrapping around the
        // ends of items.
        if (Config.keyPressed[2]) {
            this.selected--;
            moved = true;
            if (this.selected < 0) {
                this.selected = this.items.length - 1;
            }
        } else if (Config.keyPressed[8]) {
            this.selected++;
            moved = true;
            if (this.selected > this.items.length - 1) {
                this.selected = 0;
            }
        }
        // A tap on an item focuses it (MenuItem.update) and selects it; then the focus flags are
        // rewritten so that only the selected item is focused, and typed text goes to it.
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].update();
            if (MenuItem.focusedItem == this.items[i] && this.selected != i) {
                this.selected = i;
                moved = true;
            }
        }
        if (moved) {
            Config.clearKeyPressed();
            for (int i = 0; i < this.items.length; i++) {
                if (this.selected == i) {
                    this.items[i].focused = true;
                    MenuItem.focusedItem = this.items[i];
                    if (!Config.touchScreen) {
                        super.rightSlot = this.items[i].clearButton;
                    }
                } else {
                    this.items[i].focused = false;
                }
            }
        }
        super.update();
        Config.clearKeyPressed();
    }

    public final void moveSelection(boolean reverse) {
        if (this.items == null || this.items.length == 0) {
            return;
        }
        // Wraps in both directions: with 3 items, reverse from 0 gives (0 - 1 + 3) % 3 = 2, and
        // forward from 2 gives 0.
        this.selected = reverse ? (this.selected - 1 + this.items.length) % this.items.length : (this.selected + 1) % this.items.length;
        for (int i = 0; i < this.items.length; i++) {
            boolean isFocused = i == this.selected;
            this.items[i].focused = isFocused;
            if (isFocused) {
                MenuItem.focusedItem = this.items[i];
            }
        }
    }

    public final void setTitle(String title, int itemCount) {
        this.itemCount = itemCount;
        this.title = title;
        // The panel is the screen width less 20, capped at 320; a 240-wide screen gives width 220,
        // x 10 and text wrapped to 200.
        this.menuWidth = Config.screenWidth - 20;
        if (this.menuWidth > 320) {
            this.menuWidth = 320;
        }
        Log.log("title= " + title);
        this.lines = Font.normalFont.splitLines(title, this.menuWidth - 20);
        this.menuX = (Config.screenWidth - this.menuWidth) / 2;
        this.items = new MenuItem[this.itemCount];
        // Each item adds 35 and each extra title line adds 20. With 2 items, one line and a
        // 320-high screen, height is 110 and menuY is 320 - 110 - 40 = 170, placing the items at
        // 205 and 240.
        this.menuHeight = 40 + this.itemCount * 35 + (this.lines.length - 1) * 20;
        this.menuY = Config.screenHeight - this.menuHeight - 40 - (this.lines.length - 1) * 20;
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = new MenuItem();
            this.items[i].hint = "";
            this.items[i].posX = this.menuX + 10;
            this.items[i].posY = this.menuY + 35 + i * 35 + (this.lines.length - 1) * 20;
            this.items[i].width = this.menuWidth - 20;
            this.items[i].height = ButtonController.buttonHeight + 2;
        }

        if (this.items.length > 0) {
            // In touch mode, while RenderLoop is not paused, no item starts focused.
            if (Config.touchScreen && !RenderLoop.paused) {
                this.items[0].focused = false;
            } else {
                this.items[0].focused = true;
                MenuItem.focusedItem = this.items[0];
            }
            if (!Config.touchScreen) {
                super.rightSlot = this.items[0].clearButton;
            }
        }
        super.leftSlot = new ActionHandler(LocalizedText.closeText, this, 1, null);
        ActionHandler okAction = new ActionHandler(LocalizedText.okText, this, 2, null);
        super.middleSlot = okAction;
        // In touch mode both buttons sit 5 pixels below the panel, with close left of the screen
        // centre and OK right of it.
        if (Config.touchScreen) {
            ActionHandler closeAction = (ActionHandler) super.leftSlot;
            okAction.x = Config.screenWidth / 2 + 18;
            closeAction.x = Config.screenWidth / 2 - 85;
            closeAction.y = this.menuY + this.menuHeight + 5;
            okAction.y = this.menuY + this.menuHeight + 5;
        }
        this.activate();
    }
}
