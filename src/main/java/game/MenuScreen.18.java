/*
 * Builds and draws a side panel of menus: a boss tracker list, a chat list with a world-channel
 * toggle row, a settings item list, an item list and a scrollable world map. initLayout sizes the
 * panel for a screen side and picks tab labels from tabLabelsByMode by tabMode, and the init
 * methods (initTabs, initMapList) build on it by setting row counts, scroll limits and the
 * starting selection before the matching render method runs. The render methods share the clip
 * rectangle panelX/panelY/panelWidth/panelHeight, the scrollY offset and selectedRow, and each
 * list renderer ends by painting scroll arrows. flushPending forwards dialog button presses to the
 * dialog's requests and then saves Config.
 */
package game;

import java.util.List;

public final class MenuScreen implements Callback, MessageListener
{
    /**
     * Drawn at the panel origin, shifted by mapScrollX/mapScrollY, as the backdrop of renderMap.
     */
    public static Backdrop mapImage;
    public static final Backdrop markerSprite;
    public static final Backdrop bannerSprite;
    /**
     * Rebuilt on every initTabs call; its length becomes rowCount for that list.
     */
    public static String[] itemNames;
    // per map: place ids, x offsets and y offsets of the places on the map image
    public static final int[][] levelIdTable;
    public static final int[][] levelXTable;
    public static final int[][] levelYTable;
    /**
     * Width source for the panel and its tabs; each tab is about a fifth of it.
     */
    public static int baseWidth;
    public boolean active;
    public String title;
    public GameSession dialog;
    /**
     * Index into tabLabelsByMode and lastTabs; an index outside tabLabelsByMode gives a single
     * empty label.
     */
    public int tabMode;
    public int selectedTab;
    public int tabStartX;
    /**
     * Last tab chosen per tabMode; -1 means no tab to restore.
     */
    public int[] lastTabs;
    public String[][] tabLabels;
    public boolean locked;
    public String[] options;
    public int rowCount;
    /**
     * One entry per tab, reset by initLayout to -1 in touch mode and 0 otherwise.
     */
    public int[] tabSelections;
    public ItemEntry[] actionSlots;
    public ScrollController scroller;
    public int counter;
    public short selectedItemIndex;
    public short cursorY;
    public int edgeX;
    public short[] itemCounts;
    public int width;
    public int height;
    public int rowHeight;
    public Backdrop backdrop;
    public int tabWidth;
    public Backdrop sprite;
    public int highlightRow;
    public int timer;
    /**
     * The init methods set this and scrollY to the same value, clamped to at least 0.
     */
    public int scrollTargetY;
    public int scrollY;
    public int dragStartY;
    /**
     * rowCount * rowHeight - panelHeight, floored at 0, so a list shorter than the panel cannot
     * scroll.
     */
    public int maxScroll;
    /**
     * Player icon position in map coordinates; its name label aligns differently at x of 220 or
     * more and 40 or less.
     */
    public int playerMapX;
    /**
     * Saved scroll per tab, read back by the init methods after initLayout reallocates it.
     */
    public int[] tabScrolls;
    public int playerMapY;
    public int restX;
    /**
     * Key-mode map cursor; a place is picked when this falls inside the 30x30 box around it.
     */
    public int cursorMapX;
    public int slideOffset;
    public int cursorMapY;
    public int mapScrollX;
    public int mapScrollY;
    public int panelX;
    public int step;
    public int panelY;
    /**
     * Chooses the enable or disable label and marker text on row 0 of renderList.
     */
    public boolean worldChatOn;
    public int selectedSlot;
    public int panelWidth;
    public int panelHeight;
    public TextInput textInput;
    public int waitTime;
    public boolean waiting;
    public int targetX;
    public int targetY;
    public boolean dirty;
    public SpriteData2 hoverSlot;
    public boolean confirmed;
    /**
     * -1 in touch mode means no row starts selected; rows equal to it get the highlight colors.
     */
    public int selectedRow;
    public final SafeVector actionQueue = new SafeVector();
    public byte pendingPage = -1;
    public final String[][][] tabLabelsByMode;
    /**
     * Chat entries; renderList shows entry i - 1 on row i because row 0 is the world chat toggle.
     */
    public final SafeVector messages;
    public final SafeVector pendingMessages;
    public int side;
    public int pressedRow;
    public int dragX;
    public boolean scrolling;
    /**
     * While true, renderMap skips the touch hover label and marker.
     */
    public boolean mapDragging;
    public int touchMapX;
    public int touchMapY;
    public String[] pickHints;
    public byte currentTier;
    
