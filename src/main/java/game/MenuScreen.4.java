/*
 * Builds and handles a tabbed in-game menu panel: a bag and equipment list, a stat and skill list,
 * a planet map view, a chat log, an info list and an options list. Each paint method clips to the
 * panel rectangle (panelX, panelY, panelWidth, panelHeight), shifts drawing up by scrollY and
 * draws rows rowHeight apart. Each fire method reads the row index in selected, builds ItemAction
 * commands tagged with numeric action ids, and opens them through Config.popupMenu just under that row.
 * The init methods set type, tabLabels and tabStartX for a tab before it is painted, and
 * initMapTab also loads the planet image and centres the view on the player.
 */
package game;

public final class MenuScreen implements Callback, MessageListener {
    public static String detailText;
    public static short detailIconId;
    public static TextureImage mapImage;
    /**
     * Stays final, but the menu keeps only the reference; the image it points to is loaded
     * elsewhere.
     */
    public static final TextureImage frameImage;
    public static String[][] menuLabelSets;
    /**
     * Holds one row per planet id (TileMap.planetId), listing that planet's map ids; planetMapX
     * and planetMapY share its shape and give each map's pixel position on the planet image.
     */
    public static final int[][] planetMapIds;
    public static final int[][] planetMapX;
    public static final int[][] planetMapY;
    /**
     * Indexed by the character's base critical value in the stat row for critical; an index past
     * the end is clamped to the last entry when painting.
     */
    public static final long[] criticalCosts;
    public static boolean mapEnabled;
    public static int globalIndex;
    public int listOffset;
    public int type;
    public int currentTab;
    public int tabStartX;
    public String[][] tabLabels;
    public boolean isClosing;
    public String[] mainLabels;
    public int scrollTarget;
    /**
     * Records the row index at which a press started.
     */
    public int pressedIndex;
    public String[] subLabels;
    public int lastSelected;
    public int[] columnWidths;
    public String[][] itemNames;
    public int mapScrollX;
    public int itemCount;
    public int infoCount;
    public boolean hasChanged;
    public PanelWidget scroller;
    public int actionId;
    public short selectedTemplateId;
    public boolean visible;
    public boolean pendingClose;
    public int menuX;
    public int dragStartY;
    public int rowHeight;
    public int tabWidth;
    public int tabHeight;
    public int targetScrollY;
    public int scrollY;
    public int scrollLimit;
    public int scrollVelocity;
    public int myMapX;
    public int[] tabOffsets;
    public int myMapY;
    public int tabScrollX;
    public int markerX;
    public int tabScrollY;
    public int markerY;
    public int mapViewX;
    public int mapViewY;
    public int panelX;
    public int mapMaxX;
    public int panelY;
    public boolean viewChat;
    public int mapMaxY;
    public int panelWidth;
    public int selectedChatIndex;
    public int panelHeight;
    public GameContext chatTarget;
    public Dialog infoDialog;
    public int pageCount;
    public boolean dragged;
    public int focusIndex;
    public boolean isShown;
    /**
     * Row index of the highlighted entry; -1 means no row, and the fire methods then do nothing.
     */
    public int selected;
    public final SafeVector entries = new SafeVector();
    public byte selectedSlot = -1;
    public final String[][][] tabNames;
    public final SafeVector chatLog;
    /**
     * Decides the extra bag action: 0 adds the drop command, 1 adds the move command, and any
     * other value adds neither.
     */
    public int inventoryMode;
    public int mapScrollY;
    public String[] subTabLabels;
    public byte tabFlag;
    /**
     * Item that the last opened item menu acts on; it is set back to null when a chat row is
     * opened so later actions can't pick up a stale item.
     */
    public SpriteData2 currentItem;

