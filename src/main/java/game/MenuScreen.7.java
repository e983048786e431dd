/*
 * Runs one frame of a menu screen's list logic and turns a confirmed row into a popup of
 * ActionHandler choices. updateFrame gives priority, in order, to a visible dialog, then to a
 * ten-frame delay before a gold or gem consignment prompt, then to the list itself. While the list
 * runs, a countdown in actionType delays handling of the chosen row. When it reaches zero, the
 * code dispatches on mode and on the tab in selectedIndex. Each choice it builds carries this and
 * an integer code, and most popups are placed under the row from selectedIndex3, scrollY,
 * rowHeight and originY. While chatInput is scrolling, list handling is skipped and only the chat
 * scroll position is eased.
 */
package game;

import java.util.Vector;

/**
 * Implements Callback and MessageListener, and passes itself into every ActionHandler it creates
 * alongside a numeric code, so the code is what tells one chosen popup entry from another.
 */
public final class MenuScreen implements Callback, MessageListener {
    /**
     * Shared across instances; mode 23 overwrites it with the wrapped lines of the chosen entry's
     * text, so its contents depend on the last entry opened.
     */
    public static String[] tabLabels;
    public static short sharedShort;
    /**
     * Shared texture that mode 4 releases and then sets to null, so any other holder of the same
     * reference must not use it after that dispatch.
     */
    public static Backdrop sharedSprite;
    public static final Backdrop emptyBackdrop;
    /**
     * Cost table read for the critical-stat upgrade, indexed by the player's critLevel with the
     * index clamped to the last entry.
     */
    public static final long[] levelExpTable;
    /**
     * Holds ChoiceEntry elements; mode 23 reads the element at the chosen row, marks it read and
     * shows its text, so the row index must be within this vector's size.
     */
    public static final SafeVector entries;
    /**
     * Sub-option inside a row, used mainly by the clan row 0 buttons; -1 means no sub-option, and
     * it is reset to -1 when no row is selected or after a touch-screen dispatch.
     */
    public int cursorOffset;
    public int scrollOffset;
    public GameSession dialog;
    /**
     * searchMode, finished and messageMode select which clan list is shown; the transitions below
     * always set one of them true and the other two false.
     */
    public boolean searchMode;
    /**
     * Selects the branch taken when the actionType countdown expires; mode 23 switches it to 24
     * after opening an entry.
     */
    public int mode;
    public boolean messageMode;
    /**
     * Current tab; it indexes levels, tabItems and the per-tab branches of the dispatch.
     */
    public int selectedIndex;
    public boolean finished;
    public int lastCommand;
    public int[] cellTypes;
    public String[][] menuNames;
    public int[] cellCounts;
    public String[][] cellNames;
    public int focusedRow;
    public String[] labels;
    /**
     * Frame countdown before a selection is handled; it is decremented once per frame and the
     * dispatch runs only on the frame it reaches exactly zero.
     */
    public int actionType;
    public int clickedRow;
    public String[] labels2;
    public String[][] slotNames;
    public int[] rowColors;
    public int[] costs;
    public int dragStart;
    /**
     * Number of list rows; the clan views set it to the data size plus 2 for the two fixed rows,
     * and mode 23 sets it to the number of wrapped text lines.
     */
    public int itemCount;
    public int bottomBound;
    /**
     * Remembers the last chosen row for each tab, written as levels[tab] = selectedIndex3 each
     * time a selection is dispatched.
     */
    public int[] levels;
    /**
     * Clan entry picked in the search view; it is also the payload of the join confirmation shown
     * from row 1.
     */
    public ItemEntry currentMenu;
    /**
     * Message entry picked in the message view and passed to the close and task-detail actions.
     */
    public QuestEntry currentChoice;
    /**
     * Member entry picked in the member view; its memberId and role decide which management
     * actions are offered.
     */
    public Entry background;
    public ItemEntry[] itemSlots;
    public SafeVector listA;
    public ScrollController activeDialog;
    public SafeVector listB;
    public short selectedItemId;
    public boolean visible;
    public boolean bounceEnabled;
    public int panelX;
    public short[] slotCodes;
    public int colWidth;
    public String[][] detailNames;
    public Backdrop backIcon;
    /**
     * Pixel height of one row; it feeds the popup position and is forced to 16 when mode 23 opens
     * a text entry.
     */
    public int rowHeight;
    public int boxHeight;
    public int entryWidth;
    public int colOffset;
    public int scrollMin;
    /**
     * Vertical scroll in pixels, subtracted from row positions so popups follow the visible row;
     * mode 23 clamps it into 0..maxScroll2.
     */
    public int scrollY;
    public int rowCount;
    public int entryHeight;
    /**
     * Largest allowed scrollY, recomputed by mode 23 as lines times 16 minus viewHeight and never
     * left negative.
     */
    public int maxScroll2;
    public int[] rowOffsets;
    public int offsetX;
    public int offsetY;
    public int debugStage;
    public int cellWidth;
    public int cellHeight;
    public int topIndex;
    /**
     * Index of the last entry opened by mode 23, used to read the entry's id and text after the
     * read flag is set.
     */
    public int lastZone;
    public int kind;
    public int originY;
    public int counter;
    public int panelWidth;
    public int amplitude;
    public int viewHeight;
    public GameContext activeSelection;
    /**
     * When non-null and scrolling, it takes over the frame: list handling is skipped and only its
     * position is eased toward its target.
     */
    public ScrollState chatInput;
    /**
     * Set to null whenever a dispatch leaves no item selected, so a stale item description is not
     * kept.
     */
    public ItemInfo infoDialog;
    public boolean zoneChosen;
    /**
     * Starts the ten-frame delay that ends in the gold consignment price prompt; isWaiting does
     * the same for the gem prompt.
     */
    public boolean awaitingRelease;
    public int[] equipIndices;
    public boolean isWaiting;
    public int scrollSpeed;
    public int startX;
    /**
     * Frame counter shared by both consignment delays; it is reset to 0 when a prompt opens so the
     * next delay starts from zero.
     */
    public int clickCount;
    public boolean dragging;
    public SpriteData2 hoverSlot;
    public boolean pressed;
    /**
     * Chosen row in the current list, with -1 meaning nothing chosen; many branches require it to
     * be at least 0 or not -1 before indexing arrays.
     */
    public int selectedIndex3;
    public final SafeVector actionQueue = new SafeVector();
    public final ActionHandler backButton = new ActionHandler(LocalizedText.backText, 0);
    public final SafeVector eventQueue;
    public final SafeVector buffList;
    public final SafeVector bossInfo;
    public final SafeVector collectionItems;
    public final SafeVector bufferedList;
    /**
     * Chooses which set of item actions the shop tabs build, with 4, 8 and 2 each handled
     * separately and 0 selecting the paged equipped and bag list.
     */
    public int itemMode;
    public String subtitleText;
    public String[] hints;
    public int pageIndex;
    public final int[] counts;
    public byte maxScroll;
    /**
     * Item the last dispatch worked on; it is cleared at the start of modes 1 and 17 so a previous
     * item is never previewed by mistake.
     */
    public SpriteData2 selectedItem;

