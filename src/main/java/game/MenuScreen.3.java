/*
 * Runs one panel of a tabbed, scrollable menu. Entry methods such as openScreen, enterMenuMode and
 * resetState set mode, then call the layout and tab initializers. Paint methods draw rows clipped
 * to the panel and shifted by scrollY, and the select handlers turn the highlighted row into
 * RequestPacket lists shown through Config.popupMenu, with this object as callback. Two instances can
 * work together: Config.primaryMenu and, on wide screens, a Config.secondaryMenu that openScreen creates,
 * and several handlers read the other instance's queues. selectedIndex picks the tab,
 * selectedIndex2 the highlighted row (-1 for none), and some selections go straight to the server
 * as Message or command packets.
 */
package game;

/**
 * Acts as the callback for the popup and dialog entries it creates; each entry carries this
 * instance and an action code.
 */
public final class MenuScreen implements Callback, MessageListener {
    public static final TextureImage avatarFrame;
    public static final TextureImage avatarIcon;
    public static final TextureImage backIcon;
    public static final TextureImage cursorIcon;
    public static final TextureImage arrowImage;
    /**
     * Label table stored by reference into cells[13] each time openScreen runs.
     */
    public static final String[][] defaultLabels;
    /**
     * openScreen splits the screen into main and sub panels only when Config.screenWidth is more
     * than twice this value.
     */
    public static int bonusThreshold;
    public static final int[] sharedValues;
    /**
     * Cleared by openScreen. When set, the lock row in handleClick clears it instead of toggling
     * active3, and it also blocks the trade confirmation.
     */
    public boolean active;
    public Dialog inputDialog;
    public int mode;
    /**
     * Current tab; handlers branch on it, and paintList uses it to index
     * GameContext.current().itemGroups and pageCounts.
     */
    public int selectedIndex;
    public int tabCount;
    public int pageIndex;
    public int[] tabOffsets;
    public int pageCount;
    public String[][] tabTitles;
    public int columnCount;
    public int[] rowOffsets;
    public boolean loaded;
    public int lastRow;
    public String[][] labels;
    public int lastColumn;
    public String[] menuEntries;
    public int[] pageCounts;
    public int frameCount;
    public int itemCount;
    public int waitTicks;
    public ListEntry currentEntry;
    public QuestEntry currentQuest;
    public ListEntry[] entryList;
    public SafeVector pendingList;
    public int textOffset;
    public short iconId;
    public boolean visible;
    public boolean closing;
    public int panelX;
    public short[] iconIds;
    public int delay;
    public TextureImage background;
    public int rowHeight;
    public int columnWidth;
    public int scrollMin;
    /**
     * Vertical content offset in pixels. Paint methods translate by its negative, and it may drop
     * below 0 or pass maxScroll2 while overscrolling, which paintList turns into hints.
     */
    public int scrollY;
    public int lineCount;
    public int scrollTarget;
    /**
     * Largest resting scroll offset: total row height minus viewHeight, clamped to 0 where
     * enterMenuMode computes it.
     */
    public int maxScroll2;
    public int[] tabIndices;
    public GameContext activeTab;
    public int moneyAmount;
    public int scroll2;
    public int searchPage;
    public int cursorX;
    public int cursorY;
    public int cursorRow;
    public int originX;
    public int originY;
    public boolean refreshing;
    public int startIndex;
    public int panelWidth;
    /**
     * Copy of selectedIndex2 taken when a friend or enemy popup opens.
     */
    public int selectedItem2;
    public int endIndex;
    public int viewHeight;
    public GameContext targetContext;
    public Scroller scroller;
    public InfoPanel activeMenu;
    public int scrollSpeed;
    public int dragX;
    public int dragY;
    public int lastTick;
    /**
     * Trade lock, toggled by the second-to-last row on tab 1. While it is set, money entry and
     * item picking are refused and the final row can ask for confirmation.
     */
    public boolean active3;
    /**
     * Must be true, with active3 set and active clear, before the final row on tab 1 opens the
     * trade question.
     */
    public boolean tradeConfirmed;
    /**
     * Highlighted row in the current list. Touch mode uses -1 for no highlight; key mode starts at
     * 0.
     */
    public int selectedIndex2;
    /**
     * Items queued for combining. On tab 0, rows 0 to size-1 show these items and row size is the
     * extra combine row.
     */
    public final SafeVector actionQueue = new SafeVector();
    public byte pendingAction = -1;
    /**
     * Label tables indexed by mode; openScreen fills index 13.
     */
    public final String[][][] cells;
    public final SafeVector itemList;
    public final SafeVector bossInfo;
    public final SafeVector friendList;
    /**
     * Items that handleClick reads at selectedIndex2, from this panel or from Config.primaryMenu
     * depending on which instance handles the click; openScreen empties it.
     */
    public final SafeVector alertQueue;
    public final SafeVector eventQueue;
    public final SafeVector messageList;
    public final SafeVector enemyList;
    /**
     * The value 2 marks the shop-style listing that paintList and paintScrollArrows treat
     * specially; enterSpecialMode sets it.
     */
    public int itemMode;
    public final int[] tabScroll;
    public int lastSelected;
    public String[] descriptions;
    /**
     * Progress marker written during paintList; its catch block prints it to show how far painting
     * got.
     */
    public int debugStage;
    public final int[] rowColors;
    public boolean showDetails;
    public boolean showHints;
    public byte direction;
    /**
     * Item picked by the last select or click; it is passed into the popup packet and to
     * buildInfo.
     */
    public SpriteData2 selectedItem;