    public final void fireInventory() {
        Log.log("fire inventory");
        // A character status of 14 blocks the whole bag menu and shows only an alert.
        if (GameContext.myChar().status == 14) {
            Config.showAlert(LocalizedText.cannotUseBagNow);
        } else {
            if (this.selected != -1) {
                // Row 0 is the top row; it is passed the total of body and bag slots, so it works
                // on the whole list and not on a single item.
                if (this.selected == 0) {
                    fireTopRow(GameContext.myChar().bodyItems.length + GameContext.myChar().bagItems.length, false);
                } else {
                    currentItem = null;
                    SafeVector commands = new SafeVector();
                    // isBodySlot sorts the row, given listOffset and the body array, as equipment
                    // or bag; each branch then converts the row to an index into its own array and
                    // checks the bounds, so an out-of-range or empty slot leaves currentItem null.
                    if (!isBodySlot(this.selected, listOffset, GameContext.myChar().bodyItems)) {
                        int bagIndex = getBagIndex(this.selected, listOffset, GameContext.myChar().bodyItems);
                        if (bagIndex >= 0 && bagIndex < GameContext.myChar().bagItems.length) {
                            SpriteData2 item = GameContext.myChar().bagItems[bagIndex];
                            if (item != null) {
                                currentItem = item;
                                int panelType = Config.primaryMenu.type;
                                // Panel types 12 and 13 replace the use commands with one sell
                                // (6000) or deposit (7000) command, so a bag item opened while
                                // such a panel is up can only be handed over.
                                if (panelType == 12) {
                                    commands.addElement(new ItemAction(LocalizedText.sellLabel, this, 6000, currentItem));
                                } else if (panelType == 13) {
                                    commands.addElement(new ItemAction(LocalizedText.depositLabel, this, 7000, currentItem));
                                } else if (item.isWearable()) {
                                    commands.addElement(new ItemAction(LocalizedText.useLabel, this, 2000, currentItem));
                                    if (GameContext.myChar().canQuickUse) {
                                        commands.addElement(new ItemAction(LocalizedText.quickUseLabel, this, 2005, currentItem));
                                    }
                                } else {
                                    commands.addElement(new ItemAction(LocalizedText.useLabel, this, 2001, currentItem));
                                    SpriteData2 current = currentItem;
                                    if (current != null) {
                                        ItemTemplate template = current.template;
                                        if (template != null) {
                                            short templateId = template.id;
                                            // When auto-use already runs for this item's template,
                                            // only the stop command (2021) is offered; otherwise
                                            // the start command (2020) is offered, plus stop if
                                            // auto-use is running for a different item.
                                            if (AutoPlay.autoUseOn && AutoPlay.autoUseItemId == templateId) {
                                                commands.addElement(new ItemAction("D\u1eebng Auto\nS\u1eed D\u1ee5ng", this, 2021, current));
                                            } else {
                                                commands.addElement(new ItemAction("Auto\nS\u1eed D\u1ee5ng", this, 2020, current));
                                                if (AutoPlay.autoUseOn) {
                                                    commands.addElement(new ItemAction("D\u1eebng Auto\n\u0110ang Ch\u1ea1y", this,
                                                            2021, current));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        int bodyIndex = getBodyIndex(this.selected, listOffset);
                        if (bodyIndex >= 0 && bodyIndex < GameContext.myChar().bodyItems.length) {
                            SpriteData2 item = GameContext.myChar().bodyItems[bodyIndex];
                            if (item != null) {
                                currentItem = item;
                                // Equipped items offer only unequip (2002) here; drop or move is
                                // added below when the panel type allows.
                                commands.addElement(new ItemAction(LocalizedText.unequipLabel, this, 2002, currentItem));
                            }
                        }
                    }
                    if (currentItem != null) {
                        GameContext me = GameContext.myChar();
                        SpriteData2 item = currentItem;
                        // Previews the item's head, body, leg and bag parts on the character
                        // before the menu opens.
                        me.setPartPreview(item.headPart, item.bodyPart, item.legPart, item.bagPart);
                        int panelType = Config.primaryMenu.type;
                        // Drop and move are kept out of panel types 12 and 13, where the item can
                        // only be sold or deposited.
                        if (panelType != 12 && panelType != 13) {
                            if (inventoryMode == 0) {
                                commands.addElement(new ItemAction(LocalizedText.dropLabel, this, 2003, currentItem));
                            }
                            if (inventoryMode == 1) {
                                commands.addElement(new ItemAction(LocalizedText.moveLabel, this, 3002, currentItem));
                            }
                        }
                        // Opens the menu just below the chosen row in screen terms: with selected
                        // 2, rowHeight 30, scrollY 10 and panelY 50 the y is 3*30-10+50 = 130.
                        Config.popupMenu.show(commands, menuX, (this.selected + 1) * rowHeight - scrollY + panelY);
                        describeItem(currentItem);
                    } else {
                        // With no item found no menu opens, and the info dialog is dropped so an
                        // old description does not stay on screen.
                        infoDialog = null;
                    }
                }
            }
        }
    }

    /**
     * Paints six fixed stat rows (HP, MP, damage, defence, critical, detail) and then one row per
     * skill template of the character's class, each with an icon box and two text lines.
     */
    public final void paintSkillTab(CanvasDrawer g) {
        g.setColor(16711680);
        g.setClip(this.panelX, this.panelY, panelWidth, panelHeight);
        // The canvas is shifted by -scrollY, so rows are drawn at their unscrolled y and land on
        // screen at y - scrollY.
        g.translate(0, -this.scrollY);
        int skillCount = GameContext.myChar().classInfo.skillTemplates.length;
        // six fixed stat rows come before the skill rows
        for (int i = 0; i < skillCount + 6; i++) {
            int x = this.panelX;
            int boxX = x + 30;
            int top = this.panelY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int boxW = panelWidth - 30;
            int boxH = rowH - 1;
            int screenY = y - this.scrollY;
            // Skips rows outside the panel: with top 40, rowHeight 30, panelHeight 200 and scrollY
            // 0, row 8 has screenY 280, which is past 240, so it is not drawn; a row partly above
            // the top is still drawn.
            if (screenY <= panelHeight + top && screenY >= top - rowH) {
                g.setColor(i == selected ? 16383818 : 15196114);
                // Row 5 uses its own pair of fill colours so the detail row stands apart from the
                // stat rows.
                if (i == 5) {
                    g.setColor(i == selected ? 16776068 : 16765060);
                }
                g.fillRect(boxX, y, boxW, boxH);
                g.drawImage(GameScreen.slotBackground, x, y, 0);
                if (i == 0) {
                    IconDrawer.drawIcon(567, x + 4, y + 4, 0, 0, g);
                    String title = StringUtil.join(LocalizedText.hpLabel, " ", LocalizedText.baseLabel, ": ",
                            NumberUtil.format(GameContext.myChar().baseHp));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    // The second line shows the cost of the next HP increase as base HP plus 1000,
                    // then the potential value cast to int.
                    Font.smallFont.drawString(g, NumberUtil.format(GameContext.myChar().baseHp + 1000L) + " "
                            + LocalizedText.potentialLabel + ": " + LocalizedText.increaseLabel + " "
                            + (int) GameContext.myChar().hpPotential, textX, y + 15, 0);
                }
                if (i == 1) {
                    IconDrawer.drawIcon(569, x + 4, y + 4, 0, 0, g);
                    String title = StringUtil.join(LocalizedText.mpLabel, " ", LocalizedText.baseLabel, ": ",
                            NumberUtil.format(GameContext.myChar().baseMp));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    Font.smallFont.drawString(g, NumberUtil.format(GameContext.myChar().baseMp + 1000L) + " "
                            + LocalizedText.potentialLabel + ": " + LocalizedText.increaseLabel + " "
                            + (int) GameContext.myChar().mpPotential, textX, y + 15, 0);
                }
                if (i == 2) {
                    IconDrawer.drawIcon(568, x + 4, y + 4, 0, 0, g);
                    String title = StringUtil.join(LocalizedText.damageLabel, " ", LocalizedText.baseLabel, ": ",
                            NumberUtil.format(GameContext.myChar().baseDamage));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    // The damage cost is base damage times 100, for example 45 gives 4500.
                    Font.smallFont.drawString(g, NumberUtil.format(GameContext.myChar().baseDamage * 100) + " "
                            + LocalizedText.potentialLabel + ": " + LocalizedText.increaseLabel + " "
                            + (int) GameContext.myChar().damagePotential, textX, y + 15, 0);
                }
                if (i == 3) {
                    IconDrawer.drawIcon(721, x + 4, y + 4, 0, 0, g);
                    String title = StringUtil.join(LocalizedText.defenseLabel, " ", LocalizedText.baseLabel, ": ",
                            NumberUtil.format(GameContext.myChar().baseDefense));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    Font.smallFont.drawString(g,
                            NumberUtil.format(GameContext.myChar().baseDefense * 100000 + 500000) + " "
                                    + LocalizedText.potentialLabel + ": " + LocalizedText.increaseLabel + " "
                                    + (int) GameContext.myChar().defensePotential,
                            textX, y + 15, 0);
                }
                if (i == 4) {
                    IconDrawer.drawIcon(719, x + 4, y + 4, 0, 0, g);
                    String title = LocalizedText.criticalLabel + " " + LocalizedText.baseLabel + ": "
                            + GameContext.myChar().baseCritical + "%";
                    int critical = GameContext.myChar().baseCritical;
                    long[] costs = criticalCosts;
                    // Clamps only the upper end: with 10 cost entries and base critical 15, entry
                    // 9 is shown.
                    if (critical > costs.length - 1) {
                        critical = costs.length - 1;
                    }
                    long cost = costs[critical];
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    Font.smallFont.drawString(g, Log.formatNumber(cost) + " " + LocalizedText.potentialLabel + ": "
                            + LocalizedText.increaseLabel + " " + (int) GameContext.myChar().criticalPotential, textX,
                            y + 15, 0);
                }
                if (i == 5) {
                    // Row 5 shows detailText wrapped at width 120, 12 pixels per line, with
                    // detailIconId as its icon; both are static, so they are shared by every menu
                    // instance.
                    if (detailText != null) {
                        IconDrawer.drawIcon(detailIconId, x + 4, y + 4, 0, 0, g);
                        String[] lines = Font.wrapFont.splitLines(detailText, 120);
                        for (int line = 0; line < lines.length; line++) {
                            Font.smallFont.drawString(g, lines[line], x + 35, line * 12 + (y + 3), 0);
                        }
                    } else {
                        Font.smallFont.drawString(g, "", x + 35, y + 9, 0);
                    }
                }
                if (i >= 6) {
                    // Skill rows start at index 6, so row i shows skill template i - 6.
                    SkillTemplate template = GameContext.myChar().classInfo.skillTemplates[i - 6];
                    IconDrawer.drawIcon(template.iconId, x + 4, y + 4, 0, 0, g);
                    Skill skill = GameContext.myChar().getSkill(template);
                    // A learned skill shows its name and level on the top line; the second line
                    // shows max level, a progress bar for type 4 templates, or the cost of the
                    // next level.
                    if (skill != null) {
                        x += 35;
                        int textY = y + 3;
                        Font.boldFont.drawString(g, template.name, x, textY, 0);
                        String levelText = LocalizedText.levelLabel + ": " + skill.point;
                        int rightX = boxW + boxX - 5;
                        Font.levelFont.drawString(g, levelText, rightX, textY, 1);
                        int point = skill.point;
                        if (point == template.maxPoint) {
                            Font.smallFont.drawString(g, LocalizedText.maxLevelLabel, x, y + 15, 0);
                        } else if (skill.template.type == 4) {
                            String label = LocalizedText.progressLabel.concat(": ");
                            Font small = Font.smallFont;
                            int barX = small.getWidth(label) + boxX + 5;
                            int lineY = y + 15;
                            small.drawString(g, label, x, lineY, 0);
                            StringBuffer buffer = new StringBuffer("(");
                            short progress = skill.progress;
                            // Progress is counted in tenths of a percent: 457 gives percent 45 and
                            // tenth 7, shown as "45.7%"; 450 shows "45%", and 1000 or more shows
                            // "MAX".
                            int percent = progress / 10;
                            String percentText;
                            if (percent >= 100) {
                                percentText = "MAX";
                            } else {
                                int tenth = progress % 10;
                                percentText = tenth == 0 ? percent + "%" : percent + "." + tenth % 10 + "%";
                            }
                            small.drawString(g, buffer.append(percentText).append(")").toString(), rightX, lineY, 1);
                            y += 19;
                            g.setColor(7169134);
                            g.fillRect(barX, y, 50, 5);
                            // The bar is 50 pixels wide for progress 1000, so 457 fills
                            // 457*50/1000 = 22 pixels.
                            int filled = skill.progress * 50 / 1000;
                            g.setColor(11992374);
                            g.fillRect(barX, y, filled, 5);
                        } else {
                            // skills[point] is the entry one past the current level, because an
                            // unlearned skill reads skills[0] as its first level; level 3
                            // therefore shows "level 4" with the requirement of skills[3].
                            Skill next = template.skills[point];
                            point++;
                            Font.smallFont.drawString(g, LocalizedText.levelLabel + " " + point + " "
                                    + LocalizedText.requiresLabel + " " + Log.formatNumber(next.requiredPower) + " "
                                    + LocalizedText.potentialLabel, x, y + 15, 0);
                        }
                    } else {
                        // An unlearned skill is drawn in grey with the power needed for its first
                        // level.
                        Skill first = template.skills[0];
                        String requirement = StringUtil.join(LocalizedText.requirePowerLabel, " ",
                                Log.formatNumber(first.requiredPower), " ", LocalizedText.powerUnit);
                        byte templateId = first.template.id;
                        // Templates 24, 25 and 26 show their requirement in the special power unit
                        // instead of the normal one.
                        String text = templateId != 24 && templateId != 25 && templateId != 26 ? requirement
                                : StringUtil.join(LocalizedText.requirePowerLabel, " ",
                                        Log.formatNumber(first.requiredPower), " ", LocalizedText.specialPowerUnit);
                        int textX = x + 35;
                        Font.greyFont.drawString(g, template.name, textX, y + 3, 0);
                        Font.smallFont.drawString(g, text, textX, y + 15, 0);
                    }
                }
            }
        }
        paintScrollIndicator(g);
    }

    /**
     * Opens the planet map tab only while the current map id is below 63 and the map is enabled;
     * otherwise it only runs GameScreen.prepareMap.
     */
    public final void initMapTab() {
        GameScreen.prepareMap();
        if (TileMap.mapId < 63 && mapEnabled) {
            // Opening the map marks tutorial steps 2 and 3 done when they are active, and step 2
            // also posts a hint.
            if (Tutorial.isActive(2)) {
                Tutorial.step2Done = true;
                GameScreen.infoBar.addMessage(LocalizedText.mapTutorialHint, 0);
            }
            if (Tutorial.isActive(3)) {
                Tutorial.step3Done = true;
            }
            type = 4;
            String[][] labels = tabLabels = tabNames[4];
            // Centres the tab strip in the panel: panelWidth 200, panelX 10, three labels and
            // tabWidth 40 give 100+10-60 = 50.
            tabStartX = panelWidth / 2 + this.panelX - labels.length * tabWidth / 2;
            tabScrollX = 0;
            tabScrollY = 0;
            if (mapEnabled) {
                // The planet image is loaded again only when the planet has changed since the last
                // load, and the old image is disposed first.
                if (TileMap.loadedPlanetId != TileMap.planetId) {
                    Log.log("LOAD TAM HINH");
                    // At zoom level 1 the icon cache is also cleared and images are marked as not
                    // loaded before the new map image is read.
                    if (CanvasDrawer.zoomLevel == 1) {
                        IconDrawer.clearCache();
                        GameScreen.imagesLoaded = false;
                        System.gc();
                    }
                    TextureImage.dispose(mapImage);
                    mapImage = ImageLoader.load("/img/map" + (int) TileMap.planetId + ".png");
                    TileMap.loadedPlanetId = TileMap.planetId;
                }
                // Centres the view on the player: mapViewY works out to the player's map y minus
                // half the panel height, since the panelY terms cancel.
                mapViewX = getMyMapX() - panelWidth / 2;
                int myY = getMyMapY();
                int top = this.panelY;
                int height = this.panelHeight;
                int viewY = this.mapViewY = myY + top - (height / 2 + top);
                mapScrollX = mapViewX;
                mapScrollY = viewY;
                // The scroll limits assume map content 250 by 220 pixels; a panel larger than that
                // gets a limit of 0, so the map does not scroll.
                int maxX = mapMaxX = 250 - panelWidth;
                int maxY = mapMaxY = 220 - height;
                if (maxX < 0) {
                    mapMaxX = 0;
                }
                if (maxY < 0) {
                    mapMaxY = 0;
                }
                int[][] mapIds = planetMapIds;
                int[][] ys = planetMapY;
                int[][] xs = planetMapX;
                // Places the current-map marker at the first entry whose map id matches, shifted
                // by the panel origin and 5 pixels down; if no entry matches, the marker keeps its
                // previous position.
                for (int k = 0; k < mapIds[TileMap.planetId].length; k++) {
                    byte planet = TileMap.planetId;
                    if (TileMap.mapId == mapIds[planet][k]) {
                        markerX = xs[planet][k] + this.panelX;
                        markerY = ys[planet][k] + this.panelY + 5;
                        break;
                    }
                }
                // The player marker is stored in panel-relative screen coordinates, unlike
                // mapViewX and mapViewY, which are view offsets.
                myMapX = getMyMapX() + this.panelX;
                myMapY = getMyMapY() + this.panelY;
                // the task map position is looked up but not kept
                if (GameContext.myChar().task != null) {
                    for (int k = 0; k < mapIds[TileMap.planetId].length; k++) {
                        int taskMap = GameScreen.taskMapIds[GameContext.myChar().task.id];
                        byte planet = TileMap.planetId;
                        if (taskMap == mapIds[planet][k]) {
                            int taskX = xs[planet][k];
                            break;
                        }
                    }
                }
                if (GameContext.myChar().task == null) {
                    return;
                }
                for (int k = 0; k < mapIds[TileMap.planetId].length; k++) {
                    int taskMap = GameScreen.taskMapIds[GameContext.myChar().task.id];
                    byte planet = TileMap.planetId;
                    if (taskMap == mapIds[planet][k]) {
                        int taskY = ys[planet][k];
                        return;
                    }
                }
            }
        }
    }

    public final void fireChatTab() {
        if (this.selected == 0) {
            // Row 0 flips viewChat and stores it as 1 or 0 under "viewchat"; on touch devices the
            // selection is cleared so the row does not stay highlighted.
            Storage.saveInt("viewchat", (viewChat ^= true) ? 1 : 0);
            if (Config.touchScreen) {
                this.selected = -1;
            }
        } else if (this.selected >= 0) {
            SafeVector log = this.chatLog;
            if (log.size() != 0) {
                SafeVector commands = new SafeVector();
                // Chat rows start at 1, so row n opens chat log entry n - 1, with reply (8001) and
                // add friend (8003) commands.
                selectedChatIndex = this.selected - 1;
                commands.addElement(new ItemAction(LocalizedText.replyLabel, this, 8001, (ChatMessage) log.elementAt(selectedChatIndex)));
                commands.addElement(new ItemAction(LocalizedText.addFriendLabel, this, 8003, (ChatMessage) log.elementAt(selectedChatIndex)));
                Config.popupMenu.show(commands, menuX, (this.selected + 1) * rowHeight - scrollY + panelY);
                ChatMessage message = (ChatMessage) log.elementAt(this.selected - 1);
                // The info text is the sender's name on a header line followed by the third
                // "|"-separated field of the message content, so a content with fewer than three
                // fields can't be split this way.
                String text = TextUtil.join(
                        TextUtil.concat(TextUtil.concat(StringUtil.concat("|0|1|", message.sender.name), "\n"), "\n--"),
                        "\n|5|", Log.split(message.content, 0, "|")[2]);
                showItemInfo(infoDialog = new Dialog(), text);
                // Remembers the sender so the reply and add friend actions know who to act on.
                chatTarget = message.sender;
                currentItem = null;
            }
        }
    }

    /**
     * Paints only the visible info rows of the current tab, each with an icon strip 24 wide and
     * text wrapped at width 140 in the tiny font.
     */
    public final void paintInfoList(CanvasDrawer g) {
        g.setClip(this.panelX, this.panelY, panelWidth, this.panelHeight);
        g.translate(0, -this.scrollY);
        g.setColor(0);
        int count = infoCount;
        if (count != 0) {
            int scroll = this.scrollY;
            int height = this.panelHeight;
            // The visible range is worked out with a fixed 24-pixel row: scrollY 50 and
            // panelHeight 100 give lastRow 150/24+1 = 7 and firstRow 50/24 = 2, so with ten
            // entries rows 2 to 6 are drawn.
            int lastRow = (scroll + height) / 24 + 1;
            int visibleRows = height / 24 + 1;
            if (lastRow < visibleRows) {
                lastRow = visibleRows;
            }
            if (lastRow <= count) {
                count = lastRow;
            }
            int firstRow = scroll / 24;
            // Keeps the first row within the list when the scroll is past the end, and the loop
            // start is held at 0 or more.
            if (firstRow >= count) {
                firstRow = count - 1;
            }
            for (int row = firstRow < 0 ? 0 : firstRow; row < count; row++) {
                int x = this.panelX;
                int y = row * this.rowHeight + this.panelY;
                int boxH = this.rowHeight - 1;
                int textBoxX = x + 24;
                int textBoxW = panelWidth - 24;
                g.setColor(row == selected ? 16383818 : 15196114);
                g.fillRect(textBoxX, y, textBoxW, boxH);
                g.setColor(row == selected ? 9541120 : 9993045);
                g.fillRect(x, y, 24, boxH);
                IconDrawer.drawIcon(GameContext.myChar().infoIcons[currentTab][row], x + 12, boxH / 2 + y, 0, 3, g);
                String[] lines = Font.tinyFont.splitLines(GameContext.myChar().infoTexts[currentTab][row], 140);
                for (int line = 0; line < lines.length; line++) {
                    Font.tinyFont.drawString(g, lines[line], x + 29, line * 11 + (y + 1), 0);
                }
            }
            paintScrollIndicator(g);
        }
    }

    public final void initMainTab() {
        // Chooses the label set for tab type 21 by whether another character is set, and stores it
        // back into tabNames so the tab strip uses it.
        type = 21;
        if (Config.otherChar != null) {
            menuLabelSets = LocalizedText.menuTabsWithOther;
        } else {
            menuLabelSets = LocalizedText.menuTabsDefault;
        }
        tabNames[21] = menuLabelSets;
        // A role of 1 adds a sixth sub-tab after the usual five.
        if (GameContext.myChar().role == 1) {
            subTabLabels = new String[]{LocalizedText.profileTab, LocalizedText.skillsTab, LocalizedText.questTab,
                    LocalizedText.optionsTab, LocalizedText.achievementTab, LocalizedText.adminTab};
        } else {
            subTabLabels = new String[]{LocalizedText.profileTab, LocalizedText.skillsTab, LocalizedText.questTab,
                    LocalizedText.optionsTab, LocalizedText.achievementTab};
        }
        // Only sub-tabs 0, 1 and 2 need data prepared here; any other current tab is left as it
        // is.
        resetTabs(2);
        if (currentTab == 0) {
            initProfileTab();
        }
        if (currentTab == 1) {
            initSkillsTab();
        }
        if (currentTab == 2) {
            initQuestTab(true);
        }
    }

    /**
     * Handles the options rows 0 to 9; each toggle stores the new value so it persists, and most
     * then call SettingsManager.refresh to redraw the list.
     */
    public final void fireOptions() {
        if (this.selected >= 0) {
            switch (this.selected) {
                case 0:
                    {
                        SettingsManager.getInstance();
                        // Rows 0 and 1 flip the two aura display flags and store 1 for shown and 0
                        // for hidden.
                        if (GameContext.showAura) {
                            Storage.saveInt("isPaintAura", 0);
                            GameContext.showAura = false;
                        } else {
                            Storage.saveInt("isPaintAura", 1);
                            GameContext.showAura = true;
                        }
                        SettingsManager.refresh();
                        break;
                    }
                case 1:
                    {
                        SettingsManager.getInstance();
                        if (GameContext.showAura2) {
                            Storage.saveInt("isPaintAura2", 0);
                            GameContext.showAura2 = false;
                        } else {
                            Storage.saveInt("isPaintAura2", 1);
                            GameContext.showAura2 = true;
                        }
                        SettingsManager.refresh();
                        return;
                    }
                case 2:
                    {
                        SettingsManager.getInstance();
                        boolean soundOn = Config.soundEnabled;
                        Config.soundEnabled = !soundOn;
                        // Turning sound on starts music; turning it off stops every music and
                        // effect clip and empties the active and pending sound queues.
                        if (!soundOn) {
                            SettingsManager.startMusic();
                            Storage.saveInt("isPlaySound", 1);
                        } else {
                            SettingsManager.getInstance();
                            SoundPlayer player = SettingsManager.soundPlayer;
                            for (SoundClip clip : player.musicClips.values()) {
                                if (clip != null) {
                                    // A clip that throws on stop is skipped, so the remaining
                                    // clips are still stopped.
                                    try {
                                        clip.stop();
                                    } catch (Exception ignored) {}
                                }
                            }
                            for (SoundClip clip : player.effectClips.values()) {
                                if (clip != null) {
                                    try {
                                        clip.stop();
                                    } catch (Exception ignored) {}
                                }
                            }
                            player.activeSounds.clear();
                            player.pendingSounds.clear();
                            Storage.saveInt("isPlaySound", 0);
                        }
                        SettingsManager.refresh();
                        return;
                    }
                case 3:
                    {
                        SettingsManager.getInstance();
                        // Only the stored value flips here; Config.lowGraphics itself is not
                        // changed, and the user is asked to restart so the new value is read then.
                        if (Config.lowGraphics) {
                            Storage.saveInt("lowGraphic", 0);
                            Config.showConfirm(LocalizedText.restartToApplyText, 8885);
                        } else {
                            Storage.saveInt("lowGraphic", 1);
                            Config.showConfirm(LocalizedText.restartToApplyText, 8885);
                        }
                        SettingsManager.refresh();
                        return;
                    }
                case 4:
                    {
                        SettingsManager.getInstance();
                        // Row 4 depends on input: without touch it flips the server chat setting,
                        // stored as 0 when it becomes true and 1 when false; on touch it switches
                        // analog mode between 0 and 1 and reloads the controls.
                        if (!Config.touchScreen) {
                            boolean serverChat = GameScreen.serverChatSetting;
                            GameScreen.serverChatSetting = !serverChat;
                            if (!serverChat) {
                                Storage.saveInt("serverchat", 0);
                            } else {
                                Storage.saveInt("serverchat", 1);
                            }
                            SettingsManager.refresh();
                        } else {
                            if (GameScreen.analogMode == 0) {
                                GameScreen.analogMode = 1;
                                Storage.saveInt("analog", 1);
                                GameScreen.reloadControls();
                            } else {
                                GameScreen.analogMode = 0;
                                Storage.saveInt("analog", 0);
                                GameScreen.reloadControls();
                            }
                            SettingsManager.refresh();
                        }
                        return;
                    }
                case 5:
                    // Font choices are stored per language under a key built from the current
                    // language name; a failed save is ignored so the fonts are still reloaded.
                    Font.pixelFont = !Font.pixelFont;
                    try {
                        Storage.saveInt("pixelFont_" + LanguageSelector.current.name(), Font.pixelFont ? 1 : 0);
                    } catch (Throwable ignored) {}
                    Font.reload();
                    SettingsManager.refresh();
                    return;
                case 6:
                    Font.pixelDamageFont = !Font.pixelDamageFont;
                    try {
                        Storage.saveInt("pixelDamageFont_" + LanguageSelector.current.name(), Font.pixelDamageFont ? 1 : 0);
                    } catch (Throwable ignored) {}
                    Font.reload();
                    SettingsManager.refresh();
                    return;
                case 7:
                    Config.toggleOption();
                    SettingsManager.refresh();
                    return;
                case 8:
                    close();
                    close();
                    // Row 8 reloads the saved bindings, copies the first 10 skill keys and the
                    // four extra keys into the key editor, clears its selection and key wait, sets
                    // its hint text and shows it.
                    KeyBindings.load();
                    System.arraycopy(KeyBindings.skillKeys, 0, KeyBindingEditor.keys, 0, 10);
                    KeyBindingEditor.firstExtraKey = KeyBindings.firstExtraKey;
                    KeyBindingEditor.secondExtraKey = KeyBindings.secondExtraKey;
                    KeyBindingEditor.thirdExtraKey = KeyBindings.thirdExtraKey;
                    KeyBindingEditor.fourthExtraKey = KeyBindings.fourthExtraKey;
                    KeyBindingEditor.selectedSlot = -1;
                    KeyBindingEditor.waitingKey = false;
                    KeyBindingEditor.hint = "Nh\u1ea5p v\u00e0o \u00f4 skill ho\u1eb7c Ph\u00edm kh\u00e1c \u0111\u1ec3 \u0111\u1ed5i ph\u00edm t\u1eaft";
                    KeyBindingEditor.visible = true;
                    return;
                case 9:
                    // Row 9 closes this menu before showing the language selector.
                    close();
                    LanguageSelector.show();
                    return;
                default:
                    break;
            }
        }
    }
}