    /**
     * Advances the screen by one frame. A visible dialog gets the whole frame; otherwise a pending
     * consignment delay is counted, otherwise the list logic runs. That logic handles a selection
     * when its countdown expires, updates every QuestEntry and calls update(), unless chatInput is
     * scrolling, in which case only the chat scroll is eased. Mode 7 can return early and skip the
     * quest and update calls for that frame.
     */
    public final void updateFrame() {
        GameSession current = dialog;
        // A visible dialog owns input, so no other branch runs while it is open.
        if (current != null && current.visible) {
            current.update();
        } else if (awaitingRelease) {
            // The prompt opens on the tenth frame after awaitingRelease was set; for example with
            // clickCount at 0 the increments reach 10 on the tenth call, which then resets it.
            if (++clickCount == 10) {
                clickCount = 0;
                // Clearing the flag makes the delay one-shot, so the prompt is opened only once.
                awaitingRelease = false;
                current.textField.setText("");
                dialog.title = StringUtils.concat(LocalizedText.consignByGoldTwoText, " ");
                GameSession prompt = dialog;
                MenuItem field = prompt.textField;
                // The field hint asks for an amount, and the body text is emptied so only the
                // title and field show.
                field.hint = LocalizedText.enterMoneyText;
                prompt.message = "";
                prompt.visible = true;
                // Input type 1 is used for both price prompts, while the clan name and chat
                // prompts use type 0.
                field.setInputMode(1);
                MenuItem input = dialog.textField;
                // Caps the entered value at 10 characters.
                input.maxLength = 10;
                // On touch screens the field is activated at once so entry can start without
                // another tap.
                if (Config.touchScreen) {
                    input.openKeyboard();
                }
            }
        } else if (isWaiting) {
            // Same ten-frame delay and prompt as the gold case, but it is driven by isWaiting and
            // uses the gem title.
            if (++clickCount == 10) {
                clickCount = 0;
                isWaiting = false;
                current.textField.setText("");
                dialog.title = StringUtils.concat(LocalizedText.consignByGemTwoText, "  ");
                GameSession prompt = dialog;
                MenuItem field = prompt.textField;
                field.hint = LocalizedText.enterMoneyText;
                prompt.message = "";
                prompt.visible = true;
                field.setInputMode(1);
                MenuItem input = dialog.textField;
                input.maxLength = 10;
                if (Config.touchScreen) {
                    input.openKeyboard();
                }
            }
        } else {
            ScrollController controller = activeDialog;
            if (controller != null) {
                // The active scroll controller is animated every list frame, even when no
                // selection is dispatched.
                controller.animate();
            }
            ScrollState state = chatInput;
            // List handling runs only when there is no chat input or it is not scrolling;
            // otherwise control falls through to the easing code at the end.
            if (state == null || !state.scrolling) {
                updateScroll2();
                // With actionType at 2, the first frame takes it to 1 and the second to 0 and
                // dispatches; when it is already 0 nothing is dispatched and it stays 0.
                if (actionType > 0 && --actionType == 0) {
                    int tab = selectedIndex;
                    // Stores the row for this tab before dispatching, so returning to the tab can
                    // restore it.
                    levels[tab] = selectedIndex3;
                    switch (mode) {
                        case 0:
                            // Any exception from the tab handlers below is printed and swallowed,
                            // so the quest updates and update() still run this frame.
                            try {
                                // The tab checks are separate ifs rather than else-ifs, so a
                                // handler that changes selectedIndex can make a later check match
                                // in the same dispatch.
                                if (tab == 0) {
                                    selectFirstTab();
                                }
                                if (selectedIndex == 1) {
                                    fireInventory();
                                }
                                // The stats tab needs a chosen row, since a negative row would
                                // index no stat or skill.
                                if (selectedIndex == 2 && selectedIndex3 >= 0) {
                                    // Player state 14 blocks both stat upgrades and skill actions,
                                    // and only a message is shown.
                                    if (GameContext.getPlayer().state == 14) {
                                        Config.showMessage(LocalizedText.dyingActionText);
                                    } else {
                                        int row = selectedIndex3;
                                        // Rows 0 to 5 are the six stat rows; for example row 8
                                        // maps to skill template 2.
                                        if (row != 0 && row != 1 && row != 2 && row != 3 && row != 4 && row != 5) {
                                            // rows after the six stats list the skills
                                            row -= 6;
                                            SkillTemplate template = GameContext.getPlayer().skillSet.templates[row];
                                            Skill skill = GameContext.getPlayer().findSkill(template);
                                            SafeVector r = new SafeVector(0);
                                            Skill nextSkill;
                                            // A known skill at its template's maxLevel offers only
                                            // view and close; below that it offers learning the
                                            // skill at index level in template.skills, plus view.
                                            if (skill != null) {
                                                int level = skill.level;
                                                if (level == template.maxLevel) {
                                                    r.addElement(new ActionHandler(LocalizedText.addShortcutText, this, 9003, skill.info));
                                                    r.addElement(new ActionHandler(LocalizedText.closeText, 2));
                                                    nextSkill = null;
                                                } else {
                                                    nextSkill = template.skills[level];
                                                    r.addElement(new ActionHandler(LocalizedText.upgradeText, this, 9002, nextSkill));
                                                    r.addElement(new ActionHandler(LocalizedText.addShortcutText, this, 9003, skill.info));
                                                }
                                            } else {
                                                // An unknown skill offers learning the first skill
                                                // of the template, and nextSkill is passed on so the
                                                // info panel can describe it.
                                                nextSkill = template.skills[0];
                                                r.addElement(new ActionHandler(LocalizedText.learnText, this, 9004, nextSkill));
                                            }
                                            // The popup's y places it under the chosen row on
                                            // screen; for example row 2, rowHeight 20, scrollY 10
                                            // and originY 50 give 3 * 20 - 10 + 50 = 100.
                                            Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                            showSkillInfo(template, skill, nextSkill);
                                        } else {
                                            // Leaving this labeled block after a message or
                                            // confirmation ends all stat handling for the
                                            // dispatch.
                                            upgrade: {
                                                // Potential and the base stats are read once, with
                                                // HP and Ki narrowed to int for the cost arithmetic
                                                // below.
                                                long potential = GameContext.getPlayer().potential;
                                                int hpBase = (int) GameContext.getPlayer().baseHp;
                                                int kiBase = (int) GameContext.getPlayer().baseKi;
                                                int damageBase = GameContext.getPlayer().baseDamage;
                                                int defenseBase = GameContext.getPlayer().baseDefense;
                                                GameContext.getPlayer();
                                                if (selectedIndex3 == 0) {
                                                    // HP upgrades need at least baseHp + 1000 potential;
                                                    // for example baseHp 5000 needs 6000, and less shows
                                                    // the shortfall and stops.
                                                    if (potential < GameContext.getPlayer().baseHp + 1000L) {
                                                        Config.showAlert(LocalizedText.onlyHaveText + GameContext.getPlayer().potential
                                                                + LocalizedText.potentialRemainderText
                                                                + (GameContext.getPlayer().baseHp + 1000L));
                                                        break upgrade;
                                                    }
                                                    if (potential > hpBase) {
                                                        int oneCost = hpBase + 1000;
                                                        // With too little potential for ten steps, a
                                                        // single-step confirmation is shown instead of a
                                                        // menu; with hpBase 5000 the ten-step price is
                                                        // (12000 + 180) * 10 / 2 = 60900, so 30000 potential
                                                        // gets the confirmation.
                                                        if (potential < (oneCost * 2 + 180) * 10 / 2) {
                                                            Config.showConfirm(LocalizedText.useToAddPotentialText + oneCost
                                                                            + LocalizedText.potentialToAddText
                                                                            + (int) GameContext.getPlayer().hpStep + LocalizedText.forHpQuestionText,
                                                                    new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                    new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                            break upgrade;
                                                        }
                                                    }
                                                    int oneCost = hpBase + 1000;
                                                    int doubleCost = oneCost * 2;
                                                    // The ten-step price follows the series sum (first +
                                                    // last) * count / 2 with last = first + 180, a rise
                                                    // of 20 per step; with hpBase 5000 that is 60900.
                                                    int tenCost = (doubleCost + 180) * 10;
                                                    // Between the ten-step and hundred-step prices the
                                                    // menu offers 1 and 10 steps, with codes 9000 and
                                                    // 9006.
                                                    if (potential >= tenCost / 2 && potential < (doubleCost + 1980) * 100 / 2) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + (int) GameContext.getPlayer().hpStep + LocalizedText.hpText + "\n-"
                                                                + Log.formatNumber(oneCost), this, 9000, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().hpStep * 10 + LocalizedText.hpText + "\n-"
                                                                + Log.formatNumber(tenCost / 2), this, 9006, null));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showRewardInfo(selectedIndex3);
                                                    }
                                                    doubleCost += 1980;
                                                    // The hundred-step price uses last = first + 1980,
                                                    // again a rise of 20 per step; with hpBase 5000 it
                                                    // is (12000 + 1980) * 100 / 2 = 699000.
                                                    int hundredCost = doubleCost * 100;
                                                    // This window starts where the previous one ends, so
                                                    // at most one of the two menus is built, and this
                                                    // one adds a 100-step entry with code 9007.
                                                    if (potential >= hundredCost / 2) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + (int) GameContext.getPlayer().hpStep + LocalizedText.hpText + "\n-"
                                                                + Log.formatNumber(oneCost), this, 9000, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().hpStep * 10 + LocalizedText.hpText + "\n-"
                                                                + Log.formatNumber(tenCost / 2), this, 9006, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().hpStep * 100 + LocalizedText.hpText + "\n-"
                                                                + Log.formatNumber(hundredCost / 2), this, 9007, null));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showRewardInfo(selectedIndex3);
                                                    }
                                                }
                                                if (selectedIndex3 == 1) {
                                                    // The Ki row repeats the HP rules with baseKi and
                                                    // kiStep: the same +1000 minimum and the same
                                                    // 20-per-step series for 10 and 100 steps.
                                                    if (GameContext.getPlayer().potential < GameContext.getPlayer().baseKi + 1000L) {
                                                        Config.showMessage(LocalizedText.onlyHaveText + GameContext.getPlayer().potential
                                                                + LocalizedText.potentialRemainderText
                                                                + (GameContext.getPlayer().baseKi + 1000L));
                                                        break upgrade;
                                                    }
                                                    if (potential > kiBase) {
                                                        int oneCost = kiBase + 1000;
                                                        if (potential < (oneCost * 2 + 180) * 10 / 2) {
                                                            Config.showConfirm(LocalizedText.useToAddPotentialText + oneCost
                                                                            + LocalizedText.potentialToAddText
                                                                            + (int) GameContext.getPlayer().kiStep + LocalizedText.forKiQuestionText,
                                                                    new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                    new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                            break upgrade;
                                                        }
                                                    }
                                                    int oneCost = kiBase + 1000;
                                                    int doubleCost = oneCost * 2;
                                                    int tenCost = (doubleCost + 180) * 10;
                                                    if (potential >= tenCost / 2 && potential < (doubleCost + 1980) * 100 / 2) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + (int) GameContext.getPlayer().kiStep + LocalizedText.kiText + "\n-"
                                                                + Log.formatNumber(oneCost), this, 9000, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().kiStep * 10 + LocalizedText.kiText + "\n-"
                                                                + Log.formatNumber(tenCost / 2), this, 9006, null));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showRewardInfo(selectedIndex3);
                                                    }
                                                    doubleCost += 1980;
                                                    int hundredCost = doubleCost * 100;
                                                    if (potential >= hundredCost / 2) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + (int) GameContext.getPlayer().kiStep + LocalizedText.kiText + "\n-"
                                                                + Log.formatNumber(oneCost), this, 9000, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().kiStep * 10 + LocalizedText.kiText + "\n-"
                                                                + Log.formatNumber(tenCost / 2), this, 9006, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().kiStep * 100 + LocalizedText.kiText + "\n-"
                                                                + Log.formatNumber(hundredCost / 2), this, 9007, null));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showRewardInfo(selectedIndex3);
                                                    }
                                                }
                                                if (selectedIndex3 == 2) {
                                                    // The damage row's minimum is baseDamage times
                                                    // damageCostFactor, and every damage price below is
                                                    // scaled by that factor.
                                                    if (GameContext.getPlayer().potential
                                                            < GameContext.getPlayer().baseDamage * GameContext.getPlayer().damageCostFactor) {
                                                        Config.showMessage(LocalizedText.onlyHaveText + GameContext.getPlayer().potential
                                                                + LocalizedText.potentialRemainderText + damageBase * 100);
                                                        break upgrade;
                                                    }
                                                    // The damage series rises by 1 per step: (2 * base +
                                                    // 9) * 10 / 2 for ten steps, which is always exact
                                                    // because (2 * base + 9) * 10 is even.
                                                    if (potential > damageBase && potential
                                                            < (damageBase * 2 + 9) * 10 / 2 * GameContext.getPlayer().damageCostFactor) {
                                                        Config.showConfirm(LocalizedText.useToAddPotentialText + damageBase * 100
                                                                        + LocalizedText.potentialToAddText
                                                                        + (int) GameContext.getPlayer().damageStep + LocalizedText.forAttackQuestionText,
                                                                new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                        break upgrade;
                                                    }
                                                    int doubleCost = damageBase * 2;
                                                    int tenCost = (doubleCost + 9) * 10;
                                                    // For example damageBase 50 and factor 100 give a
                                                    // ten-step price of 545 * 100 = 54500 and a
                                                    // hundred-step price of (100 + 99) * 100 / 2 * 100 =
                                                    // 995000, which bound the 1-and-10 menu.
                                                    if (potential >= tenCost / 2 * GameContext.getPlayer().damageCostFactor
                                                            && potential < (doubleCost + 99) * 100 / 2 * GameContext.getPlayer().damageCostFactor) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + (int) GameContext.getPlayer().damageStep + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + Log.formatNumber(damageBase * 100), this, 9000, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().damageStep * 10 + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + Log.formatNumber(tenCost / 2 * GameContext.getPlayer().damageCostFactor),
                                                                this, 9006, null));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showRewardInfo(selectedIndex3);
                                                    }
                                                    doubleCost += 99;
                                                    int hundredCost = doubleCost * 100;
                                                    // Potential at or above the scaled hundred-step
                                                    // price gets all three damage choices.
                                                    if (potential >= hundredCost / 2 * GameContext.getPlayer().damageCostFactor) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + (int) GameContext.getPlayer().damageStep + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + Log.formatNumber(damageBase * 100), this, 9000, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().damageStep * 10 + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + Log.formatNumber(tenCost / 2 * GameContext.getPlayer().damageCostFactor),
                                                                this, 9006, null));
                                                        r.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getPlayer().damageStep * 100 + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + Log.formatNumber(hundredCost / 2 * GameContext.getPlayer().damageCostFactor),
                                                                this, 9007, null));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showRewardInfo(selectedIndex3);
                                                    }
                                                }
                                                int statRow = selectedIndex3;
                                                if (statRow == 3) {
                                                    // The defense row only requires baseDefense * 1000 +
                                                    // 50000 potential; once that is met, all three
                                                    // choices are always offered, unlike the HP, Ki and
                                                    // damage rows.
                                                    if (GameContext.getPlayer().potential < GameContext.getPlayer().baseDefense * 1000 + 50000) {
                                                        Config.showMessage(LocalizedText.onlyHaveText
                                                                + TimeFormat.formatMillis(GameContext.getPlayer().potential)
                                                                + LocalizedText.potentialRemainderText
                                                                + TimeFormat.formatMillis(GameContext.getPlayer().baseDefense * 1000 + 50000));
                                                    } else {
                                                        // The defense prices use long math with a 100000
                                                        // multiplier; for example defenseBase 10 gives
                                                        // 1500000 for one step, (39 * 10 / 2) * 100000 =
                                                        // 19500000 for ten and (129 * 100 / 2) * 100000 =
                                                        // 645000000 for a hundred.
                                                        int doubleCost = (defenseBase + 5) * 2;
                                                        long oneCost = doubleCost / 2L * 100000L;
                                                        long tenCost = (doubleCost + 9) * 10L / 2L * 100000L;
                                                        long hundredCost = (doubleCost + 99) * 100L / 2L * 100000L;
                                                        LocalizedText.useToAddPotentialText = LocalizedText.increaseUpperText;
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.useToAddPotentialText + "\n1 "
                                                                + LocalizedText.armorText + "\n" + Log.formatNumber(oneCost), this, 9000, null));
                                                        r.addElement(new ActionHandler(LocalizedText.useToAddPotentialText + "\n10 "
                                                                + LocalizedText.armorText + "\n" + Log.formatNumber(tenCost), this, 9006, null));
                                                        r.addElement(new ActionHandler(LocalizedText.useToAddPotentialText + "\n100 "
                                                                + LocalizedText.armorText + "\n" + Log.formatNumber(hundredCost), this, 9007, null));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showRewardInfo(selectedIndex3);
                                                    }
                                                } else if (statRow == 4) {
                                                    int critLevel = GameContext.getPlayer().critLevel;
                                                    long[] table = levelExpTable;
                                                    // Only the upper end of the index is clamped, so a
                                                    // critLevel past the table reuses the last cost; for
                                                    // example with 8 entries critLevel 12 reads index 7,
                                                    // and critLevel must not be negative.
                                                    long cost = table[critLevel > table.length - 1 ? table.length - 1 : critLevel];
                                                    if (GameContext.getPlayer().potential < cost) {
                                                        Config.showMessage(LocalizedText.onlyHaveText
                                                                + Log.formatNumber(GameContext.getPlayer().potential)
                                                                + LocalizedText.potentialRemainderText + Log.formatNumber(cost));
                                                    } else {
                                                        Config.showConfirm(LocalizedText.useToAddPotentialText + Log.formatShort(cost)
                                                                        + LocalizedText.potentialToAddText
                                                                        + (int) GameContext.getPlayer().critStep + LocalizedText.forCriticalQuestionText,
                                                                new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                    }
                                                } else if (statRow == 5) {
                                                    // The sixth stat row does not build a menu; it asks
                                                    // the client to open the extra stats view.
                                                    GameClient.getInstance().openExtraStats();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (selectedIndex == 3) {
                                    // A tab with four cell name groups is handled by
                                    // runSelectedAction instead of the clan logic below.
                                    if (cellNames.length == 4) {
                                        runSelectedAction();
                                    } else {
                                        // Clears the previous selection and equip indices before
                                        // the clan rows are handled.
                                        equipIndices = null;
                                        activeSelection = null;
                                        if (selectedIndex3 < 0) {
                                            // With no row chosen only the sub-option is reset and
                                            // nothing else happens.
                                            cursorOffset = -1;
                                        } else {
                                            if (GameContext.getPlayer().clan == null) {
                                                // not in a clan yet
                                                int row = selectedIndex3;
                                                if (row == 0) {
                                                    int option = cursorOffset;
                                                    // Without a clan, option 0 opens a name prompt with
                                                    // input type 0 for creating a clan.
                                                    if (option == 0) {
                                                        GameSession prompt = dialog;
                                                        prompt.title = LocalizedText.clanNameText;
                                                        MenuItem field = prompt.textField;
                                                        field.hint = LocalizedText.enterCreateClanNameText;
                                                        prompt.message = "";
                                                        prompt.visible = true;
                                                        field.focused = true;
                                                        field.setInputMode(0);
                                                        if (Config.touchScreen) {
                                                            dialog.textField.openKeyboard();
                                                        }
                                                    } else if (option == 1) {
                                                        // Option 1 opens a clan name prompt and also sends
                                                        // clan action 1 with -1 and null.
                                                        GameUtils.showDefaultMessage();
                                                        GameSession prompt = dialog;
                                                        prompt.title = LocalizedText.enterClanNameInputText;
                                                        MenuItem field = prompt.textField;
                                                        field.hint = LocalizedText.clanNameText;
                                                        prompt.message = "";
                                                        prompt.visible = true;
                                                        field.setInputMode(0);
                                                        if (Config.touchScreen) {
                                                            dialog.textField.openKeyboard();
                                                        }
                                                        GameClient.getInstance().sendClanAction((byte) 1, -1, null);
                                                    }
                                                } else if (row != -1) {
                                                    if (row == 1) {
                                                        // Row 1 in the search view runs a search with an
                                                        // empty query; in the member view it asks to confirm
                                                        // joining currentMenu, with code 4000 for yes and
                                                        // 4005 for no.
                                                        if (searchMode) {
                                                            GameClient.getInstance().searchClan("");
                                                        } else if (finished) {
                                                            ItemEntry clanItem = currentMenu;
                                                            if (clanItem != null) {
                                                                Config.showConfirm(LocalizedText.joinClanPromptText + clanItem.name,
                                                                        new ActionHandler(LocalizedText.yesText, this, 4000, currentMenu),
                                                                        new ActionHandler(LocalizedText.noText, this, 4005, currentMenu));
                                                            }
                                                        }
                                                    } else if (searchMode) {
                                                        // In the search view other rows map to a clan slot;
                                                        // if there is one, it becomes currentMenu and gets
                                                        // request-join (4000) and view-members (4001)
                                                        // entries.
                                                        if ((currentMenu = getSelectedSlot()) != null) {
                                                            SafeVector r = new SafeVector(0);
                                                            r.addElement(new ActionHandler(LocalizedText.requestJoinClanText, this, 4000, currentMenu));
                                                            r.addElement(new ActionHandler(LocalizedText.viewClanMembersText, this, 4001, currentMenu));
                                                            Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                            setActiveItem(getSelectedSlot());
                                                        }
                                                    } else if (finished && (background = getSelectedEntry()) != null) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, currentMenu));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        Config.popupMenu.show(r, 0, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showMemberInfo(background);
                                                    }
                                                }
                                            } else {
                                                int row = selectedIndex3;
                                                if (row == 0) {
                                                    // In a clan, row 0 of the message view: option 0
                                                    // opens the chat prompt when listB has more than one
                                                    // entry, and otherwise switches to the member view.
                                                    if (messageMode) {
                                                        if (cursorOffset == 0) {
                                                            if (listB.size() > 1) {
                                                                GameSession prompt = dialog;
                                                                prompt.title = LocalizedText.clanChatText;
                                                                MenuItem field = prompt.textField;
                                                                field.hint = LocalizedText.chatText;
                                                                prompt.message = "";
                                                                field.setText("");
                                                                GameSession shown = dialog;
                                                                shown.visible = true;
                                                                MenuItem input = shown.textField;
                                                                input.focused = true;
                                                                input.setInputMode(0);
                                                                if (Config.touchScreen) {
                                                                    dialog.textField.openKeyboard();
                                                                }
                                                            } else {
                                                                listA = null;
                                                                searchMode = false;
                                                                finished = true;
                                                                messageMode = false;
                                                                // The member view's length is the member count plus
                                                                // the two fixed rows 0 and 1 handled above.
                                                                itemCount = listB.size() + 2;
                                                                refreshList();
                                                            }
                                                        }
                                                        // Option 1 of the message view sends clan request 1
                                                        // with -1 and null.
                                                        if (cursorOffset == 1) {
                                                            GameClient.getInstance().sendClanRequest(1, -1, null);
                                                        }
                                                        // Option 2 switches to the member view like the
                                                        // fallback above and then calls prepare().
                                                        if (cursorOffset == 2) {
                                                            listA = null;
                                                            searchMode = false;
                                                            finished = true;
                                                            messageMode = false;
                                                            itemCount = listB.size() + 2;
                                                            refreshList();
                                                            prepare();
                                                        }
                                                    } else if (finished) {
                                                        // In the member view option 0 switches to the
                                                        // message view, sized as the QuestEntry list plus
                                                        // the two fixed rows.
                                                        if (cursorOffset == 0) {
                                                            searchMode = false;
                                                            finished = false;
                                                            messageMode = true;
                                                            itemCount = QuestEntry.list.size() + 2;
                                                            refreshList();
                                                        }
                                                        // Options 1 and 2 swap roles on listB size: with
                                                        // more than one member, 1 requests the clan list and
                                                        // 2 shows the name prompt; otherwise 1 shows the
                                                        // prompt and 2 sends clan action 3.
                                                        if (cursorOffset == 1) {
                                                            if (listB.size() > 1) {
                                                                GameClient.getInstance().requestClanList();
                                                            } else {
                                                                showNamePrompt();
                                                            }
                                                        }
                                                        if (cursorOffset == 2) {
                                                            if (listB.size() > 1) {
                                                                showNamePrompt();
                                                            } else {
                                                                GameClient.getInstance().sendClanAction((byte) 3, -1, null);
                                                            }
                                                        }
                                                        // Option 3 always sends clan action 3.
                                                        if (cursorOffset == 3) {
                                                            GameClient.getInstance().sendClanAction((byte) 3, -1, null);
                                                        }
                                                    }
                                                } else if (row == 1) {
                                                    // Row 1 inside a clan only searches when the search
                                                    // view is shown.
                                                    if (searchMode) {
                                                        GameClient.getInstance().searchClan("");
                                                    }
                                                } else if (searchMode) {
                                                    // In a clan, the search view offers only
                                                    // view-members (4001) for the chosen clan slot.
                                                    if ((currentMenu = getSelectedSlot()) != null) {
                                                        SafeVector r = new SafeVector(0);
                                                        r.addElement(new ActionHandler(LocalizedText.viewClanMembersText, this, 4001, currentMenu));
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        setActiveItem(getSelectedSlot());
                                                    }
                                                } else if (finished) {
                                                    Log.debug("TOI DAY 1");
                                                    if ((background = getSelectedEntry()) != null) {
                                                        SafeVector r = new SafeVector(0);
                                                        Log.debug("TOI DAY 2");
                                                        // With listA set, the member popup has a single
                                                        // close entry with a null payload.
                                                        if (listA != null) {
                                                            r.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, null));
                                                            Log.debug("TOI DAY 3");
                                                        } else if (listB != null) {
                                                            Log.debug("TOI DAY 4");
                                                            Log.debug("my role= " + (int) GameContext.getPlayer().clanRole);
                                                            // The close entry on a member is offered for the
                                                            // player's own entry or when the player's role is 2.
                                                            if (GameContext.getPlayer().charId == background.memberId
                                                                    || GameContext.getPlayer().clanRole == 2) {
                                                                r.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, background));
                                                            }
                                                            // Roles below 2 can manage other members; a smaller
                                                            // role value outranks a larger one, as the kick
                                                            // check at 575 shows.
                                                            if (GameContext.getPlayer().clanRole < 2) {
                                                                int myId = GameContext.getPlayer().charId;
                                                                Entry member = background;
                                                                if (myId != member.memberId) {
                                                                    byte role = member.role;
                                                                    if (role == 0 || role == 1) {
                                                                        r.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, background));
                                                                    }
                                                                    if (background.role == 2) {
                                                                        r.addElement(new ActionHandler(LocalizedText.orderCoLeaderText, this, 5002, background));
                                                                    }
                                                                    // Only role 0 may give the order-leader action
                                                                    // (5001), and may also use the dismiss action (5003)
                                                                    // on a role 1 member.
                                                                    if (GameContext.getPlayer().clanRole == 0) {
                                                                        r.addElement(new ActionHandler(LocalizedText.orderLeaderText, this, 5001, background));
                                                                        if (background.role == 1) {
                                                                            r.addElement(new ActionHandler(LocalizedText.dismissClanText, this, 5003, background));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Kicking (5004) is offered only when the player's
                                                            // role value is lower than the member's.
                                                            if (GameContext.getPlayer().clanRole < background.role) {
                                                                r.addElement(new ActionHandler(LocalizedText.kickMemberText, this, 5004, background));
                                                            }
                                                        }
                                                        Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                        showMemberInfo(background);
                                                    }
                                                } else if (messageMode) {
                                                    // In the message view the chosen row's entry becomes
                                                    // currentChoice, and its type picks the action.
                                                    QuestEntry message = getSelectedSkill();
                                                    currentChoice = message;
                                                    if (message != null) {
                                                        int type = message.type;
                                                        // Type 0 gets a close entry and a task detail panel.
                                                        if (type == 0) {
                                                            SafeVector r = new SafeVector(0);
                                                            r.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, currentChoice));
                                                            Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                                            showTaskDetail(currentChoice);
                                                        } else if (type == 1) {
                                                            // Type 1 donates to the entry's id, but not for the
                                                            // player's own message and not when no sub-option is
                                                            // chosen.
                                                            if (message.senderId != GameContext.getPlayer().charId && cursorOffset != -1) {
                                                                GameClient.getInstance().sendDonate(currentChoice.id);
                                                            }
                                                        } else if (type == 2 && message.extra != null) {
                                                            int option = cursorOffset;
                                                            if (option == 0) {
                                                                GameClient.getInstance().replyJoinRequest((byte) 1, currentChoice.id);
                                                            } else if (option == 1) {
                                                                GameClient.getInstance().replyJoinRequest((byte) 0, currentChoice.id);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // On touch screens the row and sub-option are cleared
                                            // after handling, so the next tap must choose again.
                                            if (Config.touchScreen) {
                                                cursorOffset = -1;
                                                selectedIndex3 = -1;
                                            }
                                        }
                                    }
                                }
                                // Tab 4 always goes to runSelectedAction.
                                if (selectedIndex == 4) {
                                    runSelectedAction();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                        case 17:
                            // Cleared first so an empty or out-of-range row leaves nothing
                            // selected and the info panel is dropped at the end.
                            selectedItem = null;
                            if (selectedIndex3 >= 0) {
                                SafeVector r = new SafeVector(0);
                                // Every tab except the last goes to the buy branch, or all tabs
                                // when Config.secondaryMenu is set, and mode 17 never does; for example
                                // with five names and no side menu, tabs 0 to 3 take this branch.
                                if (selectedIndex < menuNames.length - (Config.secondaryMenu != null ? 0 : 1) && mode != 17) {
                                    SpriteData2 item = GameContext.getPlayer().tabItems[selectedIndex][selectedIndex3];
                                    selectedItem = item;
                                    if (item != null) {
                                        // A special item gets a buy entry (3005) and the extra
                                        // purchase options only when its specialPrice is positive;
                                        // otherwise its popup stays empty.
                                        if (item.isSpecial) {
                                            if (item.specialPrice > 0) {
                                                r.addElement(new ActionHandler(StringUtils.concat3(LocalizedText.buyWithText, "\n",
                                                        Log.formatNumber(selectedItem.specialPrice)), this, 3005, selectedItem));
                                                addPurchaseOptions(r, selectedItem);
                                            }
                                        } else {
                                            int currentMode = itemMode;
                                            // itemMode 4 replaces buying with receive (30001),
                                            // clear (30002) and receive-all (30003).
                                            if (currentMode == 4) {
                                                r.addElement(new ActionHandler(LocalizedText.receiveShortText, this, 30001, selectedItem));
                                                r.addElement(new ActionHandler(LocalizedText.clearText, this, 30002, selectedItem));
                                                r.addElement(new ActionHandler(LocalizedText.receiveAllText, this, 30003, selectedItem));
                                            } else {
                                                int goldPrice = item.goldPrice;
                                                // With both prices at 0, an item with a potential
                                                // price is learned for potential (3004), and
                                                // otherwise it is received for free (3000).
                                                if (goldPrice == 0 && item.gemPrice == 0) {
                                                    if (item.potentialPrice != 0L) {
                                                        r.addElement(new ActionHandler(Strings.concat(LocalizedText.learnWithText, "\n",
                                                                Log.formatShort(selectedItem.potentialPrice), " \n",
                                                                LocalizedText.potentialText), this, 3004, selectedItem));
                                                    } else {
                                                        r.addElement(new ActionHandler(StringUtils.concat3(LocalizedText.receiveShortText, "\n",
                                                                LocalizedText.freeText), this, 3000, selectedItem));
                                                    }
                                                } else if (currentMode == 8) {
                                                    if (goldPrice > 0) {
                                                        r.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                Log.formatNumber(selectedItem.goldPrice), "\n", LocalizedText.goldText),
                                                                this, 30001, selectedItem));
                                                    }
                                                    if (selectedItem.gemPrice > 0) {
                                                        r.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                Log.formatNumber(selectedItem.gemPrice), "\n", LocalizedText.gemText),
                                                                this, 30002, selectedItem));
                                                    }
                                                } else if (currentMode != 2) {
                                                    if (goldPrice > 0) {
                                                        r.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                Log.formatNumber(selectedItem.goldPrice), "\n", LocalizedText.goldText),
                                                                this, 3000, selectedItem));
                                                    }
                                                    if (selectedItem.gemPrice > 0) {
                                                        r.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                Log.formatNumber(selectedItem.gemPrice), "\n", LocalizedText.gemText),
                                                                this, 3001, selectedItem));
                                                    }
                                                    addPurchaseOptions(r, selectedItem);
                                                } else {
                                                    // itemMode 2 treats -1 as "not sold this way", so a
                                                    // price of 0 still gets an entry, with codes 10016
                                                    // and 10017.
                                                    if (goldPrice != -1) {
                                                        r.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                Log.formatNumber(selectedItem.goldPrice), "\n", LocalizedText.goldText),
                                                                this, 10016, selectedItem));
                                                    }
                                                    if (selectedItem.gemPrice != -1) {
                                                        r.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                Log.formatNumber(selectedItem.gemPrice), "\n", LocalizedText.gemText),
                                                                this, 10017, selectedItem));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (itemMode == 0) {
                                    int row = selectedIndex3;
                                    // itemMode 0 on the last tab: row 0 pages through a list as
                                    // long as the equipped and bag arrays combined.
                                    if (row == 0) {
                                        updatePage(GameContext.getPlayer().equippedItems.length
                                                + GameContext.getPlayer().bagItems.length, false);
                                    } else if (row > 0) {
                                        selectedItem = null;
                                        // When isValidSlot is false the row maps into bagItems
                                        // through slotIndexAfter, and otherwise into equippedItems
                                        // through slotIndex; both indexes are bounds-checked
                                        // before use.
                                        if (!isValidSlot(row, scrollOffset, GameContext.getPlayer().equippedItems)) {
                                            int index = slotIndexAfter(selectedIndex3, scrollOffset, GameContext.getPlayer().equippedItems);
                                            if (index >= 0 && index < GameContext.getPlayer().bagItems.length) {
                                                SpriteData2 item = GameContext.getPlayer().bagItems[index];
                                                if (item != null) {
                                                    selectedItem = item;
                                                }
                                            }
                                        } else {
                                            int index = slotIndex(selectedIndex3, scrollOffset);
                                            if (index >= 0 && index < GameContext.getPlayer().equippedItems.length) {
                                                SpriteData2 item = GameContext.getPlayer().equippedItems[index];
                                                if (item != null) {
                                                    selectedItem = item;
                                                }
                                            }
                                        }
                                        // Only a found item gets the entry with code 3002.
                                        if (selectedItem != null) {
                                            r.addElement(new ActionHandler(LocalizedText.saleText, this, 3002, selectedItem));
                                        }
                                    }
                                } else {
                                    // Mode 17 always reads tab 4, while the other consignment
                                    // views read the current tab.
                                    if (mode == 17) {
                                        selectedItem = GameContext.getPlayer().tabItems[4][selectedIndex3];
                                    } else {
                                        selectedItem = GameContext.getPlayer().tabItems[selectedIndex][selectedIndex3];
                                    }
                                    SpriteData2 item = selectedItem;
                                    byte status = item.consignStatus;
                                    // Consignment status 0 offers consigning for gems (10013) when
                                    // the item hasSpecialEntry, and for gold (10012) otherwise.
                                    if (status == 0) {
                                        if (item.hasSpecialEntry()) {
                                            r.addElement(new ActionHandler(LocalizedText.consignByGemText, this, 10013, selectedItem));
                                        } else {
                                            r.addElement(new ActionHandler(LocalizedText.consignByGoldText, this, 10012, selectedItem));
                                        }
                                    } else if (status == 1) {
                                        r.addElement(new ActionHandler(LocalizedText.cancelConsignText, this, 10014, selectedItem));
                                        r.addElement(new ActionHandler(LocalizedText.scrollUpText, this, 10018, selectedItem));
                                    } else if (status == 2) {
                                        r.addElement(new ActionHandler(LocalizedText.getMoneyText, this, 10015, selectedItem));
                                    }
                                }
                                // A selected item previews its head, body, leg and bag parts on
                                // the player before the popup and its info are shown.
                                if (selectedItem != null) {
                                    GameContext player = GameContext.getPlayer();
                                    SpriteData2 item = selectedItem;
                                    player.setPreview(item.headPart, item.bodyPart, item.legPart, item.bagPart);
                                    Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                    showItemInfo(selectedItem);
                                } else {
                                    infoDialog = null;
                                }
                            }
                            break;
                        case 2:
                            onItemSelected();
                            break;
                        case 3:
                            // Modes 3 and 14 do the same thing: any chosen row sets zoneChosen and
                            // resets the main menu state.
                            if (selectedIndex3 != -1) {
                                Log.debug("FIRE ZONE");
                                zoneChosen = true;
                                Config.primaryMenu.resetState();
                            }
                            break;
                        case 4: {
                            // The shared texture is released before the field is nulled, so the
                            // release still has the reference to free.
                            Backdrop sprite = MenuScreen.sharedSprite;
                            if (sprite != null) {
                                Backdrop.disposeImage(sprite);
                                MenuScreen.sharedSprite = null;
                            }
                            // The sprite cache id, garbage collection and resource clearing happen
                            // before the layout reset, so the new layout starts from emptied
                            // caches with zero offsets.
                            SpriteCache.currentId = -1;
                            System.gc();
                            ResourceManager.clear();
                            resetLayout();
                            this.offsetX = 0;
                            this.offsetY = 0;
                            break;
                        }
                        case 7:
                            // When this screen is the side menu and the main menu is in mode 2,
                            // item options are built and the method returns, which skips the quest
                            // updates and update() for this frame.
                            if (equals(Config.secondaryMenu) && Config.primaryMenu.mode == 2) {
                                onItemSelected();
                                return;
                            }
                            fireInventory();
                            break;
                        case 8:
                            fireChatTab();
                            break;
                        case 9:
                            onAchievementSelected();
                            break;
                        case 10:
                            // Any chosen row turns on bounceEnabled and then resets state.
                            if (selectedIndex3 != -1) {
                                this.bounceEnabled = true;
                                resetState();
                            }
                            break;
                        case 11:
                            showContextMenu();
                            break;
                        case 12:
                            handleSelect();
                            break;
                        case 13:
                            handleClick();
                            break;
                        case 14:
                            if (selectedIndex3 != -1) {
                                Log.debug("FIRE ZONE");
                                zoneChosen = true;
                                Config.primaryMenu.resetState();
                            }
                            break;
                        case 15:
                            openSelected2();
                            break;
                        case 16:
                            showHeaderMenu();
                            break;
                        case 18:
                            openTargetMenu();
                            break;
                        case 19:
                            toggleOption();
                            break;
                        case 20:
                            onFunctionSelected();
                            break;
                        case 21:
                            // The pet's equipment tab checks the row against the equipped array
                            // first; an empty slot clears the info panel, and a filled one offers
                            // removal (2006).
                            if (tab == 0) {
                                if (selectedIndex3 == -1 || selectedIndex3 > GameContext.getPet().equippedItems.length - 1) {
                                    break;
                                }
                                SafeVector r = new SafeVector(0);
                                if ((selectedItem = GameContext.getPet().equippedItems[selectedIndex3]) != null) {
                                    r.addElement(new ActionHandler(LocalizedText.removeText, this, 2006, selectedItem));
                                    Config.popupMenu.show(r, panelX, (selectedIndex3 + 1) * rowHeight - scrollY + originY);
                                    showItemInfo(selectedItem);
                                } else {
                                    infoDialog = null;
                                }
                            }
                            if (selectedIndex == 1) {
                                int row = selectedIndex3;
                                if (row != -1) {
                                    // Pet status row 5 asks to confirm with codes 888351 and 2001,
                                    // and these handlers get no callback.
                                    if (row == 5) {
                                        Config.showConfirm(LocalizedText.fusionWarningText,
                                                new ActionHandler(LocalizedText.yesText, 888351),
                                                new ActionHandler(LocalizedText.noText, 2001));
                                    } else {
                                        // Other status rows are sent to the server, and rows below
                                        // 4 also set the pet's status locally right away.
                                        GameClient.getInstance().requestStatus((byte) selectedIndex3);
                                        if (selectedIndex3 < 4) {
                                            GameContext.getPet().status = (byte) selectedIndex3;
                                        }
                                    }
                                }
                            }
                            if (selectedIndex == 2) {
                                fireInventory();
                            }
                            break;
                        case 23:
                            if (selectedIndex3 != -1) {
                                lastZone = selectedIndex3;
                                Vector vector = entries;
                                ((ChoiceEntry) vector.elementAt(selectedIndex3)).read = true;
                                ResourceCache.writeByte(String.valueOf(((ChoiceEntry) vector.elementAt(lastZone)).id), 1);
                                String text = ((ChoiceEntry) vector.elementAt(lastZone)).text;
                                // The text is wrapped to the panel width minus 40 pixels; the line
                                // count becomes both itemCount and the length of tabLabels.
                                int lineCount = itemCount = (tabLabels = Font.normalFont.splitLines(text, panelWidth - 40)).length;
                                rowHeight = 16;
                                this.selectedIndex3 = !Config.touchScreen ? 0 : -1;
                                // For example 30 lines at 16 pixels with viewHeight 200 give
                                // maxScroll2 = 480 - 200 = 280, and text shorter than the view
                                // gives 0.
                                if ((this.maxScroll2 = lineCount * 16 - viewHeight) < 0) {
                                    this.maxScroll2 = 0;
                                }
                                if (this.maxScroll2 < 0) {
                                    this.maxScroll2 = 0;
                                }
                                // scrollY and scrollMin are clamped together into 0..maxScroll2,
                                // so the view never starts outside the new text.
                                if (this.scrollY < 0) {
                                    this.scrollMin = 0;
                                    this.scrollY = 0;
                                }
                                if (this.scrollY > this.maxScroll2) {
                                    this.scrollMin = this.maxScroll2;
                                    this.scrollY = this.maxScroll2;
                                }
                                // Switching to mode 24 before initLayout(0) means the layout is
                                // built for the text view, not for the entry list.
                                mode = 24;
                                initLayout(0);
                            }
                            break;
                        case 26:
                            // Any chosen row only resets the main menu state.
                            if (selectedIndex3 != -1) {
                                Config.primaryMenu.resetState();
                            }
                            break;
                        case 32:
                            openSelected();
                            break;
                        case 33:
                            onBossSelected();
                            break;
                        default:
                            break;
                    }
                }
                // Every QuestEntry is updated each list frame, whether or not a selection was
                // dispatched, and update() then runs last.
                for (int i = 0; i < QuestEntry.list.size(); i++) {
                    ((QuestEntry) QuestEntry.list.elementAt(i)).update();
                }
                update();
                return;
            }
            // Chat-scroll path: the shared ScrollState scroller is animated before the chat
            // position is eased.
            ScrollController scroller = ScrollState.scroller;
            if (scroller != null) {
                scroller.animate();
            }
            int position = state.position;
            int target = state.target;
            if (position != target) {
                // eases the position toward the target, keeping the fractional remainder
                int step = state.remainder + (target - position << 2);
                state.position = position + (step >> 3);
                state.remainder = step & 0xf;
            }
            // Snapping within 10 pixels ends the easing; in the example above, 95 is 5 away and
            // jumps to 100.
            if (Math.abs(target - state.position) < 10) {
                state.position = state.target;
            }
            int current2 = state.position;
            // Scrolling stops only when both the position and the target reach the bottom, 10
            // pixels above top + height; for example top 0 and height 200 give 190.
            int bottom = state.top + state.height - 10;
            if (current2 >= bottom && state.target >= bottom) {
                state.scrolling = false;
            }
        }
    }
}