    /**
     * Switches to mode 13 and resets the trade flags, queued alerts and events, and drag offsets
     * before any layout is built. On a wide screen it also builds a second instance, stores it as
     * Config.secondaryMenu with a single tab, and gives the main menu two tabs. The sub panel's
     * activeTab gets the same context.
     */
    public final void openScreen(GameContext context) {
        this.mode = 13;
        this.cells[13] = defaultLabels;
        active = false;
        active3 = false;
        tradeConfirmed = false;
        this.alertQueue.removeAllElements();
        this.eventQueue.removeAllElements();
        this.dragX = 0;
        this.dragY = 0;
        // Example: with bonusThreshold 160, a 400-pixel-wide screen splits (400 > 320), while a
        // 320-pixel one stays single.
        if (Config.screenWidth > bonusThreshold * 2) {
            MenuScreen menu = new MenuScreen();
            Config.secondaryMenu = menu;
            menu.mode = 13;
            // this.mode is already 13 from the first line, so this writes the same slot as
            // menu.mode.
            menu.cells[this.mode] = new String[][] {LocalizedText.receiveItemParts};
            // The sub panel's layout and tabs are set up before openPanel is called, and its
            // activeTab is assigned after.
            Config.secondaryMenu.initLayout(1);
            Config.secondaryMenu.initMainTabs(false);
            Config.primaryMenu.cells[this.mode] = new String[][] {LocalizedText.inventoryParts, LocalizedText.giveItemParts};
            Config.secondaryMenu.openPanel();
            Config.secondaryMenu.activeTab = context;
        }
        // Only the main instance rebuilds layout 0 here; the initializer below then runs for
        // whichever tab is current.
        if (equals(Config.primaryMenu)) {
            initLayout(0);
        }
        if (selectedIndex == 0) {
            initTabCount(true);
        }
        if (selectedIndex == 1) {
            initMainTabs(true);
        }
        if (selectedIndex == 2) {
            initMainTabs(false);
        }
        // activeTab is assigned only after the tab initializers have run.
        activeTab = context;
    }

