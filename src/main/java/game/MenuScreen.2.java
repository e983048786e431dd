/*
 * Drives a scrollable list panel whose type code picks the content it shows. The open methods set
 * the type, tab and row height and clamp the scroll range. The paint methods draw only the rows
 * inside the list rectangle. The selection handlers turn the selected row into a popup menu, a
 * service request or an info message. All of them share the scroll state (scrollY, targetScrollY,
 * maxScrollY), the list rectangle (listX, listY, listWidth, listHeight), rowHeight and selected,
 * which the open methods set before painting and selection read them. On wide screens the
 * inventory and storage panels create a second instance as the secondary panel to show the bag.
 */
package game;

import java.util.List;

public final class MenuScreen implements Callback, MessageListener {
    public static final TextureImage arrowImage;
    public static final TextureImage cursorImage;
    public static String[] settingsLabels;
    public static final String[] guideItems;
    public static String[][] inventoryTabs;
    public static String[][] storageTabs;
    /**
     * Width threshold for the two-panel layout: a screen counts as wide when
     * Config.screenWidth is more than twice this value, e.g. 480 > 2 * 200.
     */
    public static int compactWidth;
    public static final SafeVector entries;
    public static final int[] highlightColors;
    public Item focusedItem;
    public int tabOffset;
    public ChatInput chatInput;
    public boolean touchStarted;
    public boolean touchMoved;
    public int startX;
    public int type;
    public boolean touchEnded;
    public int startY;
    public int currentTab;
    public boolean closing;
    public int lastX;
    public int lastY;
    public int dragDistance;
    public int holdTime;
    public boolean isOpen;
    public int waitFrames;
    public int rowCount;
    public int tabX;
    public int tabY;
    public int tabWidth;
    public Tooltip tooltip;
    public SafeVector extraEntries;
    public int animFrame;
    public short selectedId;
    public boolean visible;
    public boolean showTabs;
    public int menuX;
    public short[] itemIds;
    public int offsetY;
    public int offsetX;
    /**
     * Lazily loaded images shared by option overlays 34 to 36; each stays null until its first
     * draw attempt.
     */
    public TextureImage overlayBaseImage;
    public int rowHeight;
    public TextureImage overlayImage1;
    public int scrollStep;
    public String[] lines;
    public TextureImage overlayImage2;
    public int scrollVelocity;
    public TextureImage overlayImage3;
    public int targetScrollY;
    /**
     * Current vertical scroll in pixels; paint methods translate by its negative so rows can be
     * drawn at content coordinates.
     */
    public int scrollY;
    /**
     * Largest allowed scroll, rowCount * rowHeight - listHeight, floored at 0 when the content is
     * shorter than the list.
     */
    public int maxScrollY;
    /**
     * Saved scroll offset per tab index, read back by the open methods and clamped to
     * 0..maxScrollY before use.
     */
    public int[] tabScrollPositions;
    public int dragStartY;
    public int dragOffsetY;
    public int pressY;
    public int listX;
    public int pressX;
    public int listY;
    public int pressTime;
    public int listWidth;
    /**
     * Row that showEntryMenu opened its popup for, kept apart from selected, which can change
     * while the popup is up.
     */
    public int chosenIndex;
    public int listHeight;
    public ItemDetail itemDetail;
    public int panelWidth;
    public int clickCount;
    public boolean pointerDown;
    /**
     * Selected row index; the open methods set it to -1 (no row) on touch screens and to 0
     * otherwise, and every handler ignores negative values.
     */
    public int selected;
    public final SafeVector actions = new SafeVector();
    public int bossGroup = 0;
    public byte pendingTab = -1;
    public int pendingIndex = -1;
    public final ActionHandler closeAction = new ActionHandler(LocalizedText.closeText, 0);
    /**
     * Tab caption sets indexed by panel type code; the inventory and storage open methods write
     * slots 2 and 12, and the secondary panel gets slot 7.
     */
    public final String[][][] tabNames;
    public final SafeVector listEntries;
    /**
     * When set, bag item popups also offer the extra and sell actions.
     */
    public boolean sellMode;
    public String[] menuLabels;
    public int labelCount;
    public final int[] slotIndices;
    /**
     * Set to -1 and storageOpened set to true whenever openStoragePanel finishes, after the tabs
     * are built.
     */
    public byte storageAction;
    public boolean storageOpened;
    public byte subMode;
    public Item currentItem;

