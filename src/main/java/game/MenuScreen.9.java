/*
 * Drives one side panel of a two-panel menu each frame by reading the shared key and pointer flags
 * in Config and turning them into tab changes, row and slot moves, scrolling, map panning and
 * close or back actions. A visible ChoiceList takes input first and consumes it. Otherwise the
 * close button, the accept and back keys, tab navigation, a tab-bar hit test and then per-mode
 * scrolling run in that order, and the key arrays are cleared at the end. Config.primaryMenu,
 * Config.secondaryMenu and Config.focusRight are shared between the two panels, and adjustScroll uses
 * them to pass focus across. resetState tears down open dialogs, tells the client about cancelled
 * modes and returns to a mode-specific screen. layoutTooltip places a Dialog beside the panel, and
 * findChoiceIndex maps an item back to its slot in GameContext.items.
 */
package game;

public final class MenuScreen implements Callback, MessageListener {
    /**
     * Disposed and set to null by resetState, so any image stored here lasts only until the menu
     * is reset.
     */
    public static Backdrop sharedSprite;
    /**
     * Enables the hover hit test on the button near the bottom of mode 0, tab 0.
     */
    public static boolean hintsEnabled;
    public boolean active;
    public int cursorOffset;
    public SpriteData2 pendingItem;
    public int selectedSlot;
    public GameSession dialog;
    public boolean askConfirm;
    public int mode;
    public boolean optionsEnabled;
    public int selectedIndex;
    public int frameCount;
    public int tabStartX;
    public int hoverTime;
    /**
     * Indexed by mode; stores the last tab chosen in that mode each time selectedIndex changes.
     */
    public int[] cellTypes;
    public int lastClickTime;
    public int animationTimer;
    /**
     * Only its length is used here, as the number of tabs for wrapping and hit testing.
     */
    public String[][] cellNames;
    public int[] cellCounts;
    /**
     * True while a drag is under way in mode 4 and false again on pointer release or resetState;
     * while true, tab navigation and the outside-tap close are skipped.
     */
    public boolean dirty;
    public String[][] menuNames;
    public int headerHeight;
    public int actionType;
    public int columnCount;
    public String[][] detailNames;
    public int dragStartX;
    /**
     * Starting value of selectedIndex3 for each tab, read whenever a tab becomes selected.
     */
    public int[] levels;
    public int tickCount;
    public boolean expanded;
    public int selectedColumn;
    public boolean locked;
    public QuestEntry currentChoice;
    public SafeVector altList;
    public ScrollController activeDialog;
    public int subIndex;
    public short selectedItemId;
    public boolean active2;
    public boolean highlighted;
    public int panelX;
    public int boxHeight;
    public int boxWidth;
    public int panelOffset;
    public int cellHeight;
    public int cursorIndex;
    public int lineCount;
    public int[] rowValues;
    public int scrollX;
    /**
     * Map marker position, kept between 16 and 250 by mode 4 input.
     */
    public int markerX;
    public int scrollY;
    /**
     * Map marker vertical position, kept between contentY and contentY + 200 by mode 4 input.
     */
    public int markerY;
    public boolean closing;
    public int viewX;
    public int viewY;
    public int contentX;
    /**
     * Upper bound on viewX; viewY is clamped to maxViewY the same way.
     */
    public int maxViewX;
    public int contentY;
    public boolean refreshing;
    public int maxViewY;
    public int contentWidth;
    public int scrollOffset;
    public int contentHeight;
    public GameContext activeSelection;
    public ChoiceList chatInput;
    public Dialog activeMenu;
    public boolean enabled;
    public boolean shown;
    public int w;
    public int x;
    public boolean showHeader;
    public SpriteData2 selectedItem;
    public boolean canScroll;
    /**
     * Row or level within the current tab; 0 enables slot movement in moveCursorUp, and a negative
     * value means no row is selected.
     */
    public int selectedIndex3;
    public final SafeVector entries = new SafeVector();
    /**
     * -1 means no active entry; resetState restores it.
     */
    public byte activeMenuIndex = -1;
    public int lastKind = -1;
    /**
     * A positive actionId makes the back keys dispatch through accept with its argument; otherwise
     * they set actionType to 2.
     */
    public final ActionHandler backButton = new ActionHandler(LocalizedText.selectWordText, 0);
    public final SafeVector originList;
    public final SafeVector bufferedList;
    public int itemMode;
    public int holdTimer;
    public int dragStartY;
    public boolean dragStarted;
    public int dragOriginX;
    public int dragOriginY;
    /**
     * Rewritten every frame in mode 12, tab 0: -1 by default and 1 when the extra row after the
     * entries is released.
     */
    public int confirmState;
    public int hoveredIndex;
    public int highlightRow;
    public int scrollTarget;
    public final int[] columnOffsets;
    public boolean waiting;
    /**
     * Number of slots that adjustScroll moves between; cleared to 0 whenever the tab changes.
     */
    public byte maxScroll;
    /**
     * Checked before any key handling, so triggering it ends that frame's input processing.
     */
    public final ActionHandler closeButton;
    /**
     * Fallback item for findChoiceIndex when the argument is not a SpriteData2.
     */
    public SpriteData2 focusedItem;

