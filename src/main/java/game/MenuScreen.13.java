/*
 * Drives a slide-in menu panel: it holds the list rows, the scroll state and page state, and the
 * quantity-input and confirm dialogs used to buy or use items. Setup methods such as
 * resetListSize, resetListView, enterListMode and updateLayout set itemCount and rowHeight, derive
 * bottomBound, restore scroll from rowOffsets and clamp it. The draw methods clip to the view,
 * shift by -scrollY and skip rows that are out of sight. updateScroll2 runs once per frame and
 * does several jobs in turn: it turns pages on overscroll, eases the panel's slide, finishes a
 * slide-out by running queued work, applies fling inertia and eases the scroll, and finally saves
 * the scroll offset. onDone clears the purchase state that updateScrollLimits sets.
 */
package game;

public final class MenuScreen implements Callback, MessageListener {
    public static final Backdrop backIcon;
    public static final Backdrop cursorIcon;
    public static int maxPanelWidth;
    public boolean enabled;
    public int queueCount;
    public SpriteData2 lastItem;
    public int pageIndex;
    public GameSession dialog;
    public boolean emptyState;
    public int mode;
    public boolean requestData;
    public int selectedIndex;
    public boolean finished;
    public int tabStartX;
    public String[][] tabNames;
    public boolean dirty;
    public String[] items;
    public String[] descriptions;
    public int scrollSpeed;
    public int[] costs;
    public int[] counts;
    public int itemCount;
    public int[] entries;
    public boolean inputActive;
    public ItemEntry[] itemSlots;
    public SafeVector altList;
    public int columnCount2;
    public short itemId;
    public boolean active2;
    public boolean bounceEnabled;
    public int panelX;
    public int panelWidth;
    public int panelHeight;
    public Backdrop iconWarning;
    public int rowHeight;
    public int tabWidth;
    public String[] labels2;
    public int cellSize;
    public int cellCount;
    public int scrollMin;
    /**
     * Current scroll offset in pixels, between 0 and bottomBound once clamped; scrollMin is the
     * position it eases toward.
     */
    public int scrollY;
    public int dragStart;
    public int bottomBound;
    /**
     * Saved scroll offset for each selectedIndex, written every frame by updateScroll2 and read
     * back by the reset methods.
     */
    public int[] rowOffsets;
    public GameContext activeTab;
    /**
     * Target slide position of the panel; scrollY2 is the current one, which updateScroll2 eases
     * toward this value.
     */
    public int scrollX;
    public int listTotal;
    public int scrollY2;
    public boolean closing;
    public int viewX;
    public int viewY;
    public int spacing;
    public int viewWidth;
    public int viewHeight;
    public boolean pendingRequest;
    public int x;
    public int lastX;
    public SpriteData2 pendingItem;
    public int activeMenuIndex;
    public final SafeVector actionQueue = new SafeVector();
    /**
     * -1 means no purchase is pending; otherwise 0, 1 or 3 selects the gold, gem or ruby price
     * used by updateScrollLimits.
     */
    public byte pendingPriceType = -1;
    public int lastKind = -1;
    public final SafeVector listData;
    public final SafeVector commands;
    public final SafeVector detailList;
    public final SafeVector extraList;
    public final SafeVector optionList;
    public final SafeVector historyList;
    public final SafeVector resultList;
    public final SafeVector entryList;
    public final SafeVector commandValues;
    /**
     * 0 anchors the panel at the left edge and 1 anchors it at the right edge (see layoutView).
     */
    public int lastAction;
    public int itemMode;
    public int closeTimer;
    public String subtitleText;
    public String[] captions;
    public int displayCount;
    public final int[] commandIds;
    public byte currentTab;
    public final ActionHandler closeButton;

    public final boolean isEditing() { return mode == 1; }