    /**
     * Opens the panel as type 2 with one tab on wide screens, or two tabs (inventory, then bag) on
     * narrow ones. It then fills whichever tab setTab left current. On wide screens it also
     * creates a fresh MenuScreen as Config.secondaryMenu, gives it a single empty caption
     * under slot 7, shows it and refreshes it, so the bag appears beside this panel instead of as
     * a second tab.
     */
    public final void openInventoryPanel() {
        type = 2;
        if (Config.screenWidth > compactWidth * 2) {
            inventoryTabs = new String[][]{LocalizedText.inventoryTabNames};
        } else {
            inventoryTabs = new String[][]{LocalizedText.inventoryTabNames, LocalizedText.bagTabNames};
        }
        // The caption set must be stored under this panel's type before setTab runs, so the tab
        // bar matches the chosen layout.
        tabNames[2] = inventoryTabs;
        setTab(0);
        // Both checks run after setTab, so exactly one tab initializer fires when currentTab is 0
        // or 1.
        if (currentTab == 0) {
            initInventoryTab();
        }
        if (currentTab == 1) {
            initBagTab(true);
        }
        // Wide screens show the bag in a second panel beside this one
        if (Config.screenWidth > compactWidth * 2) {
            // Each call replaces Config.secondaryMenu with a new instance rather than reusing
            // the previous one.
            MenuScreen screen = new MenuScreen();
            Config.secondaryMenu = screen;
            screen.tabNames[7] = new String[][]{{""}};
            screen.show();
            Config.secondaryMenu.refresh();
        }
    }

    /**
     * Looks up the selected boss in the list for bossGroup, bounds-checking the index, then picks
     * one of three outcomes. An alive boss on the player's current map starts auto travel to it.
     * An alive boss elsewhere posts a message naming its map. A dead boss posts a message with its
     * time text and, when known, its killer.
     */
    public final void onBossSelected() {
        if (selected >= 0) {
            List<BossInfo> list = BossManager.getInstance().getBosses(bossGroup);
            if (list != null && selected < list.size()) {
                BossInfo boss = list.get(selected);
                if (boss != null) {
                    if (boss.isAlive()) {
                        String mapName = TileMap.mapName;
                        // Map names are trimmed and compared case-insensitively, so " Forest" and
                        // "forest" count as the same map; a null name on either side falls to the
                        // message branch.
                        if (mapName != null && boss.mapName != null && mapName.trim().equalsIgnoreCase(boss.mapName.trim())) {
                            // The travel target copies the boss's name, map name and map id;
                            // AutoTravel.start receives a new target object on each selection.
                            AutoTravel.Target target = new AutoTravel.Target();
                            target.name = boss.name;
                            target.mapName = boss.mapName;
                            target.mapId = boss.mapId;
                            AutoTravel.start(target);
                        } else {
                            InfoPanel panel = GameScreen.infoPanel;
                            if (panel != null) {
                                panel.addInfo(boss.name + " \u0111ang s\u1ed1ng t\u1ea1i: " + boss.mapName, 0);
                            }
                        }
                    } else {
                        InfoPanel panel = GameScreen.infoPanel;
                        if (panel != null) {
                            String killer = boss.killerName;
                            // The killer part is added only when killerName is non-null and
                            // non-empty; otherwise an empty suffix leaves the message ending with
                            // the time in parentheses.
                            String suffix = killer != null && !killer.isEmpty() ? TextUtil.concat(" b\u1edfi ", boss.killerName) : "";
                            panel.addInfo(boss.name + " \u0111\u00e3 b\u1ecb ti\u00eau di\u1ec7t" + suffix + " (" + boss.getTimeText() + ")", 0);
                        }
                    }
                }
            }
        }
    }

    // Overlay images are loaded on the first draw and shown from the next one on
    public final void drawOptionOverlay(int optionId, int x, int y, int height, CanvasDrawer g) {
        // Option ids 34, 35 and 36 each draw the shared base image followed by their own overlay.
        // Any other id draws nothing, which lets paintItems call this for every option of an item.
        if (optionId == 34) {
            TextureImage base = this.overlayBaseImage;
            if (base != null) {
                // Images are bottom-aligned in the cell: with y 100, height 23 and an image 10
                // high, the image is drawn at y 113.
                g.drawImage(base, x, y + height - base.getHeight(), 0);
            } else {
                // A load that leaves the field null is simply tried again on the next draw,
                // because the null check repeats each frame.
                this.overlayBaseImage = ImageLoader.load("/mainImage/o_0.png");
            }
            TextureImage overlay = this.overlayImage1;
            if (overlay != null) {
                g.drawImage(overlay, x, y + height - overlay.getHeight(), 0);
            } else {
                this.overlayImage1 = ImageLoader.load("/mainImage/o_1.png");
            }
        } else if (optionId == 35) {
            TextureImage base = this.overlayBaseImage;
            if (base != null) {
                g.drawImage(base, x, y + height - base.getHeight(), 0);
            } else {
                this.overlayBaseImage = ImageLoader.load("/mainImage/o_0.png");
            }
            TextureImage overlay = overlayImage2;
            if (overlay != null) {
                g.drawImage(overlay, x, y + height - overlay.getHeight(), 0);
            } else {
                overlayImage2 = ImageLoader.load("/mainImage/o_2.png");
            }
        } else if (optionId == 36) {
            TextureImage base = this.overlayBaseImage;
            if (base != null) {
                g.drawImage(base, x, y + height - base.getHeight(), 0);
            } else {
                this.overlayBaseImage = ImageLoader.load("/mainImage/o_0.png");
            }
            TextureImage overlay = this.overlayImage3;
            if (overlay != null) {
                g.drawImage(overlay, x, y + height - overlay.getHeight(), 0);
                // The early return only skips the load below; it matches the plain if/else of the
                // other two branches.
                return;
            }
            this.overlayImage3 = ImageLoader.load("/mainImage/o_3.png");
        }
    }