    /**
     * Runs once per frame. Any early return before the end skips the key clearing at the bottom,
     * so those paths either reset keys themselves or leave them for other readers.
     */
    public final void updateInput() {
        // An open session dialog takes all input, and nothing here runs, not even the key reset.
        if (dialog != null && dialog.visible) {
            return;
        }

        // Gated on the left panel's flag, so a right panel stops accepting input too when the left
        // one is disabled.
        if (!Config.primaryMenu.inputEnabled) return;

        // When GameUtils.blocked is set, the method does nothing for the frame.
        boolean invalidState = GameUtils.blocked;

        if (!invalidState) {
            // A visible choice list has priority; it consumes keys and pointer and returns, so the
            // panel below never sees the same press.
            if (chatInput != null && chatInput.visible) {
                final ChoiceList inputRef = chatInput;

                if (inputRef.leftButton != null) {
                    if (Config.keyPressed[12] || ButtonController.isClicked(inputRef.leftButton)) {
                        inputRef.leftButton.perform();
                    }
                }

                if (inputRef.rightButton != null) {
                    if (Config.keyPressed[13] || ButtonController.isClicked(inputRef.rightButton)) {
                        inputRef.rightButton.perform();
                    }
                }

                // Without the shared scroller the method returns here and the pressed keys are
                // left set.
                if (ChoiceList.scroller == null) return;

                // On touch screens the scroller's own selection overrides the stored one before
                // keys are applied.
                if (Config.touchScreen) {
                    ChoiceList.scroller.update();
                    inputRef.selected = ChoiceList.scroller.selectedIndex;
                }

                boolean[] keys = Config.keyPressed;

                // Key 2 steps back and wraps. With count 5 and selected 0 it becomes 4, and the
                // scroller moves to 4 * itemHeight so the row is visible.
                if (keys[2]) {
                    keys[2] = false;
                    inputRef.selected--;

                    if (inputRef.selected < 0) {
                        inputRef.selected = inputRef.count - 1;
                    }

                    ChoiceList.scroller.scrollTo(inputRef.selected * ChoiceList.scroller.itemHeight);
                }

                // Key 8 steps forward and wraps from count - 1 back to 0. The flag is cleared at
                // once so one press moves one row.
                if (keys[8]) {
                    keys[8] = false;
                    inputRef.selected++;

                    if (inputRef.selected > inputRef.count - 1) {
                        inputRef.selected = 0;
                    }

                    ChoiceList.scroller.scrollTo(inputRef.selected * ChoiceList.scroller.itemHeight);
                }

                // lastSelected keeps the most recent valid row even when the scroller reports -1.
                if (inputRef.selected != -1) {
                    inputRef.lastSelected = inputRef.selected;
                }

                Config.clearKeyHold();
                Config.clearKeyPressed();
                return;
            }

            // Once closing is set the panel takes no further input.
            if (closing) return;

            if (!active2) {
                return;
            }

            if (closeButton.isTriggered()) {
                closeButton.perform();
                return;
            }

            boolean[] keys = Config.keyPressed;

            // Key 13 leaves the current view. Mode 33 and mode 32 return after their transition
            // and other modes go through resetState, but mode 4 re-enters the default view and
            // then carries on with the rest of this frame.
            if (keys[13]) {
                if (mode == 33) {
                    enterView();
                    return;
                }

                if (mode == 32) {
                    resetLayout();
                    scrollX = 0;
                    scrollY = 0;
                    return;
                }

                if (mode != 4) {
                    resetState();
                    return;
                }

                resetLayout();
                scrollX = 0;
                scrollY = 0;
            }

            // Keys 12 and 5 act as back.
            if (keys[12] || keys[5]) {
                ActionHandler aa2 = backButton;

                int a2Type = aa2.actionId;

                if (a2Type > 0) {
                    accept(a2Type, aa2.argument);
                } else {
                    actionType = 2;
                }
            }

            // A tap on the left menu outside this panel closes it.
            if (!this.equals(Config.primaryMenu)
                    || Config.secondaryMenu != null
                    || !Config.tapPending
                    || Config.isPointerInside(panelX, 0, boxHeight, boxWidth)
                    || dirty) {

                // Tab and slot navigation run only when no confirmation is pending, the dialog is
                // not mid-scroll and no drag is active.
                if (!askConfirm
                        && (activeDialog == null || !activeDialog.isScrolling)
                        && !dirty) {

                    // Saved so a tab change can be detected after key and pointer handling.
                    int savedSelectedIndex = selectedIndex;

                    // Tab-level keys apply when the tab has no slots; otherwise, with several tabs
                    // they apply unless the row is 0, and with one tab only when no row is
                    // selected.
                    if (maxScroll <= 0
                            || (cellNames.length > 1 ? selectedIndex3 != 0 : selectedIndex3 < 0)) {

                        // In mode 0 tab 1 and mode 7 tab 0, key 6 moves between slots through
                        // adjustScroll instead of changing the tab, once a row is selected.
                        if (keys[6]) {
                            if (mode == 0
                                    && savedSelectedIndex == 1
                                    || mode == 7
                                    && savedSelectedIndex == 0) {

                                if (selectedIndex3 >= 0) {
                                    adjustScroll();
                                } else {
                                    selectedIndex = savedSelectedIndex + 1;

                                    // Stepping past the last tab wraps to 0 when this panel is
                                    // alone. With a right panel it stays on the last tab and moves
                                    // focus right, so for 3 tabs index 2 goes to 3, is clamped
                                    // back to 2, and focusRight becomes true.
                                    if (selectedIndex >= cellNames.length) {
                                        if (Config.secondaryMenu != null) {
                                            selectedIndex = cellNames.length - 1;
                                            Config.focusRight = true;
                                        } else {
                                            selectedIndex = 0;
                                        }
                                    }

                                    selectedIndex3 = levels[selectedIndex];
                                    cellTypes[mode] = selectedIndex;
                                }
                            } else {
                                selectedIndex = savedSelectedIndex + 1;

                                if (selectedIndex >= cellNames.length) {
                                    if (Config.secondaryMenu != null) {
                                        selectedIndex = cellNames.length - 1;
                                        Config.focusRight = true;
                                    } else {
                                        selectedIndex = 0;
                                    }
                                }

                                selectedIndex3 = levels[selectedIndex];
                                cellTypes[mode] = selectedIndex;
                            }
                        }

                        // Key 4 steps back a tab, wraps from 0 to the last tab and takes focus
                        // back from the right panel.
                        if (keys[4]) {
                            selectedIndex--;

                            if (selectedIndex < 0) {
                                selectedIndex = cellNames.length - 1;
                            }

                            if (Config.focusRight) {
                                Config.focusRight = false;
                            }

                            selectedIndex3 = levels[selectedIndex];
                            cellTypes[mode] = selectedIndex;
                        }
                    }

                    // Reset every frame so only a tab under the pointer stays highlighted.
                    highlightRow = -1;

                    // Tab bar hit test.
                    for (int row = 0; row < cellNames.length; row++) {
                        // Tabs are cells laid side by side, one every cellHeight pixels from
                        // tabStartX; with cellHeight 40 and tabStartX 10, row 2 starts at x 90.
                        if (Config.isPointerInside(
                                row * cellHeight + tabStartX,
                                52,
                                cellHeight - 1,
                                25)) {

                            highlightRow = row;

                            // Clearing pointerDown consumes the press so later code in this frame
                            // does not act on it again.
                            if (Config.tapPending) {
                                selectedIndex = row;
                                cellTypes[mode] = row;
                                Config.tapPending = false;

                                selectedIndex3 = levels[row];

                                // Tapping the tab that is already selected, when there are no
                                // columns, resets the cursor; touch screens then show no selected
                                // row (-1) and key screens start at row 0.
                                if (savedSelectedIndex == row && columnCount == 0) {
                                    cursorIndex = 0;
                                    selectedIndex3 = Config.touchScreen ? -1 : 0;
                                }

                                break;
                            }
                        }
                    }

                    // On a tab change the slot count is reset, the counter on Strings.get(0.5F,
                    // 11) is bumped, and the mode and tab decide which loader refills the content.
                    if (savedSelectedIndex != selectedIndex) {
                        maxScroll = 0;
                        Strings.get(0.5F, 11).count++;

                        switch (mode) {
                            case 0: {
                                if (selectedIndex == 0) {
                                    scrollOffset = 0;
                                }

                                if (selectedIndex == 1) {
                                    initTabCount(true);
                                }

                                if (selectedIndex == 2) {
                                    initSkillList();
                                }

                                // Tab 3 of mode 0 uses initSelection only when there are more than
                                // four menu names, and initOptions otherwise.
                                if (selectedIndex == 3) {
                                    if (menuNames.length > 4) {
                                        initSelection();
                                    } else {
                                        initOptions();
                                    }
                                }

                                if (selectedIndex == 4) {
                                    initOptions();
                                }

                                break;
                            }

                            case 1: {
                                initItemList();
                                break;
                            }

                            case 2: {
                                if (selectedIndex == 0) {
                                    resetListSize();
                                }

                                if (selectedIndex == 1) {
                                    initTabCount(true);
                                }

                                break;
                            }

                            case 3: {
                                reloadList();
                                break;
                            }

                            case 12: {
                                if (selectedIndex == 0) {
                                    resetListView();
                                }

                                if (selectedIndex == 1) {
                                    initTabCount(true);
                                }

                                break;
                            }

                            // In mode 13, tab 0 loads differently depending on whether this panel
                            // is the left or the right one.
                            case 13: {
                                if (selectedIndex == 0) {
                                    if (equals(Config.primaryMenu)) {
                                        initTabCount(true);
                                    } else if (equals(Config.secondaryMenu)) {
                                        initMainTabs(false);
                                    }
                                }

                                if (selectedIndex == 1) {
                                    initMainTabs(true);
                                }

                                if (selectedIndex == 2) {
                                    initMainTabs(false);
                                }

                                break;
                            }

                            case 21: {
                                if (selectedIndex == 0) {
                                    openFirstTab();
                                }

                                if (selectedIndex == 1) {
                                    initLabelScroll();
                                }

                                if (selectedIndex == 2) {
                                    initTabCount(true);
                                }

                                break;
                            }

                            case 25: {
                                initTabEntries();
                                break;
                            }
                        }

                        // Set again from levels after the loader has run.
                        selectedIndex3 = levels[selectedIndex];
                    }
                }

                switch (mode) {
                    case 0: {
                        // Mode 0, tab 0 is scrolling text: held keys move it 5 pixels per frame.
                        // With lineCount 30 and contentHeight 200 the limit is 360 - 140 = 220; a
                        // negative result clamps the limit to 0.
                        if (selectedIndex == 0) {
                            boolean[] held = Config.keyHold;

                            if (held[2]) {
                                scrollOffset -= 5;
                            }

                            if (held[8]) {
                                scrollOffset += 5;
                            }

                            if (scrollOffset < 0) {
                                scrollOffset = 0;
                            }

                            int textMaxScroll = 0;
                            int newMaxScroll = lineCount * 12 - (contentHeight - 60);

                            if (newMaxScroll >= 0) {
                                textMaxScroll = newMaxScroll;
                            }

                            if (scrollOffset > textMaxScroll) {
                                scrollOffset = textMaxScroll;
                            }

                            // With keys, the dialog follows scrollOffset; on touch the dialog
                            // keeps its own offset.
                            if (activeDialog != null) {
                                if (!Config.touchScreen) {
                                    activeDialog.offset = scrollOffset;
                                }

                                activeDialog.update();
                            }

                            // The hint button is 70 pixels wide and centred on the content. With
                            // contentY 40, contentHeight 200 and a screen taller than 300, hoverY2
                            // is 220, hoverY1 is 205, and presses from y 205 to 235 are accepted.
                            int viewLeft = contentX;
                            int viewCenter = contentWidth / 2 + viewLeft;

                            int hoverX1 = viewCenter - 35;
                            int hoverX2 = viewCenter + 35;

                            int bottomPadding = Config.screenHeight > 300 ? 20 : 15;
                            int hoverY2 = contentY + contentHeight - bottomPadding;
                            int hoverY1 = hoverY2 - 15;

                            int pointerX = Config.pointerX;
                            int pointerY = Config.pointerY;

                            hoveredIndex = -1;

                            if (hintsEnabled) {
                                Assets.getInstance();

                                // Maps 53 through 62 turn the hint button off.
                                int mapId = BossNameList.mapId;

                                boolean inside =
                                        (mapId < 53 || mapId > 62)
                                                && pointerX >= hoverX1
                                                && pointerX <= hoverX2
                                                && pointerY >= hoverY1
                                                && pointerY <= hoverY1 + 30;

                                if (inside
                                        && (activeDialog == null || !activeDialog.isScrolling)) {

                                    hoveredIndex = 1;

                                    // A press bumps the counter on Strings.get(0.5F, 8), sets
                                    // actionType to 2 and releases the pointer.
                                    if (Config.tapPending) {
                                        Strings.get(0.5F, 8).count++;

                                        actionType = 2;

                                        Config.clearPointer();
                                    }
                                }
                            }

                            // This path returns after resetting only the pointer, so the key
                            // arrays are not cleared at the end of the method here.
                            Config.clearKeyPressed();
                            return;
                        }

                        if (selectedIndex == 1) {
                            moveCursorUp();
                        }

                        if (selectedIndex == 2) {
                            updateScroll();
                        }

                        // Tab 3 with more than four names also cycles cursorOffset with keys 4 and
                        // 6. On row 0 it wraps over cellCounts; on rows above 1 with options
                        // enabled it wraps over the selected skill's options; row 1 has no
                        // wrapping.
                        if (selectedIndex == 3) {
                            if (menuNames.length == 4) {
                                updateScroll();
                            } else {
                                updateScroll();

                                if (cellCounts != null) {
                                    boolean[] pressed = Config.keyPressed;

                                    if (pressed[4]) {
                                        currentChoice = getSelectedSkill();
                                        cursorOffset--;

                                        if (selectedIndex3 == 0 && cursorOffset < 0) {
                                            cursorOffset = cellCounts.length - 1;
                                        }

                                        if (selectedIndex3 > 1
                                                && optionsEnabled
                                                && currentChoice.options != null
                                                && cursorOffset < 0) {

                                            cursorOffset = currentChoice.options.length - 1;
                                        }
                                    } else if (pressed[6]) {
                                        currentChoice = getSelectedSkill();
                                        cursorOffset++;

                                        if (selectedIndex3 == 0
                                                && cursorOffset > cellCounts.length - 1) {
                                            cursorOffset = 0;
                                        }

                                        if (selectedIndex3 > 1
                                                && optionsEnabled
                                                && currentChoice.options != null
                                                && cursorOffset > currentChoice.options.length - 1) {

                                            cursorOffset = 0;
                                        }
                                    }
                                }
                            }
                        }

                        if (selectedIndex == 4) {
                            updateScroll();
                        }

                        break;
                    }

                    case 20: {
                        updateScroll();
                        break;
                    }

                    case 1:
                    case 17:
                    case 25: {
                        // In modes 1 and 25, tabs before the last one (all tabs when a right panel
                        // exists) only scroll. The last tab, and every tab in mode 17, use
                        // moveCursorUp when itemMode is 0 so slot movement is included.
                        if (selectedIndex < cellNames.length - (Config.secondaryMenu != null ? 0 : 1) && mode != 17) {
                            updateScroll();
                            break;
                        }

                        if (itemMode == 0) {
                            moveCursorUp();
                            break;
                        }

                        updateScroll();
                        break;
                    }

                    case 2:
                    case 7: {
                        moveCursorUp();
                        break;
                    }

                    // Mode 4 pans a map. Held keys move the marker 5 pixels and recentre the view
                    // on it; the marker is clamped after the view is computed.
                    case 4: {
                        boolean[] held = Config.keyHold;

                        if (held[2]) {
                            markerY -= 5;
                            viewY = markerY - (contentHeight / 2 + contentY);

                            if (markerY < contentY) {
                                markerY = contentY;
                            }
                        }

                        if (held[8]) {
                            markerY += 5;
                            viewY = markerY - (contentHeight / 2 + contentY);

                            if (markerY > contentY + 200) {
                                markerY = contentY + 200;
                            }
                        }

                        if (held[4]) {
                            markerX -= 5;
                            viewX = markerX - contentWidth / 2;

                            if (markerX < 16) {
                                markerX = 16;
                            }
                        }

                        if (held[6]) {
                            markerX += 5;
                            viewX = markerX - contentWidth / 2;

                            if (markerX > 250) {
                                markerX = 250;
                            }
                        }

                        // Dragging moves the view relative to where the drag started.
                        if (Config.pointerDragged) {
                            dirty = true;

                            // The first drag frame records the view position, so later frames
                            // offset from it rather than adding up per-frame deltas.
                            if (!dragStarted) {
                                dragStartX = viewX;
                                dragStartY = viewY;
                                dragStarted = true;
                            }

                            // The view moves opposite to the finger. With pressX 100, pointerX 80
                            // and dragStartX 30, viewX becomes 50.
                            viewX = Config.dragOriginX - Config.pointerX + dragStartX;
                            viewY = Config.dragOriginY - Config.pointerY + dragStartY;
                        }

                        // A new press restarts the drag baseline and records the pressed point in
                        // map coordinates.
                        if (Config.tapPending) {
                            dragStarted = false;
                            Config.dragOriginX = Config.pointerX;
                            Config.dragOriginY = Config.pointerY;
                            dragOriginX = Config.dragOriginX + viewX;
                            dragOriginY = Config.dragOriginY + viewY;
                        }

                        if (Config.pointerReleased) {
                            dirty = false;
                        }

                        // Keyboard, drag and press changes are all clamped here to 0..maxViewX and
                        // 0..maxViewY.
                        if (viewX < 0) {
                            viewX = 0;
                        }

                        if (viewX > maxViewX) {
                            viewX = maxViewX;
                        }

                        if (viewY < 0) {
                            viewY = 0;
                        }

                        if (viewY > maxViewY) {
                            viewY = maxViewY;
                        }

                        Config.clearKeyPressed();
                        return;
                    }

                    case 12: {
                        if (selectedIndex == 0) {
                            updateScroll();
                            confirmState = -1;

                            // The row one past the last entry is a confirm row; releasing on it
                            // sets confirmState to 1 and consumes the release.
                            if (selectedIndex3 == entries.size() && Config.pointerReleased) {
                                Config.pointerReleased = false;
                                confirmState = 1;
                            }
                        }

                        if (selectedIndex == 1) {
                            updateScroll();
                        }

                        break;
                    }

                    case 13: {
                        if (selectedIndex == 0) {
                            if (equals(Config.primaryMenu)) {
                                moveCursorUp();
                            }

                            if (equals(Config.secondaryMenu)) {
                                updateScroll();
                            }
                        }

                        if (selectedIndex == 1 || selectedIndex == 2) {
                            updateScroll();
                        }

                        break;
                    }

                    case 21: {
                        if (selectedIndex == 0) {
                            updateScroll();
                        }

                        if (selectedIndex == 1) {
                            updateScroll();
                        }

                        if (selectedIndex == 2) {
                            updateScroll();
                        }

                        break;
                    }

                    case 3:
                    case 26:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 16:
                    case 14:
                    case 15:
                    case 18:
                    case 19:
                    case 23:
                    case 24:
                    case 32:
                    case 33: {
                        updateScroll();
                        break;
                    }

                    default:
                        break;
                }

                // After mode handling, all key state is cleared, including the first 15 pressed
                // flags, so one press acts only once.
                Config.clearKeyHold();

                for (int keyIndex = 0; keyIndex < 15; keyIndex++) {
                    Config.keyPressed[keyIndex] = false;
                }

                return;
            }

            // Reached only for a press by the left panel, with no right panel, outside the panel
            // and not during a drag: the menu closes.
            resetState();
        }
    }

