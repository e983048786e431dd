/*
 * Keeps the scroll and selection state of a tabbed, scrollable list panel, and provides setup and
 * drawing routines for several kinds of list: plain names, quests, a paged item box, bag plus body
 * items, and action-driven entries. Each init method sets itemCount and rowHeight, derives
 * maxScroll2 as the content height minus viewHeight (floored at zero), and clamps scrollY into
 * that range, often restoring it from rowOffsets[selectedIndex] first. The matching draw method
 * then clips to the panel, shifts the canvas up by scrollY and paints rows at originY + i *
 * rowHeight, finishing with paintScrollArrows. The getSelected methods map the highlighted row in
 * selectedIndex3 back to a data element. Init must run before draw so the limits and counts match
 * the data.
 */
package game;

import java.util.List;

public final class MenuScreen
implements Callback,
MessageListener {
    public static final Backdrop arrowIcon;
    public static final Backdrop cursorIcon2;
    public static String[] itemNames;
    public static final int[] highlightColors;
    public boolean visible;
    public int scrollOffset;
    public boolean pointerDown;
    public boolean pointerDragged;
    /**
     * Index into rowOffsets; the init methods use it to restore a saved scroll position.
     */
    public int selectedIndex;
    public boolean pointerReleased;
    public int itemCount;
    public ItemEntry[] itemSlots;
    public SafeVector listA;
    public SafeVector listB;
    public int pressX;
    public short typeId;
    public int panelX;
    public short[] templateIds;
    public int currentType;
    /**
     * Row pitch in pixels; the init methods set it to 24 or 48, and rectangles are drawn one pixel
     * shorter so rows show a gap.
     */
    public int rowHeight;
    public int tabCount;
    public Backdrop iconImage;
    public int colWidth;
    public int dragStartY;
    /**
     * Set together with scrollY in every clamp below, so both start at the same clamped value.
     */
    public int scrollMin;
    public int scrollY;
    public int dragStartX;
    public int panelHeight;
    /**
     * Largest scroll value, rowHeight * itemCount - viewHeight floored at 0.
     */
    public int maxScroll2;
    /**
     * Saved scroll position for each selectedIndex value, read back by the init methods.
     */
    public int[] rowOffsets;
    public GameContext shownContext;
    public int timer;
    public int scrollX;
    public boolean waiting;
    public int scrollY2;
    public int lastSelected;
    public int menuType;
    public int originX;
    public int originY;
    public int scrollSpeed;
    public int panelWidth;
    public int touchY;
    public int viewHeight;
    public Dialog activeMenu;
    public int contentWidth;
    public int posX;
    public boolean isOpen;
    /**
     * Highlighted row; on touch devices the init methods set -1 so no row starts highlighted.
     */
    public int selectedIndex3;
    public final SafeVector actionQueue = new SafeVector();
    public int pageIndex = 0;
    public byte activeMenuIndex = -1;
    public final SafeVector entryRows;
    public final SafeVector alertQueue;
    public final SafeVector eventQueue;
    public final SafeVector buffList;
    public int origin;
    public int itemMode;
    public String[] labels2;
    public final int[] rowColors;
    public byte maxScroll;
    public final ActionHandler closeButton;

    public final void updateScrollLimits() {
        int n;
        // n counts the rows in entryRows and becomes the new itemCount.
        this.itemCount = n = this.entryRows.size();
        // Example: 10 rows of 24 with viewHeight 200 gives 240 - 200 = 40; a list shorter than the
        // view goes negative and is floored to 0 next.
        this.maxScroll2 = this.rowHeight * n - this.viewHeight;
        if (this.maxScroll2 < 0) {
            this.maxScroll2 = 0;
        }
        // The saved offset may be out of range for the new list, so the two checks that follow
        // pull it into 0..maxScroll2.
        this.scrollMin = this.scrollY = this.rowOffsets[this.selectedIndex];
        if (this.scrollY < 0) {
            this.scrollMin = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScroll2) {
            this.scrollMin = this.maxScroll2;
            this.scrollY = this.maxScroll2;
        }
        // n is decremented here to the last valid row index; with an empty list it becomes -1, so
        // any selection above -1 is pulled down to -1.
        if (this.selectedIndex3 > --n) {
            this.selectedIndex3 = n;
        }
        this.scrollX = 0;
        this.scrollY2 = 0;
    }

    public final void setProgress(int n, int n2) {
        // activeMenu must already be set and its lines array non-empty, since the last line is
        // overwritten.
        Dialog dialog = this.activeMenu;
        String[] arrstring = dialog.lines;
        // Example: n = 3, n2 = 10 replaces the last line with receivedText followed by " 3/10".
        arrstring[arrstring.length - 1] = LocalizedText.receivedText + " " + n + "/" + n2;
    }

    public final void drawEntryList(CanvasDrawer g) {
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        // Rows are drawn in content coordinates; this shift makes scrollY pixels of content scroll
        // off the top.
        g.translate(0, -this.scrollY);
        // The loop length comes from itemNames, not itemCount, so it draws every name whether or
        // not the limits were computed for it.
        for (int i = 0; i < itemNames.length; ++i) {
            int n = this.originX;
            int n2 = this.originY;
            int n3 = this.rowHeight;
            int n4 = i * n3 + n2;
            int n5 = this.panelWidth - 1;
            int n6 = n3 - 1;
            // A row is skipped when its on-screen top lies below the view or more than one row
            // above it. With originY 40, rowHeight 24 and scrollY 100, row 2 (top 88, on screen
            // -12) is still drawn because -12 is not less than 16 - 24.
            if (n4 - this.scrollY > n2 + this.viewHeight || n4 - this.scrollY < n2 - n3) continue;
            g.setColor(i == this.selectedIndex3 ? 16383818 : 15196114);
            g.fillRect(n, n4, n5, n6);
            // The x coordinate is the horizontal centre of the panel, and the text sits 6 pixels
            // below the row top.
            Font.normalFont.drawString(g, itemNames[i], n + this.panelWidth / 2, n4 + 6, 2);
        }
        this.paintScrollArrows(g);
    }

    public final void initMainTabs(boolean bl) {
        // The three extra rows are added to the size of the chosen queue: eventQueue when bl is
        // true, alertQueue otherwise.
        this.itemCount = (bl ? this.eventQueue : this.alertQueue).size() + 3;
        this.rowHeight = 24;
        this.selectedIndex3 = Config.touchScreen ? -1 : 0;
        // Uses the fixed height 24 set just above.
        this.maxScroll2 = this.itemCount * 24 - this.viewHeight;
        if (this.maxScroll2 < 0) {
            this.maxScroll2 = 0;
        }
        this.scrollMin = this.scrollY = this.rowOffsets[this.selectedIndex];
        if (this.scrollY < 0) {
            this.scrollMin = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScroll2) {
            this.scrollMin = this.maxScroll2;
            this.scrollY = this.maxScroll2;
        }
    }

    public final Entry getSelectedEntry() {
        int n = this.selectedIndex3;
        // Rows 0 and 1 never map to an entry, so data element k sits at row k + 2.
        if (n < 2) {
            return null;
        }
        // The upper bound is the list size + 1. With 5 elements, rows 2 to 6 are valid and map to
        // elements 0 to 4.
        if (n > (this.listA == null ? this.listB : this.listA).size() + 1) {
            return null;
        }
        // listA takes priority whenever it is non-null; listB is used only when listA is null.
        return this.listA != null ? (Entry)this.listA.elementAt(n - 2) : (Entry)this.listB.elementAt(n - 2);
    }

    public final void drawPlayerList(CanvasDrawer g) {
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        g.translate(0, -this.scrollY);
        g.setColor(0);
        // An empty list shows the no-quest message centred in the view and skips the scroll
        // arrows.
        if (this.itemCount == 0) {
            Font.normalFont.drawString(g, LocalizedText.noQuestText, this.originX + this.panelWidth / 2, this.originY + this.viewHeight / 2 - Font.boldFont.lineHeight / 2, 2);
            return;
        }
        // Nothing is drawn unless the quest slot array exists and has exactly itemCount entries,
        // so a stale itemCount cannot index past the array.
        if (GameContext.getInstance().questSlots == null || GameContext.getInstance().questSlots.length != this.itemCount) {
            return;
        }
        for (int i = 0; i < this.itemCount; ++i) {
            int n;
            int n2 = this.originX;
            int n3 = this.originY;
            int n4 = this.rowHeight;
            int n5 = i * n4 + n3;
            int n6 = this.panelWidth;
            int n7 = n4 - 1;
            Slot slot = GameContext.getInstance().questSlots[i];
            // A selected row is highlighted only if it is unfinished and unclaimed, or finished
            // and claimed. A finished but unclaimed row keeps the plain colour even when selected,
            // because its claim label marks it instead.
            g.setColor(n = i == this.selectedIndex3 ? (!slot.claimed && !slot.completed || slot.claimed && slot.completed ? 16383818 : 15196114) : 15196114);
            g.fillRect(n2, n5, n6, n7);
            if (slot == null) continue;
            if (!slot.completed) {
                Font.boldFont.drawString(g, slot.title, n2 + 5, n5, 0);
                Font.boldGreenFont.drawString(g, slot.reward + " " + LocalizedText.gemText, n2 + n6 - 5, n5, 1);
                Font.greyFont.drawString(g, slot.description, n2 + 5, n5 + 11, 0);
                continue;
            }
            // The claimed and finished case is drawn entirely in boldGreenFont; any other state
            // not handled above draws nothing more.
            if (!slot.completed || slot.claimed) {
                if (!slot.completed || !slot.claimed) continue;
                Font.boldGreenFont.drawString(g, slot.title, n2 + 5, n5, 0);
                Font.boldGreenFont.drawString(g, slot.description, n2 + 5, n5 + 11, 0);
                continue;
            }
            // completed but not yet claimed: show the claim button
            Font.boldFont.drawString(g, slot.title, n2 + 5, n5, 0);
            Font.fontBlue.drawString(g, LocalizedText.questRewardText + slot.reward + " " + LocalizedText.gemText, n2 + 5, n5 + 11, 0);
            // When selected, the claim label is drawn twice at the same point, shadow font first
            // and plain font over it; otherwise a check icon is drawn under the label.
            if (i == this.selectedIndex3) {
                Font.lightFont.drawString(g, LocalizedText.receiveShortText, n2 + n6 - 20, n5 + 6, 2);
                Font.normalFont.drawString(g, LocalizedText.receiveShortText, n2 + n6 - 20, n5 + 6, 2);
                continue;
            }
            g.drawSprite(Assets.checkIcon, n2 + n6 - 20, n5 + n7 / 2, 3);
            Font.normalFont.drawString(g, LocalizedText.receiveShortText, n2 + n6 - 20, n5 + 6, 2);
        }
        this.paintScrollArrows(g);
    }

    public final void loadItemList() {
        // The sightings for the current pageIndex; a null result is treated as an empty list.
        List<SpawnInfo> boss = BossTracker.getInstance().getSightings(this.pageIndex);
        this.itemCount = boss != null ? boss.size() : 0;
        // Boss rows are twice the usual 24-pixel height.
        this.rowHeight = 48;
        this.selectedIndex3 = Config.touchScreen ? -1 : 0;
        this.maxScroll2 = this.itemCount * 48 - this.viewHeight;
        if (this.maxScroll2 < 0) {
            this.maxScroll2 = 0;
        }
        // Unlike the other init methods, scrollY is not restored from rowOffsets here; only its
        // current value is clamped.
        if (this.scrollY < 0) {
            this.scrollMin = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScroll2) {
            this.scrollMin = this.maxScroll2;
            this.scrollY = this.maxScroll2;
        }
    }

    public final QuestEntry getSelectedSkill() {
        int n = this.selectedIndex3;
        // Same mapping as getSelectedEntry: row k + 2 holds QuestEntry.list element k, and rows
        // below 2 return null.
        if (n >= 2) {
            if (n > QuestEntry.list.size() + 1) {
                return null;
            }
            return (QuestEntry)QuestEntry.list.elementAt(n - 2);
        }
        return null;
    }

    public final void drawItemGrid(CanvasDrawer canvas) {
        canvas.setColor(16711680);
        canvas.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        canvas.translate(0, -this.scrollY);
        try {
            int n;
            SpriteData2[] arr = GameContext.getInstance().boxItems;
            this.itemCount = this.rowCountFor(arr.length);
            // one tab per 20 items
            int n2 = arr.length / 20 + (arr.length % 20 > 0 ? 1 : 0);
            // Every tab button gets an equal share of the panel width.
            this.colWidth = this.panelWidth / n2;
            for (int i = 0; i < this.itemCount; ++i) {
                int n3 = this.originX;
                int n4 = n3 + 36;
                int n5 = this.originY;
                int n6 = this.rowHeight;
                int n7 = i * n6 + n5;
                int n8 = this.panelWidth - 36;
                int n9 = n6 - 1;
                // Same visibility test as in drawEntryList.
                if (n7 - this.scrollY > n5 + this.viewHeight || n7 - this.scrollY < n5 - n6) continue;
                // row 0 holds the tab buttons
                if (i == 0) {
                    for (int j = 0; j < n2; ++j) {
                        // The active tab shifts up one pixel on 7 of every 10 frames, but only
                        // while keyboard focus is on the tab row.
                        n = j == this.scrollOffset && this.selectedIndex3 == 0 && Config.frameCounter % 10 < 7 ? -1 : 0;
                        canvas.setColor(j == this.scrollOffset ? 16383818 : 15723751);
                        canvas.fillRect(this.originX + j * this.colWidth, n7 + 9 + n, this.colWidth - 1, 14);
                        Font.normalFont.drawString(canvas, "" + j, this.originX + j * this.colWidth + this.colWidth / 2, this.originY + 11 + n, 2);
                    }
                    continue;
                }
                // Rows from 1 on are items: a 34-pixel icon cell at originX and the text area from
                // originX + 36.
                int n10 = i == this.selectedIndex3 ? 16383818 : 15196114;
                canvas.setColor(n10);
                canvas.fillRect(n4, n7, n8, n9);
                canvas.setColor(i == this.selectedIndex3 ? 9541120 : 9993045);
                // The item shown in row i depends on the active tab held in scrollOffset.
                SpriteData2 baseItem = arr[slotIndex(i, this.scrollOffset)];
                if (baseItem != null) {
                    for (int k = 0; k < baseItem.options.length; ++k) {
                        Effect effect = baseItem.options[k];
                        // The icon cell is tinted only by an option of template 72 with a positive
                        // param. If several match, the last one with a colour other than -1 wins;
                        // otherwise the default colour set above stays.
                        if (effect.template.id != 72 || effect.param <= 0) continue;
                        byte levelIdx = tableIndex(effect.param);
                        if (colorOf(levelIdx) == -1) continue;
                        canvas.setColor(colorOf(levelIdx));
                    }
                }
                canvas.fillRect(n3, n7, 34, n9);
                if (baseItem != null) {
                    Font font = Font.normalFont;
                    String text = "";
                    if (baseItem.options != null) {
                        for (int k = 0; k < baseItem.options.length; ++k) {
                            // Option 72 appends its text as a " [+...]" suffix to the item name,
                            // and option 41 with param 1 to 4 picks the name's colour font. Later
                            // options overwrite earlier ones.
                            if (baseItem.options[k].template.id == 72) {
                                text = " [+" + baseItem.options[k].getText() + "]";
                            }
                            if (baseItem.options[k].template.id != 41) continue;
                            if (baseItem.options[k].param == 1) {
                                font = MenuScreen.fontFor(0);
                                continue;
                            }
                            if (baseItem.options[k].param == 2) {
                                font = MenuScreen.fontFor(2);
                                continue;
                            }
                            if (baseItem.options[k].param == 3) {
                                font = MenuScreen.fontFor(8);
                                continue;
                            }
                            if (baseItem.options[k].param != 4) continue;
                            font = MenuScreen.fontFor(7);
                        }
                    }
                    String string = baseItem.template.name + text;
                    font.drawString(canvas, string, n3 + 41, n7 + 1, 0);
                    String string2 = "";
                    if (baseItem.options != null) {
                        Effect effect;
                        if (baseItem.options.length > 0 && (effect = baseItem.options[0]) != null) {
                            string2 = "" + effect.getText();
                        }
                        Font font2 = Font.fontBlue;
                        // Items with negative remaining are dimmed, except items whose template
                        // type is 5.
                        if (baseItem.remaining < 0 && baseItem.template.type != 5) {
                            font2 = Font.greyFont;
                        }
                        if (baseItem.options.length > 1) {
                            for (int k = 1; k < baseItem.options.length; ++k) {
                                effect = baseItem.options[k];
                                // The second line joins the first option's text with the texts of
                                // the later options, separated by commas; templates 102 and 107
                                // are left out of the later ones.
                                if (effect == null || effect.template.id == 102 || effect.template.id == 107) continue;
                                string2 = string2 + "," + effect.getText();
                            }
                        }
                        font2.drawString(canvas, string2, n3 + 41, n7 + 1 + 10, 0);
                    }
                    // The icon is centred in the 34-pixel cell, 19 pixels left of the text area.
                    IconDrawer.drawIcon(baseItem.template.iconId, n4 - 19, n7 + n9 / 2, 0, 3, canvas);
                    if (baseItem.options != null) {
                        for (int k = 0; k < baseItem.options.length; ++k) {
                            this.drawOptionOverlay(baseItem.options[k].template.id, n3, n7, n9, canvas);
                        }
                        for (int k = 0; k < baseItem.options.length; ++k) {
                            this.drawOptionParamEffect(baseItem.options[k].template.id, baseItem.options[k].param, n3, n7, n9, canvas);
                        }
                    }
                    // Stack counts are shown only above 1, right-aligned against the icon cell's
                    // right edge and bottom.
                    if ((n = baseItem.quantity) > 1) {
                        Font.lightFont.drawString(canvas, "" + n, n3 + 34, n7 + n9 - Font.lightFont.lineHeight, 1);
                    }
                }
            }
        }
        catch (Exception e) {
        }
        // Scroll arrows are painted even when the try block ended early.
        this.paintScrollArrows(canvas);
    }

    public final void initTabCount(boolean bl) {
        // One row count covers the bag and body items together, computed by rowCountFor.
        this.itemCount = this.rowCountFor(GameContext.getInstance().bagItems.length + GameContext.getInstance().bodyItems.length);
        this.rowHeight = 24;
        this.maxScroll2 = this.itemCount * 24 - this.viewHeight;
        this.scrollMin = this.scrollY = this.rowOffsets[this.selectedIndex];
        if (this.maxScroll2 < 0) {
            this.maxScroll2 = 0;
        }
        if (this.scrollY < 0) {
            this.scrollMin = 0;
            this.scrollY = 0;
        }
        // Unlike the other init methods, an offset past the end resets to the top rather than to
        // maxScroll2.
        if (this.scrollY > this.maxScroll2) {
            this.scrollMin = 0;
            this.scrollY = 0;
        }
        // The selection is reset only when bl is true, so a refresh can keep the current
        // highlight.
        if (bl) {
            this.selectedIndex3 = Config.touchScreen ? -1 : 0;
        }
    }

    public final ItemEntry getSelectedSlot() {
        int n = this.selectedIndex3;
        if (n < 2) {
            return null;
        }
        // Row k + 2 holds itemSlots[k], so valid rows run from 2 to itemSlots.length + 1.
        if (n > this.itemSlots.length + 1) {
            return null;
        }
        return this.itemSlots[n - 2];
    }

    public final void drawInfoPanel(CanvasDrawer canvas, GameContext gameContext) {
        // In icon mode 1, seven spaces pad the name so the icon drawn at panelX + 55 does not
        // cover it.
        Font.boldLightFont.drawStringBordered(canvas, StringUtils.concat(Assets.iconMode != 1 ? "" : "       ", gameContext.name), 4 + this.panelX + 56, 4, 0, Font.normalFont);
        if (Assets.iconMode == 1) {
            IconDrawer.drawIcon(5427, this.panelX + 55, 4, 0, 0, canvas);
        }
        if (gameContext.maxVitality > 0) {
            Font.lightFont.drawStringBordered(canvas, LocalizedText.vitalityText, 4 + this.panelX + 56, 16, 0, Font.normalFont);
            canvas.drawSprite(Assets.barBackground, this.panelX + 95, 19, 0);
            int n = gameContext.vitality;
            // The fill width is scaled from the barFill image's heightOf value. Example: a value
            // of 40 with vitality 30 of 60 clips the fill to 40 * 30 / 60 = 20 pixels.
            int n2 = CanvasDrawer.heightOf(Assets.barFill);
            canvas.setClip(95, this.panelX + 19, n2 * n / gameContext.maxVitality, 20);
            canvas.drawSprite(Assets.barFill, this.panelX + 95, 19, 0);
        }
        // Restores the full-screen clip so the bar clip does not cut off the text drawn below.
        canvas.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        // The rank or title line appears only once power is positive; the power line after it is
        // always drawn.
        if (gameContext.power > 0L) {
            Font.lightFont.drawStringBordered(canvas, gameContext.hasRankName ? gameContext.getRankName() : gameContext.title, 4 + this.panelX + 56, 27, 0, Font.normalFont);
        }
        Font.lightFont.drawStringBordered(canvas, StringUtils.concatAll(LocalizedText.powerText, ": ", TimeFormat.formatMillis(gameContext.power)), 4 + this.panelX + 56, 38, 0, Font.normalFont);
    }

    public final void initListFromArray() {
        this.rowHeight = 24;
        // itemCount is taken from itemLists[4].
        this.maxScroll2 = (this.itemCount = GameContext.getInstance().itemLists[4].length) * this.rowHeight - this.viewHeight;
        if (this.maxScroll2 < 0) {
            this.maxScroll2 = 0;
        }
        this.scrollMin = this.scrollY = this.rowOffsets[this.selectedIndex];
        if (this.scrollY < 0) {
            this.scrollMin = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScroll2) {
            this.scrollMin = this.maxScroll2;
            this.scrollY = this.maxScroll2;
        }
        // The selection is reset after the scroll clamp, unlike initMainTabs, where it is set
        // first.
        this.selectedIndex3 = Config.touchScreen ? -1 : 0;
    }

    public final void addPurchaseOptions(SafeVector safeVector, SpriteData2 spriteData2) {
        // No buy actions are added for a null item or when itemMode is 2, 4 or 8.
        if (spriteData2 == null || this.itemMode == 2 || this.itemMode == 4 || this.itemMode == 8) {
            return;
        }
        boolean bl = false;
        // Special-buy items get a single action (3006), and only with a positive specialPrice;
        // their gold and gem prices are not checked.
        if (spriteData2.isSpecialBuy) {
            if (spriteData2.specialPrice > 0) {
                safeVector.addElement(new ActionHandler("Mua nhiều", this, 3006, spriteData2));
                bl = true;
            }
        } else {
            boolean bl4 = spriteData2.goldPrice > 0;
            boolean bl5 = spriteData2.gemPrice > 0;
            // When both gold and gem prices are set, each label gets its currency on a second line
            // so the two actions (3007 gold, 3008 gem) can be told apart.
            boolean n = bl4 && bl5;
            if (bl4) {
                String string = "Mua nhiều";
                if (n) {
                    string = string + "\n(" + LocalizedText.goldText + ")";
                }
                safeVector.addElement(new ActionHandler(string, this, 3007, spriteData2));
                bl = true;
            }
            if (bl5) {
                String string = "Mua nhiều";
                if (n) {
                    string = string + "\n(" + LocalizedText.gemText + ")";
                }
                safeVector.addElement(new ActionHandler(string, this, 3008, spriteData2));
                bl = true;
            }
        }
        // Action 3009 is offered only when at least one buy action was added and auto-buy is on
        // with purchases remaining.
        if (bl && AutoPlay.autoBuy && AutoPlay.buyRemaining > 0) {
            safeVector.addElement(new ActionHandler("Dừng\ntự mua", this, 3009, spriteData2));
        }
    }
}