    /**
     * Draws one boxed row per tracked boss from BossTracker; row i sits at panelY + i * rowHeight
     * and is shifted up by scrollY through translate. For example with rowHeight 24 and panelY 80,
     * row 3 is at y 152; with scrollY 60 its screen y is 92.
     */
    public final void renderBosses(final CanvasDrawer f) {
        f.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        f.translate(0, -this.scrollY);
        final int n = BossTracker.getInstance().getBossCount();
        // With no bosses a centered message replaces the list, and scroll arrows are still painted
        // before returning.
        if (n == 0) {
            Font.normalFont.drawString(f, "Chưa có thông tin BOSS nào xuất hiện!", this.panelWidth / 2 + this.panelX, this.panelHeight / 2 + this.panelY - 8, 2);
            this.paintScrollArrows(f);
            return;
        }
        for (int i = 0; i < n; ++i) {
            final int n2 = this.panelX;
            final int originY = this.panelY;
            final int boxHeight = this.rowHeight;
            final int n3 = i * boxHeight + originY;
            final int width = this.panelWidth - 1;
            final int height = boxHeight - 1;
            // A row is kept if its scrolled y lies from one row above the panel top down to the
            // panel bottom; with panelY 80, rowHeight 24 and panelHeight 224 that is 56 to 304.
            final int screenY = n3 - this.scrollY;
            // only rows inside the visible area are drawn
            if (screenY <= this.panelHeight + originY && screenY >= originY - boxHeight) {
                f.setColor((i == this.selectedRow) ? 16383818 : 15196114);
                f.fillRect(n2, n3, width, height);
                f.setColor(13524492);
                f.drawBorder(n2, n3, width, height);
                final String bossName = BossTracker.getInstance().getBossName(i);
                final List<SpawnInfo> spawns = BossTracker.getInstance().getSightings(i);
                // Only the first spawn entry decides the row's status; a null or empty list falls
                // to the no-information branch.
                final SpawnInfo val = (spawns != null && !spawns.isEmpty()) ? spawns.get(0) : null;
                // A living boss shows its name in the title font and its map with a relative time;
                // a known but dead boss shows a dim name and respawn text, plus the note in
                // brackets when the note is non-empty.
                if (val != null && val.isAvailable()) {
                    Font.boldFont.drawString(f, (i + 1) + ". " + bossName, n2 + 6, n3 + 2, 0);
                    Font.boldGreenFont.drawString(f, "● Sống: " + val.getLocation() + " (" + val.getLastSeenText() + ")", n2 + 6, n3 + 14, 0);
                }
                else if (val != null) {
                    Font.greyFont.drawString(f, (i + 1) + ". " + bossName, n2 + 6, n3 + 2, 0);
                    final String note = val.note;
                    final String string = (note != null && !note.isEmpty()) ? (" [" + val.note + "]") : "";
                    Font.fontRed.drawString(f, "✖ " + val.getRespawnText() + string, n2 + 6, n3 + 14, 0);
                }
                else {
                    Font.greyFont.drawString(f, (i + 1) + ". " + bossName, n2 + 6, n3 + 2, 0);
                    Font.normalFont.drawString(f, "Chưa có thông tin", n2 + 6, n3 + 14, 0);
                }
                Font.normalFont.drawString(f, ">>>", n2 + width - 6, n3 + 8, 1);
            }
        }
        this.paintScrollArrows(f);
    }
    