    /**
     * Sizes and places a tooltip dialog 180 pixels wide, bottom-aligned to Config.tooltipOrigin
     * and horizontally beside this panel.
     */
    public final void layoutTooltip(Dialog z, String string) {
        z.scrollable = false;
        z.width = 180;
        int offset;
        // A panel at x 0 puts the tooltip at x 3. Otherwise the tooltip shifts left by the size
        // difference from 180 plus 8; with panelX 300 and boxHeight 160 the offset is 28 and x is
        // 275.
        if (this.panelX == 0) {
            offset = 0;
        } else {
            offset = 180 - this.boxHeight;
            short[] table = NumberTables.values;
            if (offset <= 0) {
                offset = -offset;
            }
            offset += 8;
        }
        z.x = this.panelX + 3 - offset;
        // Text is wrapped 10 pixels narrower than the box to leave room for padding.
        z.lines = Font.normalFont.splitLines(string, 180 - 10);
        z.timeout = 10000000;
        z.owner = null;
        z.padding = 7;
        // Height is 18 plus 12 per line with padding 7, so five lines give 78.
        z.height = 15 - z.padding + 10 + z.lines.length * 12;
        // A tooltip taller than the screen less 80 is capped and made scrollable; the scroll range
        // is the text height minus the box height plus 17, never negative, and the shared scroll
        // position restarts at 0.
        if (z.height > Config.screenHeight - 80) {
            z.height = Config.screenHeight - 80;
            z.maxScroll = z.lines.length * 12 - z.height + 17;
            if (z.maxScroll < 0) {
                z.maxScroll = 0;
            }
            Dialog.scrollPos = 0;
            z.scrollable = true;
        }
        z.y = Config.tooltipOrigin.bottom - z.height;
        // Keep the tooltip at least 10 pixels below the top edge.
        while (z.y < 10) {
            z.y++;
            // The shared origin moves down with the tooltip, so later placements from the same
            // origin start lower.
            Config.tooltipOrigin.bottom++;
        }
        z.margin = 10;
    }