    /**
     * Mirrors openInventoryPanel with type 12 and the storage captions: one tab on wide screens,
     * with the bag in a new secondary panel, or storage and bag tabs on narrow ones. The storage
     * flags are reset only after the secondary panel is set up.
     */
    public final void openStoragePanel() {
        type = 12;
        if (Config.screenWidth > compactWidth * 2) {
            storageTabs = new String[][]{LocalizedText.storageTabNames};
        } else {
            storageTabs = new String[][]{LocalizedText.storageTabNames, LocalizedText.bagTabNames};
        }
        tabNames[12] = storageTabs;
        setTab(0);
        if (currentTab == 0) {
            initStorageTab();
        }
        if (currentTab == 1) {
            initBagTab(true);
        }
        if (Config.screenWidth > compactWidth * 2) {
            MenuScreen screen = new MenuScreen();
            Config.secondaryMenu = screen;
            screen.tabNames[7] = new String[][]{{""}};
            screen.show();
            Config.secondaryMenu.refresh();
        }
        storageAction = -1;
        storageOpened = true;
    }

    /**
     * Dispatches on the selected function row. Row 0 opens the chat input with the chat prompt,
     * rows 1 and 2 request the friend or enemy list and show the wait dialog, and row 3 prepares
     * chat. Row 4 is the recharge entry and row 5 switches this panel to the guide list (type 22).
     * Rows above 5 and negative selections do nothing.
     */
    public final void onFunctionSelected() {
        int selected = this.selected;
        if (selected >= 0) {
            if (selected != 0) {
                // Value stored in selected for touch screens when the guide list opens, meaning no
                // row is highlighted.
                int unselected = -1;
                if (selected == 1) {
                    Service.getInstance().requestFriendList((byte) 0, -1);
                    WaitDialog.show();
                    return;
                }
                if (selected == 2) {
                    Service.getInstance().requestEnemyList((byte) 0, -1);
                    WaitDialog.show();
                    return;
                }
                if (selected != 3) {
                    if (selected == 4) {
                        // On server type 2 the panel closes and an external page for the session's
                        // account is opened; any exception from Platform.openUrl is caught and the
                        // method returns.
                        if (LocalizedText.serverType == 2) {
                            String url = "http://topup.example/coda/?username=" + Config.loginScreen.account.username;
                            close();
                            try {
                                Platform.openUrl(url);
                                return;
                            } catch (Exception ex) {
                                ex.toString();
                                return;
                            }
                        }
                        close();
                        // Players at level 10 or below get an alert instead of the recharge
                        // screen; the panel is already closed in both cases.
                        if (PlayerCharacter.getPlayer().info.level <= 10) {
                            Config.showAlert(LocalizedText.levelRequiredText);
                            return;
                        }
                        // RechargeScreen.instance is created on first use and reused afterwards.
                        if (RechargeScreen.instance == null) {
                            RechargeScreen.instance = new RechargeScreen();
                        }
                        RechargeScreen.instance.show();
                        return;
                    }
                    if (selected == 5) {
                        type = 22;
                        setTab(0);
                        // Guide rows are fixed at 24 px, so with 12 items and listHeight 200 the
                        // scroll limit is 12 * 24 - 200 = 88.
                        int count = rowCount = guideItems.length;
                        rowHeight = 24;
                        this.selected = !Config.touchScreen ? 0 : unselected;
                        if ((this.maxScrollY = count * 24 - listHeight) < 0) {
                            this.maxScrollY = 0;
                        }
                        // The saved offset is clamped into 0..maxScrollY; a saved 150 with max 88
                        // gives 88, and a negative value gives 0.
                        int saved = tabScrollPositions[currentTab];
                        this.targetScrollY = saved;
                        this.scrollY = saved;
                        if (saved < 0) {
                            this.targetScrollY = 0;
                            this.scrollY = 0;
                        }
                        int scroll = this.scrollY;
                        int max = this.maxScrollY;
                        if (scroll > max) {
                            this.targetScrollY = max;
                            this.scrollY = max;
                        }
                        // Resetting the drag state drops any drag left over from the previous
                        // list.
                        dragStartY = 0;
                        dragOffsetY = 0;
                    }
                } else {
                    // Unlike row 0, this branch only creates the chat input when it is missing and
                    // does not clear, prompt or show it.
                    prepareChat();
                    if (chatInput == null) {
                        (chatInput = new ChatInput()).textField.y = Config.screenHeight - 35 - ChatInput.getInstance().textField.height;
                        chatInput.init();
                        chatInput.listener = Config.primaryMenu;
                        return;
                    }
                }
            } else {
                // Row 0 always resets the field to empty text, sets the chat prompt as caption and
                // title, switches input mode to 1 and makes the input visible. Touch screens also
                // focus the field.
                Config.clearPointer();
                if (chatInput == null) {
                    (chatInput = new ChatInput()).textField.y = Config.screenHeight - 35 - ChatInput.getInstance().textField.height;
                    chatInput.init();
                    chatInput.listener = Config.primaryMenu;
                }
                chatInput.textField.setText("");
                ChatInput input = chatInput;
                String prompt = input.prompt = LocalizedText.chatPromptText;
                TextField field = input.textField;
                field.caption = prompt;
                input.text = "";
                input.visible = true;
                field.showTitle = true;
                field.setInputMode(1);
                if (Config.touchScreen) {
                    chatInput.textField.focus();
                }
            }
        }
    }