    /**
     * Sets the panel geometry for side 0 (left, x 2) or side 1 (flush with the right screen edge),
     * then the tab strip, per-tab arrays and the restored tab. Example with baseWidth 200 and
     * screenHeight 320: panelWidth 196, panelHeight 224; on side 1 with screenWidth 480, panelX
     * 284, edgeX 282, restX 280, slideOffset -680. Any other side value keeps the previous panel
     * position and size.
     */
    public final void initLayout(final int side) {
        this.pressedRow = -1;
        final int w = MenuScreen.baseWidth;
        this.width = w;
        final int screenHeight = Config.screenHeight;
        this.height = screenHeight;
        this.edgeX = 0;
        this.rowHeight = 24;
        this.side = side;
        if (side == 0) {
            this.panelX = 2;
            this.panelY = 80;
            this.panelWidth = w - 4;
            this.panelHeight = screenHeight - 96;
            this.slideOffset = this.panelWidth;
            this.restX = 0;
            this.edgeX = 0;
        }
        else if (side == 1) {
            this.panelWidth = w - 4;
            final int screenWidth = Config.screenWidth;
            this.panelX = screenWidth - this.panelWidth;
            this.panelY = 80;
            this.panelHeight = screenHeight - 96;
            this.edgeX = this.panelX - 2;
            this.slideOffset = -(screenWidth + w);
            this.restX = screenWidth - w;
        }
        // With baseWidth 200 a tab is 39 wide, or 44 when there are fewer than five labels.
        final int tabW = w / 5;
        this.tabWidth = tabW - 1;
        this.selectedTab = 0;
        String[][] labels;
        final int mode = this.tabMode;
        // Both the range and the null entry are checked so an unknown mode still yields one usable
        // tab.
        if (mode >= 0 && mode < this.tabLabelsByMode.length && this.tabLabelsByMode[mode] != null) {
            labels = this.tabLabelsByMode[mode];
        }
        else {
            labels = new String[][] { { "" } };
        }
        this.tabLabels = labels;
        if (labels.length < 5) {
            this.tabWidth = tabW + 4;
        }
        // Centers the tab strip on the panel: with panelX 2, panelWidth 196 and three tabs of 44,
        // tabStartX is 98 + 2 - 66 = 34.
        this.tabStartX = this.panelWidth / 2 + this.panelX - labels.length * this.tabWidth / 2;
        // Fresh arrays on every call, so any tab scroll saved before this call reads as 0
        // afterwards.
        this.tabSelections = new int[labels.length];
        this.tabScrolls = new int[labels.length];
        for (int i = 0; i < this.tabLabels.length; ++i) {
            this.tabSelections[i] = (Config.touchScreen ? -1 : 0);
        }
        final int lastMode = this.tabMode;
        // lastTabs must be non-null; a mode outside its range keeps tab 0.
        if (lastMode >= 0 && lastMode < this.lastTabs.length) {
            final int lastTab = this.lastTabs[lastMode];
            if (lastTab != -1) {
                this.selectedTab = lastTab;
            }
        }
        // The restored tab is clamped to 0 .. tabLabels.length - 1, so a stale index from a mode
        // with more tabs stays in range.
        if (this.selectedTab < 0) {
            this.selectedTab = 0;
        }
        if (this.selectedTab > this.tabLabels.length - 1) {
            this.selectedTab = this.tabLabels.length - 1;
        }
        this.scroller = null;
    }
    
    /**
     * Moves the dialog's input text into this screen's own TextInput, created once and reused,
     * shows it and hides the dialog; dialog and its input must be non-null.
     */
    public final void syncDialog() {
        if (this.textInput == null) {
            this.textInput = new TextInput();
        }
        final TextInput input = this.textInput;
        input.text = this.dialog.textField.inputText;
        input.show();
        this.dialog.visible = false;
    }
    