    /**
     * Moves selectedSlot among the maxScroll slots of the selected row with keys 4 and 6, passing
     * focus between the panels at the ends.
     */
    public final void adjustScroll() {
        if (selectedIndex3 < 0) {
            return;
        }
        if (Config.keyPressed[4]) {
            selectedSlot--;
            // At slot 0, while the right panel has focus, key 4 hands focus back to the left panel
            // and selects its row 0.
            if (selectedSlot < 0) {
                selectedSlot = 0;
                if (Config.focusRight) {
                    Config.focusRight = false;
                    Config.primaryMenu.selectedIndex3 = 0;
                    return;
                }
            }
        } else if (Config.keyPressed[6]) {
            selectedSlot++;
            // Past the last slot the index is clamped to it, and when a right panel exists focus
            // moves there and its row 0 is selected.
            if (selectedSlot > this.maxScroll - 1) {
                selectedSlot = this.maxScroll - 1;
                if (Config.secondaryMenu != null) {
                    Config.focusRight = true;
                    Config.secondaryMenu.selectedIndex3 = 0;
                }
            }
        }
    }

    /**
     * Returns the position of an item in GameContext.items, or -1 when no context or item list
     * exists or nothing matches.
     */
    public final int findChoiceIndex(final Object session) {
        final GameContext dataPackage = GameContext.getInstance();
        if (dataPackage == null || dataPackage.items == null) {
            return -1;
        }
        final SpriteData2 spriteData2 = (session instanceof SpriteData2) ? ((SpriteData2) session) : this.focusedItem;
        // Looks for the exact object first, comparing references.
        if (spriteData2 != null) {
            for (int i = 0; i < dataPackage.items.length; ++i) {
                if (dataPackage.items[i] == spriteData2) {
                    return i;
                }
            }
            // Fall back to the item's own slot if it still holds the same template.
            final int index = spriteData2.index;
            // The stored index counts when its slot is filled and either the given item has no
            // template or both templates share an id.
            if (index >= 0 && index < dataPackage.items.length) {
                final SpriteData2 spriteData3 = dataPackage.items[index];
                if (spriteData3 != null) {
                    if (spriteData2.template == null) {
                        return index;
                    }
                    if (spriteData3.template != null && spriteData3.template.id == spriteData2.template.id) {
                        return index;
                    }
                }
            }
        }
        // As a last resort the selected row and slot are turned into an index by slotIndex, and
        // used only if that slot holds an item.
        if (this.selectedIndex3 > 0) {
            final int slot = slotIndex(this.selectedIndex3, this.selectedSlot);
            if (slot >= 0 && slot < dataPackage.items.length && dataPackage.items[slot] != null) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Scrolls the view, then allows slot movement only when row 0 is selected.
     */
    public final void moveCursorUp() {
        updateScroll();
        if (this.selectedIndex3 == 0) {
            adjustScroll();
        }
    }

    /**
     * Closes the menu's current state. Dialog focus is cleared before the dialog closes, server
     * notifications follow, and the mode then decides which screen comes next.
     */
    public final void resetState() {
        holdTimer = 0;
        activeMenu = null;

        // Editing, or map 45, cancels the pending game action first.
        if (this.isEditing() || BossNameList.mapId == 45) {
            GameContext.getInstance().cancelAction();
        }
        if (dialog != null && dialog.visible) {
            if (dialog.textField != null) {
                dialog.textField.focused = false;
                // Clears the global focused item only if it points to this dialog's item, so focus
                // held elsewhere is kept.
                if (dialog.textField == MenuItem.focusedItem) {
                    MenuItem.focusedItem = null;
                }
            }
            // In mode 13 the dialog is dropped without calling close.
            if (mode == 13) {
                dialog = null;
            } else {
                dialog.close();
            }
        }
        selectedItem = null;
        activeMenuIndex = -1;
        pendingItem = null;
        lastKind = -1;
        // Mode 13 while inactive sends a menu action with code 3, and mode 15 sends a cancel; both
        // reach the server through GameClient.
        if (mode == 13 && !active) {
            GameClient.getInstance().sendMenuAction((byte) 3, -1, (byte) -1, -1);
        }
        if (mode == 15) {
            GameClient.getInstance().sendCancel(-1);
        }
        AudioManager.getInstance().playSkillSound();
        Assets.needsRepaint = true;
        BossNameList.targetIndex = -1;
        // The shared image is disposed and the reference cleared before a collection is requested.
        if (MenuScreen.sharedSprite != null) {
            Backdrop.disposeImage(MenuScreen.sharedSprite);
            MenuScreen.sharedSprite = null;
        }
        System.gc();
        askConfirm = false;
        // Modes without a case simply close; the others return to a default view, page or item
        // list and reset scroll where listed.
        switch (mode) {
            default: {
                closing = true;
                break;
            }
            case 4: {
                resetLayout();
                this.scrollX = 0;
                scrollY = 0;
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21: {
                resetLayout();
                this.scrollX = 0;
                scrollY = 0;
                break;
            }
            case 8:
            case 11:
            case 16: {
                resetPage();
                this.scrollX = 0;
                scrollY = 0;
                break;
            }
            case 24: {
                openEntriesPanel();
                break;
            }
            case 23: {
                resetLayout();
                break;
            }
            case 3:
            case 14: {
                if (enabled) {
                    closing = true;
                } else {
                    closing = true;
                }
                break;
            }
            // Mode 33 returns right after enterView, so the global cleanup below does not run for
            // it.
            case 33: {
                enterView();
                return;
            }
            case 32: {
                closing = true;
                break;
            }
        }
        // Shared panel state is reset: the right panel is removed, the pointer released, focus
        // returned left, and click timing restarted.
        GameUtils.reset();
        Config.secondaryMenu = null;
        Config.clearPointer();
        Config.clearKeyPressed();
        Config.focusRight = false;
        hoverTime = 0;
        lastClickTime = -1000;
        dirty = false;
        // When the player is dead and the revive timer has run out, or status is 14 or 5, a
        // pending action offering the first death option is queued and the timer is zeroed.
        if ((GameContext.getInstance().reviveTime <= 0L || GameContext.getInstance().status == 14 || GameContext.getInstance().status == 5) && GameContext.getInstance().isDead) {
            Assets.getInstance().pendingAction = new ActionHandler(LocalizedText.deathOptionsText[0], 11038, Assets.getInstance());
            GameContext.getInstance().reviveTime = 0L;
        }
    }
}