    public final void updatePage(int total, boolean keepOffset) {
        // pages of 20 entries each
        int pageCount = total / 20 + (total % 20 > 0 ? 1 : 0);
        // Example: with viewX 10, cellSize 40 and pointerX 140, the page is 130 / 40 = 3, which
        // the next check clamps to 2 when there are 3 pages.
        pageIndex = (Config.pointerX - viewX) / cellSize;
        if (pageIndex > pageCount - 1) {
            pageIndex = pageCount - 1;
        }
        // Integer division rounds toward zero, so a pointer up to one cell left of viewX already
        // gives 0. This check also covers pointers farther left, which would otherwise give a
        // negative page.
        if (Config.pointerX < viewX) {
            pageIndex = 0;
        }
        initTabCount(keepOffset);
    }

    @Override
    public final void onDone() {
        if (dialog != null) {
            // Puts the field back to input type 0 and removes focus. The global focus is cleared
            // only if it still points at this field, so focus that has moved elsewhere is left
            // alone.
            dialog.textField.setInputMode(0);
            MenuItem field = dialog.textField;
            field.focused = false;
            if (MenuItem.focusedItem == field) {
                MenuItem.focusedItem = null;
            }
        }
        // Drops the purchase state stored by updateScrollLimits, so a later input cannot buy the
        // old item.
        pendingItem = null;
        pendingPriceType = -1;
        lastItem = null;
        lastKind = -1;
    }

    public final void showUseItemConfirm(byte type, String itemName, byte loc, byte sub) {
        Config.closeDialog();
        DiagLogger.logEvent("ITEM_USE_CONFIRM_DLG", DiagLogger.screenName, "CMD_-43_USE_ITEM", 200, "NONE", "NONE", "type=" + type + ",where=" + loc + ",index=" + sub);

        UseItemRequest request = new UseItemRequest();
        request.type = type;
        request.index = sub;
        request.where = loc;

        // The yes button carries the request under action 2004; the no button uses 4005 with no
        // payload. Both are reported back to this object as the Callback.
        Config.showConfirm(itemName, new ActionHandler(LocalizedText.yesText, this, 2004, request), new ActionHandler(LocalizedText.noText, this, 4005, null));
    }

    public final void updateLayout() {
        itemCount = BossTracker.getInstance().getBossCount();
        rowHeight = 28;
        activeMenuIndex = Config.touchScreen ? -1 : 0;
        // Example: 10 bosses at 28 px in a 200 px view gives a maximum scroll of 80. A list
        // shorter than the view clamps to 0.
        bottomBound = itemCount * 28 - viewHeight;
        if (bottomBound < 0) {
            bottomBound = 0;
        }
        if (scrollY < 0) {
            scrollY = 0;
            scrollMin = 0;
        }
        if (scrollY > bottomBound) {
            scrollY = bottomBound;
            scrollMin = bottomBound;
        }
    }

    public final void drawItems(CanvasDrawer g) {
        g.setColor(0xFF0000);
        g.setClip(viewX, viewY, viewWidth, viewHeight);
        // Rows are drawn at content coordinates and the translation moves them up by scrollY. The
        // visibility test below therefore subtracts scrollY itself.
        g.translate(0, -scrollY);

        // Expects descriptions to have at least as many entries as items.
        for (int i = 0; i < items.length; i++) {
            int slotY = viewY + i * rowHeight;
            int boxH = rowHeight - 1;
            int drawY = slotY - scrollY;
            // A row is drawn only if its top lies between one row above the view and the view's
            // bottom edge, so partly visible rows still show.
            if (drawY <= viewHeight + viewY && drawY >= viewY - rowHeight) {
                // Highlights the row equal to activeMenuIndex; -1 (touch mode) matches no row.
                g.setColor(i == activeMenuIndex ? 0xF9FF4A : 0xE7DFD2);
                g.fillRect(viewX, slotY, viewWidth, boxH);
                Font.boldFont.drawString(g, items[i], 5, slotY + 1, 0);
                Font.normalFont.drawString(g, descriptions[i], 5, slotY + 11, 0);
            }
        }

        paintScrollArrows(g);
    }