    /**
     * On tab 0 the highlighted row is either a queued combine item, which opens a one-entry popup
     * with action 6001, or the extra row just past the items, which sends the combine request. Tab
     * 1 hands off to showItemActionMenu. With no highlight or an empty queue, nothing happens.
     */
    public final void handleSelect() {
        if (selectedIndex == 0) {
            if (selectedIndex2 == -1) {
                return;
            }
            if (this.actionQueue.size() == 0) {
                return;
            }
            // the row after the last item starts the combine request
            if (selectedIndex2 == this.actionQueue.size()) {
                lastSelected = -1;
                // The selection is reset before sending: 0 in key mode, -1 (none) in touch mode.
                // lastSelected is cleared too.
                selectedIndex2 = !Config.touchScreen ? 0 : -1;
                Input.resetInput();
                GameClient client = GameClient.getInstance();
                Log.print("combine");
                Message combineMessage = null;
                try {
                    // The body is subcommand 1, the item count, then one slotId byte per queued
                    // item in queue order. With three items that makes five bytes.
                    combineMessage = new Message((byte) -81);
                    combineMessage.out.writeByte(1);
                    combineMessage.out.writeByte(this.actionQueue.size());
                    for (int slotIndex = 0; slotIndex < this.actionQueue.size(); slotIndex++) {
                        combineMessage.out.writeByte(((SpriteData2) actionQueue.elementAt(slotIndex)).slotId);
                        Log.print("gui id " + ((SpriteData2) actionQueue.elementAt(slotIndex)).slotId);
                    }
                    // Send failures are only printed; the finally block closes the message whether
                    // or not sending succeeded.
                    client.connection.send(combineMessage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (combineMessage != null) {
                        combineMessage.close();
                    }
                }
                return;
            }
            // Indexes past the combine row are ignored.
            if (selectedIndex2 > actionQueue.size() - 1) {
                return;
            }
            // The item comes from Config.primaryMenu's queue, not this instance's, even when a sub
            // panel handles the select.
            selectedItem = (SpriteData2) Config.primaryMenu.actionQueue.elementAt(selectedIndex2);
            SafeVector r = new SafeVector();
            r.addElement(new RequestPacket(LocalizedText.moveToEquipmentText, this, 6001, selectedItem));
            if (this.selectedItem != null) {
                // The popup is placed at the bottom edge of the selected row on screen. With
                // selectedIndex2 2, rowHeight 24, scrollY 10 and originY 40, y is 3*24-10+40 =
                // 102.
                Config.popupMenu.showAt(r, panelX, (selectedIndex2 + 1) * rowHeight - scrollY + originY);
                buildInfo(this.selectedItem);
            } else {
                activeMenu = null;
            }
        }
        if (selectedIndex == 1) {
            showItemActionMenu();
        }
    }

    /**
     * Enters mode 32 with layout 0, then has updateLayout recompute from it.
     */
    public final void enterView() {
        mode = 32;
        initLayout(0);
        updateLayout();
    }

    /**
     * Builds a two-entry popup (actions 10000 and 10001) for the highlighted enemyList row, placed
     * below that row, and opens the chat menu for the same entry. An empty list or no highlight
     * does nothing.
     */
    public final void showHeaderMenu() {
        if (selectedIndex2 >= 0 && this.enemyList.size() != 0) {
            SafeVector r = new SafeVector();
            selectedItem2 = selectedIndex2;
            r.addElement(new RequestPacket(LocalizedText.revengeText, this, 10000, (Chat) this.enemyList.elementAt(selectedItem2)));
            r.addElement(new RequestPacket(LocalizedText.clearText, this, 10001, (Chat) this.enemyList.elementAt(selectedItem2)));

            Config.popupMenu.showAt(r, panelX, (selectedIndex2 + 1) * rowHeight - scrollY + originY);
            showChatMenu((Chat) this.enemyList.elementAt(selectedIndex2));
        }
    }

    /**
     * Draws each RequestPacket in bossInfo as a centered button of one or two lines; the
     * highlighted row gets a different fill.
     */
    public final void paintItems(Graphics g) {

        int width = this.panelWidth - 1;
        int height = this.rowHeight - 1;
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        // After this translate, rows are drawn at content coordinates; paintScrollArrows undoes it
        // at the end.
        g.translate(0, -this.scrollY);
        for (int row = 0; row < this.bossInfo.size(); row++) {
            int x = this.originX;
            int y = this.originY + row * this.rowHeight;
            int screenY = y - this.scrollY;
            // Rows whose on-screen top lies below the view, or more than a full row above it, are
            // skipped. With originY 40, rowHeight 24 and scrollY 100, row 0 sits at 40-100 = -60,
            // which is below 16, so it is not drawn.
            if (screenY > this.originY + this.viewHeight ||
                    screenY < this.originY - this.rowHeight) {
                continue;
            }
            RequestPacket entry = (RequestPacket) this.bossInfo.elementAt(row);
            g.setColor(row == this.selectedIndex2 ? 16383818 : 15196114);
            g.fillRect(x, y, width, height);
            // Without subtext, the single line is drawn lower, at y+6; otherwise two lines are
            // drawn at y+1 and y+11.
            if (entry.subtext.equals("")) {
                Font.fontNormal.draw(g, entry.text, this.originX + this.panelWidth / 2, y + 6, 2);
            } else {
                Font.fontNormal.draw(g, entry.text, this.originX + this.panelWidth / 2, y + 1, 2);
                Font.fontNormal.draw(g, entry.subtext, this.originX + this.panelWidth / 2, y + 11, 2);
            }
        }
        paintScrollArrows(g);
    }

    /**
     * Enters mode 14 with fixed 24-pixel rows over menuEntries and resets every scroll value and
     * the page.
     */
    public final void enterMenuMode() {
        mode = 14;
        initLayout(0);
        rowHeight = 24;
        itemCount = this.menuEntries.length;
        // Example: 10 entries with viewHeight 180 give 240-180 = 60; 5 entries give -60, clamped
        // to 0, so there is no scrolling.
        maxScroll2 = itemCount * rowHeight - viewHeight;
        if (maxScroll2 < 0) {
            maxScroll2 = 0;
        }
        scrollMin = 0;
        scrollY = 0;
        // Touch mode starts with nothing highlighted; key mode starts on the first entry.
        selectedIndex2 = Config.touchScreen ? -1 : 0;
        scroll2 = 0;
        searchPage = 0;
    }

    /**
     * Works like showHeaderMenu but for friendList, with three entries (actions 8001, 8002, 8004).
     */
    public final void showContextMenu() {
        if (selectedIndex2 >= 0 && this.friendList.size() != 0) {
            SafeVector r = new SafeVector();
            selectedItem2 = selectedIndex2;
            r.addElement(new RequestPacket(LocalizedText.closeText, this, 8001, (Chat) this.friendList.elementAt(selectedItem2)));
            r.addElement(new RequestPacket(LocalizedText.clearText, this, 8002, (Chat) this.friendList.elementAt(selectedItem2)));
            r.addElement(new RequestPacket(LocalizedText.slideToText, this, 8004, (Chat) this.friendList.elementAt(selectedItem2)));
            Config.popupMenu.showAt(r, panelX, (selectedIndex2 + 1) * rowHeight - scrollY + originY);
            showChatMenu((Chat) this.friendList.elementAt(selectedIndex2));
        }
    }

    /**
     * Draws up and down arrows at the panel's right edge. Both use the same 9 by 6 region of
     * Character.iconSheet and differ only in the transform argument.
     */
    public final void paintScrollArrows(Graphics gfx) {
        // Cancels any translation left by the caller, such as the -scrollY shift, so the arrows
        // sit at fixed screen positions.
        gfx.translate(-gfx.getOffsetX(), -gfx.getOffsetY());
        // The up arrow shows once the list has scrolled more than 24 pixels with items present. It
        // always shows on the main menu in itemMode 2 when the current tab has more than one page.
        if (this.scrollY > 24 && itemCount > 0 ||
                (equals(Config.primaryMenu) &&
                        itemMode == 2 &&
                        this.pageCounts[selectedIndex] > 1)) {
            gfx.drawImageRegion(Character.iconSheet, 0, 0, 9, 6, 1, this.originX + this.panelWidth - 12,
                    this.originY + 3, 0);
        }
        // The down arrow shows while scrollY is short of maxScroll2 with items present, with the
        // same page-count exception.
        if (this.scrollY < maxScroll2 && itemCount > 0 ||
                (equals(Config.primaryMenu) && itemMode == 2 &&
                        this.pageCounts[selectedIndex] > 1)) {
            gfx.drawImageRegion(Character.iconSheet, 0, 0, 9, 6, 0, this.originX
                    + this.panelWidth - 12, this.originY + this.viewHeight - 8, 0);
        }
    }

    /**
     * In mode 17 with itemMode 2, paintList draws itemGroups[4] whatever the tab and skips its
     * first empty-group check. Tab 0 is selected.
     */
    public final void enterSpecialMode() {
        mode = 17;
        initLayout(1);
        initListFromArray();
        itemMode = 2;
        selectedIndex = 0;
    }

    /**
     * Routes a click by tab and by which instance received it. Tab 0 on the main menu opens the
     * item action menu. Tab 0 on the sub menu, or tab 2, offers a choose popup (action 8000) for
     * an item from the handling panel's alertQueue. On tab 1 the last three rows are controls and
     * the rows before them are items.
     */
    public final void handleClick() {

        if (selectedIndex == 0 && this.equals(Config.primaryMenu)) {
            showItemActionMenu();
        } else {
            if (selectedIndex == 0 && this.equals(Config.secondaryMenu) || selectedIndex == 2) {
                if (this.equals(Config.secondaryMenu)) {
                    selectedItem = ((SpriteData2) Config.secondaryMenu
                            .alertQueue.elementAt(selectedIndex2));
                } else {
                    selectedItem = ((SpriteData2) Config.primaryMenu
                            .alertQueue.elementAt(selectedIndex2));
                }
                Log.print("toi day select= " + selectedIndex2);
                SafeVector r = new SafeVector();
                r.addElement(new RequestPacket(LocalizedText.chooseText, this, 8000, this.selectedItem));
                if (this.selectedItem != null) {
                    Config.popupMenu.showAt(r, this.panelX, (selectedIndex2 + 1) * rowHeight - scrollY + this.originY);
                    buildInfo(this.selectedItem);
                } else {
                    activeMenu = null;
                }
            }
            if (selectedIndex == 1) {
                // Example: with itemCount 8, row 5 opens money entry, row 6 toggles the trade
                // lock, row 7 asks for confirmation, and rows 0 to 4 are items.
                if (selectedIndex2 == itemCount - 3) {
                    // Money cannot be entered while the trade is locked.
                    if (active3) {
                        return;
                    }
                    // The dialog is created and opened once, owned by Config.primaryMenu, and reused
                    // after that. Its x is Config.screenHeight minus 35 minus the shared Dialog's
                    // box width.
                    if (inputDialog == null) {
                        inputDialog = new Dialog();
                        inputDialog.input.panelX = Config.screenHeight - 35 - Dialog.getInstance().input.
                                boxWidth;
                        inputDialog.open();
                        inputDialog.owner = Config.primaryMenu;
                    }
                    // Each open resets the title, label and text and limits input to 10
                    // characters; touch mode also shows the input.
                    inputDialog.title = LocalizedText.enterMoneyTradeText;
                    inputDialog.input.label = LocalizedText.enterMoneyText;
                    inputDialog.currentText = "";
                    inputDialog.visible = true;
                    inputDialog.input.setLength(1);
                    inputDialog.input.maxLength = 10;
                    if (Config.touchScreen) {
                        inputDialog.input.show();
                    }
                } else if (selectedIndex2 == itemCount - 2) {
                    // If active is set, this click only clears it and the lock stays as it was.
                    if (!active) {
                        active3 = !active3;
                        if (active3) {
                            // Locking sends command byte 5. Unlocking first resets state and
                            // input, then sends command byte 3.
                            GameClient.getInstance().sendCommand((byte) 5, -1,
                                    (byte) -1, -1);
                        } else {
                            resetState2();
                            Input.resetInput();
                            GameClient.getInstance()
                                    .sendCommand((byte) 3, -1, (byte) -1, -1);
                        }
                    } else {
                        active = false;
                    }
                }

                else if (selectedIndex2 == itemCount - 1) {
                    // The question is shown only when the trade is locked, active is clear and
                    // tradeConfirmed is set. Yes answers with 7002, no with 4005.
                    if (active3 && !active && tradeConfirmed) {
                        Config.showConfirm(LocalizedText.tradeItemsQuestionText,
                                new RequestPacket(LocalizedText.yesText, this, 7002,
                                null),
                                new RequestPacket(LocalizedText.noText, this, 4005,
                                null));
                    }
                } else {

                    // Item rows cannot be picked while the trade is locked.
                    if (active3) {
                        return;
                    }
                    selectedItem = ((SpriteData2) Config.primaryMenu
                            .alertQueue.elementAt(selectedIndex2));
                    SafeVector r = new SafeVector();
                    r.addElement(new RequestPacket(LocalizedText.chooseText, this, 8000, this.selectedItem));
                    if (this.selectedItem != null) {
                        Config.popupMenu.showAt(r, panelX, (selectedIndex2 + 1) * rowHeight - scrollY + originY);
                        buildInfo(this.selectedItem);
                    } else {
                        activeMenu = null;
                    }
                }
            }

            // In touch mode the highlight is cleared after handling; the early returns above leave
            // it set.
            if (Config.touchScreen) {
                selectedIndex2 = -1;
            }
        }
    }

    /**
     * Paints the current tab's item rows: a 24-pixel icon column plus a text area with name,
     * detail line, prices and sale state. Any exception is caught and printed along with
     * debugStage.
     */
    public final void paintList(Graphics gfx) {
        try {
            // Mode 1 on the last tab, with no sub panel and outside itemMode 2, is drawn by
            // paintList2 instead.
            if (mode == 1 && selectedIndex == tabTitles.length - 1 && Config.secondaryMenu == null && itemMode != 2) {
                paintList2(gfx);
                return;
            }
            gfx.setColor(0xff0000);
            gfx.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
            if (itemMode == 2 && equals(Config.primaryMenu)) {
                // Overscroll hints for touch on tabs 0 to 3: past 50 pixels the drawn hint
                // appears, nearer than that a text line. With maxScroll2 100, scrollY 130 shows
                // the hold-up text and 160 the drawn hint; scrollY -20 shows the hold-down text.
                if (selectedIndex <= 3 && Config.touchScreen) {
                    if (scrollY < -50) {
                        Config.drawHint(this.originX + this.panelWidth / 2, this.originY + 30, gfx);
                    } else if (scrollY < 0) {
                        Font.fontTitle.draw(gfx, LocalizedText.holdDownHintText,
                                this.originX + this.panelWidth / 2,
                                this.originY + 15, 2);
                    } else if (maxScroll2 >= 0) {
                        if (scrollY > maxScroll2 + 50) {
                            Config.drawHint(this.originX + this.panelWidth / 2,
                                    this.originY + this.viewHeight - 30, gfx);
                        } else if (scrollY > maxScroll2) {
                            Font.fontTitle.draw(gfx, LocalizedText.holdUpHintText,
                                    this.originX + this.panelWidth / 2,
                                    this.originY + this.viewHeight - 25, 2);
                        }
                    }

                }
                // An empty group shows a message and returns before the translate, so no scroll
                // arrows are painted. Mode 17 skips this check and is tested on group 4 below.
                if (GameContext.current().itemGroups[selectedIndex].length == 0 && mode != 17) {

                    Font.fontTitle.draw(gfx, LocalizedText.noItemsToBuyText,
                            this.originX + this.panelWidth / 2, this.originY + this.viewHeight / 2 - 10, 2);
                    return;

                }
            }
            gfx.translate(0, -this.scrollY);
            SpriteData2[] rows = GameContext.current().itemGroups[selectedIndex];
            // Tab 4, and mode 17, in itemMode 2 always list itemGroups[4].
            if (itemMode == 2 && (selectedIndex == 4 || mode == 17)) {
                rows = GameContext.current().itemGroups[4];
                if (rows.length == 0) {
                    Font.fontTitle.draw(gfx, LocalizedText.noItemsToBuyText,
                            this.originX + this.panelWidth / 2, this.originY + this.viewHeight / 2 - 10, 2);
                    return;
                }
            }
            for (int i = 0; i < rows.length; i++) {
                final int x = this.originX;
                final int iconX = this.originX + 26;
                final int y = this.originY + i * this.rowHeight;
                final int width = this.panelWidth - 26;
                final int height = this.rowHeight - 1;
                final int screenY = y - this.scrollY;
                // Same visibility test as paintItems, in content coordinates after the translate.
                if (screenY > this.originY + this.viewHeight ||
                        screenY < this.originY - this.rowHeight) {
                    continue;
                }
                // The selected row gets different fills for both the text area and the icon
                // column.
                gfx.setColor(i == this.selectedIndex2 ? 16383818 : 15196114);
                gfx.fillRect(iconX, y, width, height);
                gfx.setColor(i == this.selectedIndex2 ? 9541120 : 9993045);
                gfx.fillRect(x, y, 24, height);

                final SpriteData2 entry = rows[i];

                if (entry != null) {
                    Font font = Font.fontPlain;
                    // Stamped entries get the highlight font only in itemMode 2, on tabs 0 to 3,
                    // in a panel other than the sub menu, and only for names under 20 characters.
                    if (entry.stamp != 0 && this.itemMode == 2 && selectedIndex <= 3 && !equals(Config.secondaryMenu)
                            && entry.info.name.length() < 20) {
                        font = Font.fontHighlight;
                    }
                    String suffix = "";
                    if (entry.entries != null) {
                        // An entry with code 72 adds a " [+amount]" suffix. Code 41 with amount 1
                        // to 4 picks getFont(0), 2, 8 or 7. The last matching entry wins, and
                        // other amounts keep the earlier font.
                        for (int k = 0; k < entry.entries.length; k++) {
                            if (entry.entries[k].type.code == 72) {
                                suffix = " [+" + entry.entries[k].amount + "]";
                            }
                            if (entry.entries[k].type.code == 41) {
                                switch (entry.entries[k].amount) {
                                case 1:
                                    font = getFont(0);
                                    break;
                                case 2:
                                    font = getFont(2);
                                    break;
                                case 3:
                                    font = getFont(8);
                                    break;
                                case 4:
                                    font = getFont(7);
                                    break;
                                }
                            }
                        }
                    }
                    font.draw(gfx, entry.info.name + suffix, x + 31, y + 1, 0);

                    if (entry.entries != null && entry.entries.length > 0) {
                        String detail = "";
                        // The detail line comes from the first entry unless its code is 102 or
                        // 107, which leave it blank.
                        if (entry.entries[0] != null && entry.entries[0].type.code != 102 && entry.entries[0].type.code != 107) {
                            detail = "" + entry.entries[0].describe();
                        }

                        Font detailFont = Font.fontGold;
                        // A negative status turns the detail red, except for info.type 5.
                        if (entry.status < 0 && entry.info.type != 5) {
                            detailFont = Font.fontRed;
                        }
                        if (this.itemMode == 2) {
                            int optionCount = entry.entries.length;
                        }
                        // In itemMode 2 the detail is drawn only when saleStatus is at most 1, so
                        // rows with status 2 show no detail.
                        if (this.itemMode != 2 || this.itemMode == 2 && entry.saleStatus <= 1) {
                            detailFont.draw(gfx, detail, x + 31, y + 11,
                                    0);
                        }
                    }

                    // A positive extraPrice is drawn right-aligned against the row's right edge,
                    // next to its icon.
                    if (entry.extraPrice > 0) {
                        IconDrawer.drawIcon(entry.extraIcon, iconX + width - 7, y + 9, 0, 3, gfx);
                        Font.fontGreen.draw(gfx, Log.formatInt(entry.extraPrice), iconX + width - 15, y + 1, 1);
                    }
                    if (entry.goldPrice != 0 || entry.gemPrice != 0) {
                        // Applies only outside itemMode 2 and only to items with no expireTime.
                        // When both prices are positive they stack at y+1 and y+12; otherwise the
                        // one positive price uses the top line.
                        if (this.itemMode != 2 && entry.expireTime == 0L) {
                            if (entry.goldPrice > 0 && entry.gemPrice > 0) {
                                if (entry.goldPrice > 0) {
                                    gfx.drawSprite(avatarFrame, iconX + width - 7, y + 7, 3);
                                    Font.fontBlue
                                            .draw(gfx, Log.formatInt(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    gfx.drawSprite(avatarIcon, iconX + width - 7, y + 18, 3);
                                    Font.fontHighlight
                                            .draw(gfx, Log.formatInt(entry.gemPrice), iconX + width - 15, y + 12, 1);
                                }
                            } else {
                                if (entry.goldPrice > 0) {
                                    gfx.drawSprite(avatarFrame, iconX + width - 7, y + 7, 3);
                                    Font.fontBlue
                                            .draw(gfx, Log.formatInt(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    gfx.drawSprite(avatarIcon, iconX + width - 7, y + 7, 3);
                                    Font.fontHighlight
                                            .draw(gfx, Log.formatInt(entry.gemPrice), iconX + width - 15, y + 1, 1);
                                }
                            }
                        }

                        // shop prices turn orange when the player cannot afford them
                        if (this.itemMode == 2 && this.selectedIndex <= 3 && !this.equals(Config.secondaryMenu)) {
                            // Same stacking as above, but each price is compared with
                            // GameContext.current() gold or gems and formatted with
                            // Log.formatNumber.
                            if (entry.goldPrice > 0 && entry.gemPrice > 0) {
                                if (entry.goldPrice > 0) {
                                    gfx.drawSprite(avatarFrame, iconX + width - 7, y + 7, 3);
                                    (GameContext.current().gold < entry.goldPrice ? Font.fontOrange : Font.fontBlue)
                                            .draw(gfx, Log.formatNumber(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    gfx.drawSprite(avatarIcon, iconX + width - 7, y + 18, 3);
                                    (GameContext.current().gems < entry.gemPrice ? Font.fontOrange : Font.fontHighlight)
                                            .draw(gfx, Log.formatNumber(entry.gemPrice), iconX + width - 15, y + 12, 1);
                                }
                            } else {
                                if (entry.goldPrice > 0) {
                                    gfx.drawSprite(avatarFrame, iconX + width - 7, y + 7, 3);
                                    (GameContext.current().gold < entry.goldPrice ? Font.fontOrange : Font.fontBlue)
                                            .draw(gfx, Log.formatNumber(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    gfx.drawSprite(avatarIcon, iconX + width - 7, y + 7, 3);
                                    (GameContext.current().gems < entry.gemPrice ? Font.fontOrange : Font.fontHighlight)
                                            .draw(gfx, Log.formatNumber(entry.gemPrice), iconX + width - 15, y + 1, 1);
                                }
                                // With a single price, the entry's caption is also drawn
                                // right-aligned one Font.fontOrange line lower. Any failure there
                                // is ignored, so the rest of the row still draws.
                                try {
                                    Font captionFont = Font.fontHighlight;
                                    GameContext.current().nickname.equals(entry.caption);
                                    captionFont.draw(gfx, entry.caption, iconX + width, y + 1 + Font.fontOrange.lineHeight, 1);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    final short itemIcon = entry.info.iconId;
                    // The icon is centered in the 24-pixel column.
                    IconDrawer.drawIcon(itemIcon, x + 12, y + height / 2, 0, 3, gfx);
                    // Counts of 1 or less are not drawn.
                    if (entry.count > 1) {
                        Font.fontSmall.draw(gfx, "" + entry.count, x + 24, y + height - Font.fontSmall.lineHeight, 1);
                    }
                    // New items blink: the marker shows when Config.frameCounter % 10 is 6 to 9, four
                    // ticks out of every ten.
                    if (entry.isNew && (Config.frameCounter % 10) > 5) {
                        gfx.drawSprite(MenuScreen.arrowImage, x + 12, y + 19, 3);
                    }
                }
                // Sale overlay for the sub panel, or tab 4, in itemMode 2. Status 1 shows the
                // selling label and status 2 the sold label, each with the gold price, or the gem
                // price when gold is -1. Other statuses draw nothing.
                if (itemMode == 2 && (equals(Config.secondaryMenu) || selectedIndex == 4)) {
                    switch (entry.saleStatus) {
                        case 1: {
                            Font.fontLarge.draw(gfx, LocalizedText.sellingText, iconX + width - 5, y + 1, 1);
                            if (entry.goldPrice != -1) {
                                gfx.drawSprite(avatarFrame, iconX + width - 7, y + 19, 3);
                                Font.fontBlue.draw(gfx, Log.formatNumber(entry.goldPrice), iconX + width - 15, y + 13, 1);
                            } else {
                                if (entry.gemPrice != -1) {
                                    gfx.drawSprite(backIcon, iconX + width - 7, y + 17, 3);
                                    Font.fontOrange.draw(gfx, Log.formatNumber(entry.gemPrice), iconX + width - 15, y + 11, 1);
                                }
                            }
                            break;
                        }
                        case 2: {
                            Font.fontGreen.draw(gfx, LocalizedText.soldText, iconX + width - 5, y + 1, 1);
                            if (entry.goldPrice != -1) {
                                gfx.drawSprite(avatarFrame, iconX + width - 7, y + 17, 3);
                                Font.fontBlue.draw(gfx, Log.formatNumber(entry.goldPrice), iconX + width - 15, y + 11, 1);
                            } else {
                                if (entry.gemPrice != -1) {
                                    gfx.drawSprite(backIcon, iconX + width - 7, y + 17, 3);
                                    Font.fontOrange.draw(gfx, Log.formatNumber(entry.gemPrice), iconX + width - 15, y + 11, 1);
                                }
                            }
                            break;
                        }
                    }
                }
                // Values 7, 8 and 9 mark the end of each row, the end of the loop and the end of
                // the arrows; the catch block prints the last one reached.
                debugStage = 7;
            }
            debugStage = 8;
            paintScrollArrows(gfx);
            debugStage = 9;
        } catch (Exception e) {
            e.printStackTrace();
            Log.print("tt >>:" + debugStage);
        }
    }

    /**
     * Returns to mode 0 with layout 0 and reruns the initializer for the current tab; tab 0 gets
     * no extra setup.
     */
    public final void resetState() {
        mode = 0;
        initLayout(0);
        if (selectedIndex == 1) {
            initTabCount(true);
        }
        if (selectedIndex == 2) {
            layoutRows();
        }
        if (selectedIndex == 3) {
            // Tab 3 loads options only when labels has exactly four rows; any other size goes to
            // initSelection.
            if (labels.length == 4) {
                loadOptions();
            } else {
                initSelection();
            }
        }

        if (selectedIndex == 4) {
            loadOptions();
        }
    }
}