    /**
     * Draws rowCount rows, not one per message: row 0 is the world chat toggle and row i shows
     * messages.elementAt(i - 1), so rowCount must not exceed messages.size() + 1.
     */
    public final void renderList(final CanvasDrawer f) {
        f.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        f.translate(0, -this.scrollY);
        f.setColor(0);
        final SafeVector messages = this.messages;
        // An empty message list draws a centered placeholder, but row 0 is still drawn by the loop
        // when rowCount is at least 1.
        if (messages.size() == 0) {
            Font.boldGreenFont.drawString(f, LocalizedText.noMessageText, this.panelWidth / 2 + this.panelX, this.panelHeight / 2 + this.panelY - Font.normalFont.lineHeight / 2 + 24, 2);
        }
        for (int i = 0; i < this.rowCount; ++i) {
            final int n2 = this.panelX;
            final int n3 = i * this.rowHeight + this.panelY;
            final int n4 = this.rowHeight - 1;
            int n5 = 15196114;
            if (i == 0) {
                // first row toggles the world chat channel
                f.setColor(15196114);
                f.fillRect(n2, n3, this.panelWidth, n4);
                // The cursor sprite and label font switch to their selected forms when row 0 is
                // the selected row.
                f.drawSprite((i == this.selectedRow) ? Assets.buttonPressedImage : Assets.buttonImage, this.panelX + this.panelWidth - 5, n3 + 2, 24);
                final Font font = (i == this.selectedRow) ? Font.boldFont : Font.greyFont;
                font.drawString(f, this.worldChatOn ? LocalizedText.selectShortText : LocalizedText.selectShortTwoText, this.panelX + this.panelWidth - 22, n3 + 7, 2);
                Font.normalFont.drawString(f, this.worldChatOn ? LocalizedText.disableWorldChannelText : LocalizedText.enableWorldChannelText, this.panelX + 5, n4 / 2 + n3 - 4, 0);
            }
            else {
                if (i == this.selectedRow) {
                    n5 = 16383818;
                }
                f.setColor(n5);
                // Message rows split into a 24-pixel avatar column with its own colors and a text
                // area to its right.
                f.fillRect(n2 + 24, n3, this.panelWidth - 24, n4);
                f.setColor((i == this.selectedRow) ? 9541120 : 9993045);
                f.fillRect(n2, n3, 24, n4);
                final Chat val = (Chat) messages.elementAt(i - 1);
                final PlayerData player = val.player;
                final int iconId = player.iconId;
                // iconId -1 means no custom icon, so the first default frame of the player's icon
                // set is drawn with that frame's offsets.
                if (iconId != -1) {
                    IconDrawer.drawIcon(iconId, n2, n3, 0, 0, f);
                }
                else {
                    final FrameData frameData = Assets.partGroups[player.iconSetId].FRAME_DATA[PlayerData.defaultFrame[0][0][0]];
                    IconDrawer.drawIcon(frameData.imageId, frameData.offsetX + n2, n3 + frameData.offsetY, 0, 0, f);
                }
                // The clip is set again each row, with scrollY added to its y to match the
                // translate applied at the top.
                f.setClip(this.panelX, this.panelY + this.scrollY, this.panelWidth, this.panelHeight);
                final int textX = n2 + 29;
                Font.boldFont.drawString(f, val.player.nameText, textX, n3, 0);
                final boolean isSelf = val.isSelf;
                final String message = val.message;
                if (!isSelf) {
                    // The text shown is field 2 of the message split on "|", so a message needs at
                    // least three fields; own messages use the warn font and others the muted
                    // font.
                    Font.greyFont.drawString(f, Log.split(message, 0, "|")[2], textX, n3 + 11, 0);
                }
                else {
                    Font.fontRed.drawString(f, Log.split(message, 0, "|")[2], textX, n3 + 11, 0);
                }
            }
        }
        this.paintScrollArrows(f);
    }
    