    public final void resetListSize() {
        itemCount = rowCountFor(GameContext.getPlayer().bagItems.length);
        rowHeight = 24;
        bottomBound = itemCount * 24 - viewHeight;
        if (bottomBound < 0) {
            bottomBound = 0;
        }
        // Restores the scroll saved for the current selection, then clamps it, since the list may
        // have shrunk since it was saved.
        scrollY = scrollMin = rowOffsets[selectedIndex];
        if (scrollY < 0) {
            scrollY = 0;
            scrollMin = 0;
        }
        if (scrollY > bottomBound) {
            scrollY = bottomBound;
            scrollMin = bottomBound;
        }
        activeMenuIndex = Config.touchScreen ? -1 : 0;
    }

    public final void drawEntryList(CanvasDrawer g) {
        g.setColor(0xFF0000);
        g.setClip(viewX, viewY, viewWidth, viewHeight);
        g.translate(0, -scrollY);

        String[] name = GameUtils.topUpLabels;
        String[] price2 = GameUtils.topUpPrices;

        // Always draws five rows, so topUpLabels and topUpPrices each need at least five entries.
        for (int i = 0; i < 5; i++) {
            int slotX = viewX;
            int slotY = viewY + i * rowHeight;
            int slotW = viewWidth;
            int boxH = rowHeight - 1;
            int drawY = slotY - scrollY;
            if (drawY <= viewHeight + viewY && drawY >= viewY - rowHeight) {
                g.setColor(i == activeMenuIndex ? 0xF9FF4A : 0xE7DFD2);
                g.fillRect(slotX, slotY, slotW, boxH);
                Font.normalFont.drawString(g, name[i], slotX + 5, slotY + 6, 0);
                // The price is placed 2 px from the row's right edge, while the name sits 5 px in
                // from the left.
                Font.normalFont.drawString(g, price2[i], slotX + slotW - 2, slotY + 6, 1);
            }
        }

        paintScrollArrows(g);
    }

    public final void initSelection() {
        Assets.showPanelHint = false;
        rowHeight = 24;
        // A 0 stored in entries[3] is replaced by -1.
        if (entries != null && entries[3] == 0) {
            entries[3] = -1;
        }
        // Two fixed rows, plus one per clan member when the player has a clan.
        itemCount = 2;
        if (GameContext.getPlayer().clan != null) {
            requestData = true;
            finished = false;
            emptyState = false;
        } else {
            requestData = false;
            finished = false;
            emptyState = true;
        }
        if (GameContext.getPlayer().clan != null) {
            itemCount = ClanRegistry.members.size() + 2;
        }

        setupLayout();
        queueCount = -1;

        // The input session is created only once and is reused on later calls.
        if (dialog == null) {
            dialog = new GameSession();
            dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
            dialog.init();
            dialog.listener = Config.primaryMenu;
        }
        if (GameContext.getPlayer().clan == null) {
            subtitleText = LocalizedText.notInClanText;
            GameClient.getInstance().requestClanList("");
        }
        // Unlike the entries[3] write above, this line is not guarded against null, so entries
        // must be set by the time this runs.
        activeMenuIndex = entries[selectedIndex];
        if (Config.touchScreen) {
            activeMenuIndex = -1;
        }
    }