    /**
     * Opens the generic list (type 16) over listEntries with 24 px rows, restores and clamps the
     * tab's saved scroll, then keeps selected within the list.
     */
    public final void openListPanel() {
        type = 16;
        setTab(0);
        rowHeight = 24;
        selected = Config.touchScreen ? -1 : 0;
        int size = listEntries.size();
        rowCount = size;
        if ((this.maxScrollY = rowHeight * size - listHeight) < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[currentTab];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        int scroll = this.scrollY;
        int max = this.maxScrollY;
        if (scroll > max) {
            this.targetScrollY = max;
            this.scrollY = max;
        }
        // Pre-decrementing turns size into the last index. For 5 entries selected is capped at 4,
        // and for an empty list a non-touch selection of 0 becomes -1, so no row is selected.
        if (selected > --size) {
            selected = size;
        }
        dragStartY = 0;
        dragOffsetY = 0;
    }

    public final void onAchievementSelected() {
        // A claim is sent only for a selected achievement that is done and not yet received; the
        // index is not range-checked against the achievements array.
        if (selected >= 0 && PlayerCharacter.getPlayer().achievements[selected].done && !PlayerCharacter.getPlayer().achievements[selected].received) {
            if (!Config.touchScreen) {
                Service.getInstance().claimAchievement(selected);
                return;
            }
            // On touch screens only a tap near the right edge of the row claims
            if (Config.pointerX > listX + listWidth - 40) {
                Service.getInstance().claimAchievement(selected);
            }
        }
    }

    /**
     * Draws each settings label as a row clipped to the list rectangle and skips rows scrolled out
     * of view. Row 7 shows a button for the current control scheme, and row 8 an edit button.
     * Every other non-null label is drawn as a checkbox with its text. Null labels leave an empty
     * row background.
     */
    public final void paintSettings(CanvasDrawer g) {
        g.setClip(this.listX, this.listY, this.listWidth, listHeight);
        // After this translate, rows are drawn at their content y (i * rowHeight + listY) and the
        // canvas shifts them by the scroll; endPaint at the end is called to undo the clip and
        // translation.
        g.translate(0, -scrollY);
        for (int i = 0; i < settingsLabels.length; i++) {
            int x = this.listX;
            int top = this.listY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int width = this.listWidth;
            int boxWidth = width - 1;
            int boxHeight = rowH - 1;
            int screenY = y - scrollY;
            // Visibility test on screen y: a row is drawn if any part may show, e.g. with listY
            // 40, rowHeight 24 and listHeight 200, screen y from 16 to 240.
            if (screenY <= listHeight + top && screenY >= top - rowH) {
                boolean focused;
                if (i == selected) {
                    focused = true;
                } else {
                    focused = false;
                }
                g.setColor(focused ? 16383818 : 15196114);
                g.fillRect(x, y, boxWidth, boxHeight);
                String label = settingsLabels[i];
                if (label != null) {
                    if (i == 7) {
                        Font.labelFont.drawString(g, "Di chuy\u1ec3n PC:", x + 8, y + 6, 0);
                        width -= 96;
                        // Button width is listWidth - 96 clamped to 84..94: a 200 px list gives
                        // 104, capped to 94, and a 170 px list gives 74, raised to 84.
                        int buttonWidth = Math.max(84, Math.min(94, width));
                        // The button is right-aligned with a 4 px margin inside the row box.
                        int buttonX = x + boxWidth - buttonWidth - 4;
                        int buttonY = TextUtil.centerY(rowH, 18, 2, y);
                        int scheme = Config.controlScheme;
                        int fillColor;
                        int lightColor;
                        int borderColor;
                        int shadowColor;
                        String text;
                        // Config.controlScheme 0 and 1 each have their own colours and
                        // caption; any other value falls through to the third set.
                        if (scheme == 0) {
                            fillColor = 4071429;
                            lightColor = 16766287;
                            borderColor = 16088064;
                            shadowColor = 12531212;
                            text = "WASD & Ph\u00edm";
                        } else if (scheme == 1) {
                            fillColor = 860471;
                            lightColor = 6600182;
                            borderColor = 1668818;
                            shadowColor = 870305;
                            text = "Ch\u1ec9 ASDW";
                        } else {
                            fillColor = 2497813;
                            lightColor = 12364452;
                            borderColor = 7162945;
                            shadowColor = 4073251;
                            text = "Ch\u1ec9 M\u0169i t\u00ean";
                        }
                        drawButton(g, buttonX, buttonY, buttonWidth, text, fillColor, lightColor, borderColor, shadowColor, focused);
                    } else if (i == 8) {
                        Font.labelFont.drawString(g, "C\u00e0i \u0111\u1eb7t ph\u00edm:", x + 8, y + 6, 0);
                        width -= 96;
                        int buttonWidth = Math.max(84, Math.min(94, width));
                        drawButton(g, x + boxWidth - buttonWidth - 4, TextUtil.centerY(rowH, 18, 2, y), buttonWidth, "Ch\u1ec9nh s\u1eeda", 1793568, 8505220,
                                3046706, 1793568, focused);
                    } else {
                        // Labels carry their checkbox state as a "[x]" or "[ ]" prefix
                        boolean checked = label.contains("[x]");
                        // The regex strips a leading bracket group of spaces and x's plus
                        // following whitespace, so "[x] Sound" becomes "Sound". The checked state
                        // comes from contains, which matches "[x]" anywhere in the label.
                        String text = label.replaceAll("^\\[[ x]*\\]\\s*", "").trim();
                        int boxY = TextUtil.centerY(rowH, 14, 2, y);
                        g.setColor(6111287);
                        // Checkbox frame is 12 px square, 8 px in from the row's left edge and
                        // vertically centred by TextUtil.centerY.
                        g.drawRect(x + 8, boxY, 12, 12);
                        if (checked) {
                            g.setColor(3046706);
                            int innerX = x + 9;
                            int innerY = boxY + 1;
                            g.fillRect(innerX, innerY, 11, 11);
                            g.setColor(5025616);
                            int rightX = x + 18;
                            g.drawLine(innerX, innerY, rightX, innerY);
                            g.setColor(16777215);
                            int tickTop = boxY + 6;
                            int tickMidX = x + 13;
                            int tickMidY = boxY + 9;
                            // The tick is drawn as paired lines one pixel apart to give a 2 px
                            // stroke: down from boxY+6 to boxY+9, then up to boxY+3 after the
                            // increment below.
                            g.drawLine(x + 11, tickTop, tickMidX, tickMidY);
                            int tickMidX2 = x + 14;
                            g.drawLine(x + 12, tickTop, tickMidX2, tickMidY);
                            boxY += 3;
                            g.drawLine(tickMidX, tickMidY, x + 17, boxY);
                            g.drawLine(tickMidX2, tickMidY, rightX, boxY);
                        } else {
                            g.setColor(15723497);
                            int innerX = x + 9;
                            // The unchecked box fill starts one pixel below the frame's top edge,
                            // inside the border.
                            boxY++;
                            g.fillRect(innerX, boxY, 11, 11);
                            g.setColor(12434877);
                            g.drawLine(innerX, boxY, x + 18, boxY);
                        }
                        Font.labelFont.drawString(g, text, x + 27, y + 6, 0);
                    }
                }
            }
        }
        endPaint(g);
    }

    /**
     * Opens the options list as type 11 with 24 px rows; initOptions fills the rows after the
     * selection default is set.
     */
    public final void openOptionsPanel() {
        type = 11;
        setTab(0);
        rowHeight = 24;
        selected = Config.touchScreen ? -1 : 0;
        initOptions();
    }

    /**
     * Builds the popup for the selected row and asks the player object for that item's info. It
     * uses the bag for tab 0 of the main panel, and box or body items for tab 1 or for the
     * secondary panel. Row 0 opens the sort menu instead. When no item is found, the detail view
     * is cleared. The scroll limit is recomputed in every case with a non-negative selection.
     */
    public final void onItemSelected() {
        if (this.selected >= 0) {
            currentItem = null;
            SafeVector menu = new SafeVector();
            // equals compares this instance to the secondary panel, so the secondary panel always
            // takes the box and body branch even while its currentTab is 0.
            if (currentTab == 0 && !equals(Config.secondaryMenu)) {
                int selected = this.selected;
                if (selected == 0) {
                    // The sort menu for the bag covers bag.length slots; the box variant below
                    // passes box plus body length and true.
                    showSortMenu(PlayerCharacter.getPlayer().bag.length, false);
                } else {
                    int index = toBagIndex(selected, tabOffset);
                    if (index >= 0 && index < PlayerCharacter.getPlayer().bag.length) {
                        Item item = PlayerCharacter.getPlayer().bag[index];
                        if (item != null) {
                            // In sell mode the popup gets use and extra actions; otherwise only
                            // the use action, whether or not the item is locked.
                            if (sellMode) {
                                menu.addElement(new ActionHandler(LocalizedText.useText, this, 1000, item));
                                menu.addElement(new ActionHandler(LocalizedText.moreText, this, 2010, item));
                            } else if (item.isLocked()) {
                                menu.addElement(new ActionHandler(LocalizedText.useText, this, 1000, item));
                            } else {
                                menu.addElement(new ActionHandler(LocalizedText.useText, this, 1000, item));
                            }
                            currentItem = item;
                        }
                    }
                }
            }
            if (currentTab == 1 || equals(Config.secondaryMenu)) {
                if (this.selected == 0) {
                    showSortMenu(PlayerCharacter.getPlayer().box.length + PlayerCharacter.getPlayer().body.length, true);
                } else {
                    Item[] box = PlayerCharacter.getPlayer().box;
                    // isBoxIndex decides whether the row maps into box or body; body rows get
                    // unequip plus an extra action whose code depends on isLocked.
                    if (!isBoxIndex(this.selected, tabOffset, box)) {
                        int index = toBodyIndex(this.selected, tabOffset, box);
                        if (index >= 0 && index < PlayerCharacter.getPlayer().body.length) {
                            Item item = PlayerCharacter.getPlayer().body[index];
                            if (item != null) {
                                menu.addElement(new ActionHandler(LocalizedText.unequipText, this, 1001, item));
                                if (item.isLocked()) {
                                    menu.addElement(new ActionHandler(LocalizedText.moreText, this, 2000, item));
                                } else {
                                    menu.addElement(new ActionHandler(LocalizedText.moreText, this, 2001, item));
                                }
                                currentItem = item;
                            }
                        }
                    } else {
                        int index = toBagIndex(this.selected, tabOffset);
                        // The box index comes from toBagIndex, and the bounds check against
                        // box.length guards the array read.
                        if (index >= 0 && index < PlayerCharacter.getPlayer().box.length) {
                            Item item = PlayerCharacter.getPlayer().box[index];
                            if (item != null) {
                                menu.addElement(new ActionHandler(LocalizedText.takeOutText, this, 1002, item));
                                currentItem = item;
                            }
                        }
                    }
                }
            }
            if (currentItem != null) {
                PlayerCharacter player = PlayerCharacter.getPlayer();
                Item item = currentItem;
                player.requestItemInfo(item.typeId, item.slotIndex, item.itemId, item.ownerId);
                if (sellMode) {
                    menu.addElement(new ActionHandler(LocalizedText.sellText, this, 2011, currentItem));
                }
                // The popup opens at the bottom edge of the selected row on screen: row 2 with
                // rowHeight 24, scrollY 30 and listY 50 gives 3 * 24 - 30 + 50 = 92.
                Config.popupMenu.show(menu, menuX, (this.selected + 1) * rowHeight - scrollY + listY);
                showItemDetail(currentItem);
            } else {
                itemDetail = null;
            }
            if ((maxScrollY = rowCount * rowHeight - listHeight) < 0) {
                maxScrollY = 0;
            }
        }
    }

    /**
     * Draws box items first, then one row per BoxSlot. Each row has a 34 px icon cell and a text
     * area starting 36 px in. Item rows show the name with an upgrade suffix, up to two option
     * texts, overlays, effects and a quantity. Slot rows show either the slot template with amount
     * or the slot label with an effect frame icon. An empty box entry shows only its background.
     */
    public final void paintItems(CanvasDrawer g) {
        g.setColor(16711680);
        g.setClip(this.listX, this.listY, this.listWidth, this.listHeight);
        g.translate(0, -scrollY);
        Item[] box = PlayerCharacter.getCurrent().box;
        BoxSlot[] slots = PlayerCharacter.getCurrent().boxSlots;
        for (int i = 0; i < box.length + slots.length; i++) {
            int isItemRow;
            if (i < box.length) {
                isItemRow = 1;
            } else {
                isItemRow = 0;
            }
            // For slot rows i >= box.length, so the slot index starts at 0; for item rows the
            // value is negative and unused.
            int slotIndex = i - box.length;
            int x = this.listX;
            int rowX = x + 36;
            int top = this.listY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int rowW = this.listWidth - 36;
            int cellH = rowH - 1;
            int screenY = y - scrollY;
            if (screenY <= this.listHeight + top && screenY >= top - rowH) {
                Item item = isItemRow != 0 ? box[i] : null;
                // Slot rows use their own background and icon-cell colours so they stand apart
                // from item rows; the selected row overrides both.
                g.setColor(i == selected ? 16383818 : isItemRow != 0 ? 15196114 : 15723751);
                g.fillRect(rowX, y, rowW, cellH);
                g.setColor(i == selected ? 9541120 : isItemRow != 0 ? 9993045 : 11837316);
                if (item != null) {
                    // The icon cell takes the color of the item's star level
                    int k = 0;
                    while (true) {
                        ItemOption[] options = item.options;
                        if (k >= options.length) {
                            break;
                        }
                        ItemOption option = options[k];
                        // Only a positive option 72 param picks a star colour, and a later
                        // matching option overrides an earlier one; getStarColor returning -1
                        // keeps the default cell colour.
                        if (option.template.id == 72) {
                            int param = option.param;
                            if (param > 0) {
                                byte star = getStarLevel(param);
                                if (getStarColor(star) != -1) {
                                    g.setColor(getStarColor(star));
                                }
                            }
                        }
                        k++;
                    }
                }
                g.fillRect(x, y, 34, cellH);
                // Marked items get a second icon-cell fill only while the main panel has type 12,
                // the code set by openStoragePanel.
                if (item != null && item.marked && Config.primaryMenu.type == 12) {
                    g.setColor(i == selected ? 7040779 : 6047789);
                    g.fillRect(x, y, 34, cellH);
                }
                if (item == null) {
                    if (isItemRow == 0) {
                        BoxSlot slot = slots[slotIndex];
                        TextureImage image = GameScreen.slotImage;
                        int iconX = x + 17;
                        int iconY = cellH / 2 + y;
                        g.drawImage(image, iconX, iconY, 3);
                        SlotTemplate template = slot.template;
                        if (template != null) {
                            Font font = Font.infoFont;
                            String name = template.name;
                            x += 41;
                            font.drawString(g, name, x, y + 1, 0);
                            Font.nameFont.drawString(g, LocalizedText.quantityText + ": " + slot.amount, x, y + 11, 0);
                            IconPainter.drawIcon(slot.template.iconId, iconX, iconY, 0, 3, g);
                        } else {
                            Font.nameFont.drawString(g, slot.label, x + 41, y + 5, 0);
                            // A slot without a template shows the first frame of effect 98 as its
                            // icon.
                            IconPainter.drawIcon(((FrameImage[]) GameScreen.effects[98].frames)[0].imageId, iconX, iconY, 0, 3, g);
                        }
                    }
                } else {
                    Font font = Font.nameFont;
                    ItemOption[] options = item.options;
                    String info = "";
                    String upgrade = "";
                    if (options != null) {
                        int k = 0;
                        while (true) {
                            ItemOption[] all = item.options;
                            if (k >= all.length) {
                                break;
                            }
                            ItemOption option = all[k];
                            if (option.template.id == 72) {
                                // Option 72 also supplies the name suffix, e.g. param 5 gives "
                                // [+5]"; without it the suffix stays empty.
                                upgrade = TextUtil.concatInt(" [+", option.param, "]");
                            }
                            ItemOption colorOption = item.options[k];
                            // Option 41 params 1 to 4 select colour fonts 0, 2, 8 and 7; other
                            // params keep the current font, and the last option 41 seen wins.
                            if (colorOption.template.id == 41) {
                                int param = colorOption.param;
                                if (param == 1) {
                                    font = getColorFont(0);
                                } else if (param == 2) {
                                    font = getColorFont(2);
                                } else if (param == 3) {
                                    font = getColorFont(8);
                                } else if (param == 4) {
                                    font = getColorFont(7);
                                }
                            }
                            k++;
                        }
                    }
                    String name = StringUtil.concat(item.template.name, upgrade);
                    int textX = x + 41;
                    font.drawString(g, name, textX, y + 1, 0);
                    ItemOption[] all = item.options;
                    if (all != null) {
                        if (all.length > 0) {
                            ItemOption first = all[0];
                            if (first != null) {
                                int id = first.template.id;
                                // Options with template id 102 or 107 are left out of the info
                                // line. The first two options are checked, and their texts are
                                // joined with a comma.
                                if (id != 102 && id != 107) {
                                    info = TextUtil.concat("", first.getText());
                                }
                            }
                        }
                        Font infoFont = Font.infoFont;
                        // A negative expireDays switches the info line to the warning font, except
                        // for template type 5.
                        if (item.expireDays < 0 && item.template.type != 5) {
                            infoFont = Font.warningFont;
                        }
                        ItemOption[] current = item.options;
                        if (current.length > 1) {
                            ItemOption second = current[1];
                            if (second != null) {
                                int id = second.template.id;
                                if (id != 102 && id != 107) {
                                    info = StringUtil.joinWith(info, ",", second.getText());
                                }
                            }
                        }
                        infoFont.drawString(g, info, textX, y + 11, 0);
                    }
                    IconPainter.drawIcon(item.template.iconId, x + 17, cellH / 2 + y, 0, 3, g);
                    if (item.options != null) {
                        int k = 0;
                        while (true) {
                            ItemOption[] list = item.options;
                            if (k >= list.length) {
                                break;
                            }
                            // Overlays for every option are drawn before any option effects, so
                            // effects end up above overlay images.
                            drawOptionOverlay(list[k].template.id, x, y, cellH, g);
                            k++;
                        }
                        int n = 0;
                        while (true) {
                            ItemOption[] list = item.options;
                            if (n >= list.length) {
                                break;
                            }
                            ItemOption option = list[n];
                            drawOptionEffect(option.template.id, option.param, x, y, cellH, g);
                            n++;
                        }
                    }
                    int quantity = item.quantity;
                    // The count is drawn at the icon cell's right edge, flush with its bottom, and
                    // only for quantities above 1.
                    if (quantity > 1) {
                        Font countFont = Font.countFont;
                        countFont.drawString(g, "" + quantity, x + 34, y + cellH - countFont.height, 1);
                    }
                }
            }
        }
        endPaint(g);
    }

    /**
     * Opens the shared entries list as type 23. Unlike the other list openers, it keeps the
     * current scrollY and only clamps it into 0..maxScrollY, then sets the type and tab last.
     */
    public final void openEntriesPanel() {
        int count = rowCount = entries.size();
        rowHeight = 24;
        selected = Config.touchScreen ? -1 : 0;
        if ((this.maxScrollY = count * 24 - listHeight) < 0) {
            this.maxScrollY = 0;
        }
        if (this.scrollY < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        int scroll = this.scrollY;
        int max = this.maxScrollY;
        if (scroll > max) {
            this.targetScrollY = max;
            this.scrollY = max;
        }
        type = 23;
        setTab(0);
    }

    /**
     * Shows accept and decline actions, neither carrying an item, under the selected row; nothing
     * happens while no row is selected.
     */
    public final void showEntryMenu() {
        if (selected >= 0) {
            SafeVector menu = new SafeVector();
            chosenIndex = selected;
            menu.addElement(new ActionHandler(LocalizedText.acceptText, this, 10030, null));
            menu.addElement(new ActionHandler(LocalizedText.declineText, this, 10031, null));
            Config.popupMenu.show(menu, menuX, (selected + 1) * rowHeight - scrollY + listY);
        }
    }

    /**
     * Draws menuLabels as full-width rows with the label at the horizontal middle of the row,
     * skipping rows scrolled out of view, with the same clip, translate and endPaint steps as
     * paintSettings.
     */
    public final void paintMenuLabels(CanvasDrawer g) {
        g.setClip(this.listX, this.listY, listWidth, listHeight);
        int offset = -scrollY;
        int i = 0;
        g.translate(0, offset);
        for (; i < menuLabels.length; i++) {
            int x = this.listX;
            int top = this.listY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int boxWidth = listWidth - 1;
            int boxHeight = rowH - 1;
            int screenY = y - scrollY;
            if (screenY <= listHeight + top && screenY >= top - rowH) {
                g.setColor(i == selected ? 16383818 : 15196114);
                g.fillRect(x, y, boxWidth, boxHeight);
                Font font = Font.labelFont;
                String label = menuLabels[i];
                int left = this.listX;
                font.drawString(g, label, listWidth / 2 + left, y + 6, 2);
            }
        }
        endPaint(g);
    }
}