    /**
     * Sets tabMode 20 before initLayout so its labels come from that mode, then picks the settings
     * items by platform and whether the auto function is enabled; platform 5 omits the forum item.
     */
    public final void initTabs() {
        this.tabMode = 20;
        this.initLayout(0);
        if (ImageLoader2.platformId == 5) {
            MenuScreen.itemNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText };
            if (Assets.autoEnabled) {
                MenuScreen.itemNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.autoFunctionText };
            }
        }
        else {
            MenuScreen.itemNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText };
            if (Assets.autoEnabled) {
                MenuScreen.itemNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText, LocalizedText.autoFunctionText };
            }
            final int platformId = ImageLoader2.platformId;
            if ((platformId == 2 || platformId == 7) && LocalizedText.localizedLanguageId != 2) {
                MenuScreen.itemNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText };
                if (Assets.autoEnabled) {
                    MenuScreen.itemNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText, LocalizedText.autoFunctionText };
                }
            }
        }
        this.rowCount = MenuScreen.itemNames.length;
        this.rowHeight = 24;
        this.selectedRow = (Config.touchScreen ? -1 : 0);
        // With 6 items and panelHeight 224 this is 144 - 224 = -80, floored to 0 below.
        this.maxScroll = this.rowCount * 24 - this.panelHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // The saved tab scroll is restored and clamped into 0 .. maxScroll for both scroll values.
        final int scroll = this.tabScrolls[this.selectedTab];
        this.scrollTargetY = scroll;
        this.scrollY = scroll;
        if (scroll < 0) {
            this.scrollTargetY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScroll) {
            this.scrollTargetY = this.maxScroll;
            this.scrollY = this.maxScroll;
        }
        // Zeroes the slide values that initLayout set for side 0.
        this.restX = 0;
        this.slideOffset = 0;
    }
    
    /**
     * Runs only while a dialog is visible: each of its three requests is sent when its
     * Config.keyPressed entry is set or ButtonController.hitTest reports it, in the order A, B, C.
     */
    public final void flushPending() {
        final GameSession dialog = this.dialog;
        if (dialog != null && dialog.visible) {
            final ActionHandler closeAction = dialog.closeAction;
            if (closeAction != null && (Config.keyPressed[12] || ButtonController.hitTest(closeAction))) {
                final ActionHandler request = this.dialog.closeAction;
                if (request != null) {
                    request.perform();
                }
            }
            final ActionHandler cancelAction = this.dialog.cancelAction;
            if (cancelAction != null && (Config.keyPressed[13] || ButtonController.hitTest(cancelAction))) {
                final ActionHandler request = this.dialog.cancelAction;
                if (request != null) {
                    request.perform();
                }
            }
            final ActionHandler confirmAction = this.dialog.confirmAction;
            if (confirmAction != null && (Config.keyPressed[5] || ButtonController.hitTest(confirmAction))) {
                final ActionHandler request = this.dialog.confirmAction;
                if (request != null) {
                    request.perform();
                }
            }
            // Visibility is read again after the sends; the pending action reaches handleChoice
            // only if the dialog is still visible and the action is nonzero, and it is cleared
            // either way so it is handled at most once.
            final GameSession current = this.dialog;
            final int action = Config.pendingAction;
            if (current.visible && action != 0) {
                current.handleChoice(action);
                Config.pendingAction = 0;
            }
            else {
                Config.pendingAction = 0;
            }
            // Config is saved and flushed on every call made while a dialog is visible.
            Config.clearKeyPressed();
            Config.clearKeyHold();
        }
    }
    
    /**
     * Draws the map translated by mapScrollX/mapScrollY, the player icon and title, a blinking
     * marker on the current place, and the name of the place under the key cursor or touch point;
     * arrows then point to the current place when it is scrolled off the panel.
     */
    public final void renderMap(final CanvasDrawer f) {
        f.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        f.translate(-this.mapScrollX, -this.mapScrollY);
        f.drawSprite(MenuScreen.mapImage, this.panelX, this.panelY, 0);
        final int iconSetId = PlayerData.getInstance().iconSetId;
        IconDrawer.drawIcon(Assets.partGroups[iconSetId].FRAME_DATA[PlayerData.defaultFrame[0][0][0]].imageId, this.playerMapX, this.playerMapY + 5, 0, 3, f);
        final int playerX = this.playerMapX;
        // Label alignment code: 1 at x 220 or more, 0 at x 40 or less, 2 between.
        final int align = (playerX >= 220) ? 1 : ((playerX <= 40) ? 0 : 2);
        Font.lightFont.drawStringBordered(f, BossNameList.title, playerX, this.playerMapY - 12, align, Font.normalFont);
        final int currentLevel = Assets.getTargetMapId();
        final int[][] ids = MenuScreen.levelIdTable;
        final int[][] ys = MenuScreen.levelYTable;
        final int[][] xs = MenuScreen.levelXTable;
        int n2;
        // Scans the levelIdTable row of BossNameList.currentIndex for the current level; on a
        // match n2 is that place's index, e.g. row {7, 3, 9} with level 9 gives n2 = 2. A level of
        // -1 sets n2 to -1, which skips both the marker and the arrows.
        if (currentLevel != -1) {
            n2 = 0;
            int fallback = -1;
            while (true) {
                final int[] row = ids[BossNameList.currentIndex];
                if (n2 < row.length) {
                    if (row[n2] != Assets.getTargetMapId()) {
                        ++n2;
                        fallback = 4;
                        continue;
                    }
                }
                else {
                    n2 = fallback;
                }
                // blink the marker of the current place
                if (Config.frameCounter % 4 > 0) {
                    final byte index = BossNameList.currentIndex;
                    // Drawn on three frames of every four, so frameCounter values 8 and 12 hide
                    // it.
                    f.drawSprite(WorldMapIcons.currentMarker, this.panelX + xs[index][n2], this.panelY + ys[index][n2], 3);
                }
                break;
            }
        }
        else {
            n2 = -1;
        }
        final Backdrop marker = MenuScreen.markerSprite;
        // In key mode the cursor sprite is drawn and the first place whose box reaches 15 pixels
        // on each side of its point contains the cursor gets its name label; a place at 100, 50
        // with panelX 2 and panelY 80 is picked for cursors in x 87..117, y 115..145.
        if (!Config.touchScreen) {
            f.drawSprite(marker, this.cursorMapX, this.cursorMapY, 24);
            for (int i = 0; ; ++i) {
                final byte index = BossNameList.currentIndex;
                final int[] row = xs[index];
                if (i >= row.length) {
                    break;
                }
                final int n4 = row[i] + this.panelX;
                final int n5 = ys[index][i] + this.panelY;
                if (Log.contains(n4 - 15, n5 - 15, 30, 30, this.cursorMapX, this.cursorMapY)) {
                    final int b2 = (n4 >= 220) ? 1 : ((n4 > 20) ? 2 : 0);
                    Font.lightFont.drawStringBordered(f, BossNameList.placeNames[ids[BossNameList.currentIndex][i]], n4, n5 - 12, b2, Font.normalFont);
                    break;
                }
            }
        }
        else if (!this.mapDragging) {
            for (int j = 0; ; ++j) {
                final byte index = BossNameList.currentIndex;
                final int[] row = xs[index];
                if (j >= row.length) {
                    break;
                }
                final int n6 = row[j] + this.panelX;
                final int n7 = ys[index][j] + this.panelY;
                if (Log.contains(n6 - 15, n7 - 15, 30, 30, this.touchMapX, this.touchMapY)) {
                    final int b3 = (n6 >= 220) ? 1 : ((n6 <= 30) ? 0 : 2);
                    f.drawSprite(marker, n6, n7, 24);
                    Font.lightFont.drawStringBordered(f, BossNameList.placeNames[ids[BossNameList.currentIndex][j]], n6, n7 - 12, b3, Font.normalFont);
                    break;
                }
            }
        }
        // Undoes the whole translation so the arrows are drawn at fixed panel positions.
        f.translate(-f.getOffsetX(), -f.getOffsetY());
        // arrows point to the current place when it is scrolled out of view
        if (n2 != -1) {
            // Horizontal tests compare the place x plus panelX with the visible range mapScrollX
            // .. mapScrollX + panelWidth; vertical tests compare the place y alone with mapScrollY
            // .. mapScrollY + panelHeight.
            if (xs[BossNameList.currentIndex][n2] + this.panelX < this.mapScrollX) {
                f.drawImageRegion(Character.arrowSprite, 0, 0, 9, 6, 5, this.panelX + 5, this.panelHeight / 2 + this.panelY - 4, 0);
            }
            if (this.mapScrollX + this.panelWidth < xs[BossNameList.currentIndex][n2] + this.panelX) {
                f.drawImageRegion(Character.arrowSprite, 0, 0, 9, 6, 6, this.panelX + this.panelWidth - 5, this.panelHeight / 2 + this.panelY - 4, 24);
            }
            if (ys[BossNameList.currentIndex][n2] < this.mapScrollY) {
                f.drawImageRegion(Character.arrowSprite, 0, 0, 9, 6, 1, this.panelWidth / 2 + this.panelX, this.panelY + 5, 17);
            }
            if (ys[BossNameList.currentIndex][n2] > this.mapScrollY + this.panelHeight) {
                f.drawImageRegion(Character.arrowSprite, 0, 0, 9, 6, 0, this.panelWidth / 2 + this.panelX, this.panelY + this.panelHeight - 5, 33);
            }
        }
    }
    
    /**
     * Sets rowCount from the player's item list before initLayout, so the layout runs with the
     * previous tabMode's labels and tabMode becomes 9 only afterwards.
     */
    public final void initMapList() {
        this.rowCount = PlayerData.getInstance().itemList.length;
        this.initLayout(0);
        this.tabMode = 9;
        // Unlike initTabs, a restored scroll beyond maxScroll resets to 0 rather than being
        // clamped to maxScroll.
        final int max = this.maxScroll = this.rowCount * this.rowHeight - this.panelHeight;
        final int scroll = this.tabScrolls[this.selectedTab];
        this.scrollTargetY = scroll;
        this.scrollY = scroll;
        if (max < 0) {
            this.maxScroll = 0;
        }
        if (scroll < 0) {
            this.scrollTargetY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScroll) {
            this.scrollTargetY = 0;
            this.scrollY = 0;
        }
        this.selectedRow = (Config.touchScreen ? -1 : 0);
    }
    
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