    public final void updateScroll2() {
        try {
            if (closeTimer > 0) {
                closeTimer--;
            }
            // dragging past either end of a paged list turns the page
            if (inputActive && equals(Config.primaryMenu) && itemMode == 2 && costs[selectedIndex] > 1) {
                if (scrollY < -50) {
                    GameUtils.showDefaultMessage();
                    inputActive = false;
                    if (counts[selectedIndex] <= 0) {
                        // Going back from the first page wraps around: with costs 5 and counts 0,
                        // page 4 is requested.
                        GameClient.getInstance().requestPage((byte) 4, -1, (byte) selectedIndex, costs[selectedIndex] - 1, -1);
                    } else {
                        GameClient.getInstance().requestPage((byte) 4, -1, (byte) selectedIndex, counts[selectedIndex] - 1, -1);
                    }
                } else if (scrollY > bottomBound + 50) {
                    inputActive = false;
                    GameUtils.showDefaultMessage();
                    // Going forward from the last page wraps to 0: with costs 5 and counts 4, page
                    // 0 is requested.
                    if (counts[selectedIndex] >= costs[selectedIndex] - 1) {
                        GameClient.getInstance().requestPage((byte) 4, -1, (byte) selectedIndex, 0, -1);
                    } else {
                        GameClient.getInstance().requestPage((byte) 4, -1, (byte) selectedIndex, counts[selectedIndex] + 1, -1);
                    }
                }
            }

            if (closing) {
                closing = false;
                // A closing panel gets an off-screen target: viewWidth for a left panel, or the
                // screen width for a right panel.
                scrollX = (lastAction == 0) ? viewWidth : Config.screenWidth;
                dirty = false;
            }

            // slide the panel towards its target position
            if (scrollY2 != scrollX && (!dirty || scrollX >= viewWidth - 10 || scrollX == Config.screenWidth)) {
                // Moves half the remaining distance per frame and carries the low bits as a
                // remainder. Example: a gap of 100 with remainder 0 gives 400, a step of 50 and a
                // new remainder of 0.
                int var6 = (scrollX - scrollY2) * 4 + columnCount2;
                scrollY2 += var6 >> 3;
                columnCount2 = var6 & 15;
            }
            // Snaps once within 10 px, so the slide ends instead of creeping forward.
            if (Math.abs(scrollX - scrollY2) < 10) {
                scrollY2 = scrollX;
            }

            // panel fully slid out: close it and run pending actions
            if (lastAction == 0 && scrollX >= viewWidth - 10 && scrollY2 >= viewWidth - 10 || lastAction == 1 && scrollX >= Config.screenWidth - 10 && scrollY2 >= Config.screenWidth - 10) {
                active2 = false;
                closing = false;
                dirty = false;

                for (int i = 0; i < actionQueue.size(); ++i) {
                    ((SpriteData2) actionQueue.elementAt(i)).highlighted = false;
                }
                actionQueue.removeAllElements();

                if (pendingRequest) {
                    pendingRequest = false;
                    // Nothing is sent unless the player has a positive character id and a status
                    // other than 14.
                    if (GameContext.getPlayer().charId > 0L && GameContext.getPlayer().status != 14) {
                        GameUtils.showDefaultMessage();
                        if (this.mode == 3) {
                            GameClient.getInstance().selectItem(this.activeMenuIndex);
                        } else if (this.mode == 14) {
                            GameClient client = GameClient.getInstance();
                            Logger.log("request magic tree");
                            Message msg = null;
                            try {
                                // Message -91 carries the selected row index as one byte.
                                msg = new Message((byte) -91);
                                msg.writer.writeByte(activeMenuIndex);
                                client.session.send(msg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                msg.cleanup();
                            }
                        }
                    }
                }

                if (bounceEnabled) {
                    bounceEnabled = false;
                    // The first diff commands have no matching value, so their selection id is the
                    // row index itself. Example: 5 commands and 3 values give diff 2; row 1 sets
                    // id 1, while row 3 parses value 1.
                    int diff = commands.size() - commandValues.size();
                    if (GameContext.getPlayer().selection != null) {
                        if (activeMenuIndex - diff < 0) {
                            GameContext.getPlayer().selection.selectedId = activeMenuIndex;
                        } else {
                            GameContext.getPlayer().selection.selectedId = Short.parseShort((String) commandValues.elementAt(activeMenuIndex - diff));
                        }
                    }
                    ((ActionHandler) commands.elementAt(activeMenuIndex)).perform();
                }

                // Both command lists are emptied after any queued command has run, so the next
                // menu starts empty.
                commands.removeAllElements();
                commandValues.removeAllElements();
                activeTab = null;
            }

            if (bottomBound <= 0) {
                // A list that fits in the view eases back to 0 and snaps once it is within 4 px.
                if (scrollY != 0 && !dirty && Math.abs(scrollY = MathUtils.ease(0, scrollY, 2, scrollY)) < 4) {
                    scrollY = 0;
                }
                scrollMin = 0;
                scrollSpeed = 0;
            } else {
                if (scrollSpeed != 0 && !dirty) {
                    // Fling inertia. Example: a speed of 1500 moves the target by 15 px, then
                    // decays by a tenth to 1350. The fling stops once the speed's magnitude drops
                    // below 100.
                    scrollMin += scrollSpeed / 100;
                    // When the target hits an end it is clamped, and scrollY is left for the
                    // easing step below to pull in.
                    if (scrollMin < 0) {
                        scrollMin = 0;
                    } else if (scrollMin > bottomBound) {
                        scrollMin = bottomBound;
                    } else {
                        scrollY = scrollMin;
                    }
                    scrollSpeed = scrollSpeed * 9 / 10;
                    if (scrollSpeed < 100 && scrollSpeed > -100) {
                        scrollSpeed = 0;
                    }
                }

                if (scrollY != scrollMin && !dirty) {
                    // Moves a quarter of the gap per frame and keeps the low 4 bits as a
                    // remainder. Example: a gap of 40 gives 160 >> 4 = 10 px.
                    int var9 = (scrollMin - scrollY << 2) + dragStart;
                    scrollY += var9 >> 4;
                    dragStart = var9 & 15;
                }
            }
            // Stored per selection so the reset methods can restore it later.
            rowOffsets[selectedIndex] = scrollY;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public final void resetListView() {
        // One row per queued item plus one extra row.
        itemCount = actionQueue.size() + 1;
        rowHeight = 24;
        bottomBound = itemCount * 24 - viewHeight;
        if (bottomBound < 0) {
            bottomBound = 0;
        }
        scrollY = scrollMin = rowOffsets[selectedIndex];
        if (scrollY < 0) {
            scrollY = 0;
            scrollMin = 0;
        }
        if (scrollY > bottomBound) {
            scrollY = bottomBound;
            scrollMin = bottomBound;
        }
        activeMenuIndex = Config.touchScreen ? -1 : 0;
    }

    public final void layoutView() {
        // Example: with a 240 px panel, viewWidth is 236 and tabWidth is 47, or 52 when there are
        // fewer than five tabs.
        panelWidth = Math.min(maxPanelWidth, Config.screenWidth);
        panelHeight = Config.screenHeight;
        viewWidth = panelWidth - 4;
        viewHeight = Config.screenHeight - 96;
        if (lastAction == 0) {
            viewX = 2;
            panelX = 0;
            scrollX = 0;
            // The current slide position is kept while closing, so a slide-out in progress is not
            // jumped.
            if (!closing) {
                scrollY2 = 0;
            }
        } else if (lastAction == 1) {
            viewX = Config.screenWidth - viewWidth;
            panelX = viewX - 2;
            scrollX = Config.screenWidth - panelWidth;
            if (!closing) {
                scrollY2 = scrollX;
            }
        }
        tabWidth = panelWidth / 5 - 1;
        if (tabNames != null) {
            if (tabNames.length < 5) {
                tabWidth = panelWidth / 5 + 4;
            }
            // Centres the row of tabs within the view.
            tabStartX = viewWidth / 2 + viewX - tabNames.length * tabWidth / 2;
        }
        // Recomputed because the panel height depends on the screen size.
        bottomBound = itemCount * rowHeight - viewHeight;
        if (bottomBound < 0) {
            bottomBound = 0;
        }
        if (scrollY > bottomBound) {
            scrollY = bottomBound;
            scrollMin = bottomBound;
        }

        if (closeButton != null) {
            if (Config.touchScreen) {
                // On touch screens the close button sits near the top; otherwise it sits at the
                // bottom-right corner.
                closeButton.x = 156;
                closeButton.y = 3;
            } else {
                closeButton.x = Config.screenWidth - 19;
                closeButton.y = Config.screenHeight - 19;
            }
        }
    }

    public final void resetToMain() {
        mode = 8;
        initLayout(0);
        rowHeight = 24;
        // initScroll runs before selectedIndex is reset to 0, so it still sees the previous
        // selection.
        initScroll();
        activeMenuIndex = Config.touchScreen ? -1 : 0;
        selectedIndex = 0;
    }

    public final void updateScrollLimits(SpriteData2 item, byte price) {
        if (item != null && item.template != null) {
            long amount;
            // Price type 0 reads gold, 1 gems and 3 rubies. Any other type yields -1, and a
            // non-positive price returns without opening anything.
            if (price == 0) {
                amount = item.goldPrice;
            } else if (price == 1) {
                amount = item.gemPrice;
            } else if (price != 3) {
                amount = -1L;
            } else {
                amount = item.rubyPrice;
            }
            if (amount <= 0L) {
                return;
            }
            String errMsg = AutoPlay.getBuyBlockReason(GameContext.getPlayer(), price, amount);
            if (errMsg != null) {
                // Falls back to "ID " plus the template id when the name is null or empty.
                String itemName = item.template.name != null && !item.template.name.isEmpty() ? item.template.name : Messages.join("ID ", item.template.id);
                Notifier box = Assets.notifier;
                if (box != null) {
                    box.show(errMsg + " \u0111\u1ec3 mua " + itemName + "!", 0);
                }
                return;
            }
            Config.closeDialog();
            // Clears held-key and repeat state so a key still pressed does not feed into the new
            // input field.
            Config.clearKeyPressed();
            MenuItem.repeating = false;
            MenuItem.repeatStart = 0L;
            MenuItem.repeatDelay = 0L;
            // Remembered for the quantity dialog's listener, which is this object; onDone clears
            // them again.
            pendingItem = item;
            pendingPriceType = price;
            if (dialog == null) {
                dialog = new GameSession();
            }
            dialog.init();
            dialog.listener = this;
            dialog.title = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n mua";
            dialog.textField.hint = !LocalizedText.enterQuantityText.isEmpty() ? LocalizedText.enterQuantityText : "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng";
            dialog.textField.setInputMode(1);
            // Numeric input of at most 6 characters.
            dialog.textField.maxLength = 6;
            dialog.textField.setText("");
            MenuItem field = dialog.textField;
            field.focused = true;
            MenuItem.focusedItem = field;
            dialog.message = "";
            dialog.closeAction.caption = !LocalizedText.closeText.isEmpty() ? LocalizedText.closeText : "\u0110\u00f3ng";
            dialog.visible = true;
            // The on-screen keyboard is opened only on touch devices and only when cameraHandler
            // is set.
            if (Config.touchScreen && GameUtils.cameraHandler != null) {
                dialog.textField.openKeyboard();
            }
        }
    }

    public final void enterListMode() {
        this.mode = 18;
        this.initLayout(0);
        this.rowHeight = 24;
        this.activeMenuIndex = Config.touchScreen ? -1 : 0;
        // With an empty entryList, itemCount is 0 and the clamp below sets activeMenuIndex to -1.
        this.itemCount = entryList.size();
        this.bottomBound = this.rowHeight * this.itemCount - this.viewHeight;
        if (this.bottomBound < 0) {
            this.bottomBound = 0;
        }
        this.scrollY = this.scrollMin = this.rowOffsets[this.selectedIndex];
        if (this.scrollY < 0) {
            this.scrollY = 0;
            this.scrollMin = 0;
        }
        if (this.scrollY > this.bottomBound) {
            this.scrollY = this.bottomBound;
            this.scrollMin = this.bottomBound;
        }
        if (this.activeMenuIndex > this.itemCount - 1) {
            this.activeMenuIndex = this.itemCount - 1;
        }
        // Both the target and current slide positions are set to 0, so the panel appears fully in
        // place with no slide.
        this.scrollX = 0;
        this.scrollY2 = 0;
    }

}
