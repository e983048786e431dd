/*
 * Holds the menu screen's shared resources and the per-screen state for list paging, selection and
 * layout. A static initializer loads the textures and builds the tab-name and label tables, the
 * per-planet map tables, the level thresholds and the ring colour table once for all instances.
 * Static helpers draw the header text blocks, framed label boxes and an animated dot ring around a
 * slot, and map small integers to fonts, colours and ring-colour rows. Instance methods split
 * lists into 20-entry pages and turn the pointer position into a tab or icon index. The map tables
 * are indexed by BossNameList.planetId, and drawSlotRing writes the shared static ringDotCount on
 * every call.
 */
package game;

public final class MenuScreen implements Callback, MessageListener {
    public static String[] textLines;
    public static String detailText;
    public static short detailIconId;
    public static Backdrop mapImage;
    public static Backdrop bantayTexture;
    public static Backdrop moneyTexture;
    public static Backdrop diamondIconTexture;
    public static Backdrop gemTexture;
    public static Backdrop arrowUpTexture;
    public static Backdrop arrowDownTexture;
    public static Backdrop starTexture;
    public static Backdrop starEmptyTexture;
    public static Backdrop star8Texture;
    public static Backdrop starChTexture;
    public static Backdrop newBadgeTexture;
    public static Backdrop ticketTexture;
    public static String[] optionNames;
    public static String[] bossList;
    public static String[] systemTabNames;
    /**
     * Only contains the close title, for screens that offer nothing but closing.
     */
    public static final String[] singleTabNames;
    public static int tabSetIndex;
    public static String[][] bagTabLabels;
    public static String[][] bodyTabLabels;
    public static final String[][] zoneTabLabels;
    public static final String[][] clanTabLabels;
    public static final String[][] shopTabLabels;
    public static String[][] giftTabLabels;
    /**
     * The mode codes are 1 and 3 through 7, so 2 has no named constant here.
     */
    public static final byte MODE_IDLE;
    public static final byte MODE_SHOP;
    public static final byte MODE_BAG;
    public static final byte MODE_QUEST;
    public static final byte MODE_MAP;
    public static final byte MODE_SETTINGS;
    /**
     * planetMapIds, planetMapX and planetMapY are parallel tables: row r is planet r, and column i
     * holds a map id with its x and y value. Rows have 16, 14 and 14 columns, so planetId must be
     * 0, 1 or 2.
     */
    public static final int[][] planetMapIds;
    public static final int[][] planetMapX;
    public static final int[][] planetMapY;
    public static int bonusThreshold;
    public static final long[] levelThresholds;
    public static String hintText;
    public static boolean hintsEnabled;
    public static final SafeVector notices;
    /**
     * Side length in pixels of each dot in a ring trail, leading dot first, so each trail is one
     * 2px dot followed by two 1px dots.
     */
    public static final int[] ringDotSizes;
    /**
     * Set by every drawSlotRing call to the number of dots drawn per trail, so it reflects only
     * the most recent ring drawn.
     */
    public static int ringDotCount;
    /**
     * Seven rows of six colours; the row comes from tableIndex, which only returns 0 to 6, and the
     * column is the dot's position in its trail.
     */
    public static final int[][] ringColors;
    public boolean tradeAccepted;
    public int cursorOffset;
    public Font2 pendingItem;
    public String listTitle;
    public int bagPage;
    public GameSession dialog;
    public boolean askConfirm;
    public boolean searchMode;
    public int npcTemplateId;
    public int mode;
    public boolean messageMode;
    public int anchorX;
    public int selectedIndex;
    public boolean clanMemberView;
    public int anchorY;
    public int tabStartX;
    public int dragFrames;
    public int markerSize;
    public int[] lastTabByType;
    public int dragAnchor;
    public int angle;
    public String[][] cellNames;
    public int frameCount;
    public int[] cellCounts;
    public boolean pointerDragging;
    public int angleStep;
    public String[][] menuNames;
    public boolean expanded;
    public int focusedRow;
    public String[] menuEntries;
    public int performDelay;
    public int amplitude;
    public String[] menuDescriptions;
    public int scrollSpeed;
    public int[] itemCounts;
    public String[][] subMenuNames;
    public int dragStartX;
    public int[] countList;
    public int[] pageCounts;
    public int[] heightList;
    public int[] currentPages;
    public int[] iconY;
    public int animSpeed;
    public int kind;
    public int itemCount;
    public int colOffset;
    public int targetScroll;
    public int[] lastRowByTab;
    public int bannerHeight;
    public boolean inputActive;
    public int countdown;
    public ItemEntry selectedClan;
    public boolean animating;
    public QuestEntry currentChoice;
    public Entry selectedMember;
    public ItemEntry[] itemSlots;
    public SafeVector listA;
    public ScrollController taskScroller;
    public short backgroundIcon;
    public SafeVector listB;
    public int slideRemainder;
    public short selectedItemId;
    public boolean visible;
    public boolean bounceEnabled;
    public short singleIcon;
    public int panelX;
    public short[] slotCodes;
    public int width;
    public String[][] detailTexts;
    public int height;
    public Backdrop overlayBaseImage;
    public int rowHeight;
    public String[] combineHintLines;
    public Backdrop overlayImage1;
    public int tabWidth;
    public String[] npcLines;
    public Backdrop overlayImage2;
    public int pageButtonWidth;
    public int cellWidth;
    public Backdrop overlayImage3;
    public int targetScrollY;
    public int cursorY2;
    public int scrollY;
    public int scrollRemainder;
    public long lastActionTime;
    public int lineCount;
    public int maxScrollY;
    public int playerMapX;
    public int[] tabScrollPositions;
    public GameContext selectedChar;
    public int playerMapY;
    public int slideTargetX;
    public boolean requestMode;
    public int markerX;
    public int slideX;
    public int markerY;
    public int mapViewX;
    public boolean closing;
    public int mapViewY;
    public int originX;
    public int mapMaxX;
    public int lastZone;
    public int originY;
    public boolean worldChatOn;
    public int mapMaxY;
    public int panelWidth;
    public int chosenIndex;
    public int taskScroll;
    public int viewHeight;
    public GameContext activeSelection;
    public ChoiceList clanCreator;
    public Dialog infoDialog;
    public boolean pendingRequest;
    public int infoIconId;
    public int tradeOwnMoney;
    public int[] equipIndices;
    public boolean consignGemPending;
    public boolean consignGoldPending;
    public int tradePartnerMoney;
    public int clickCount;
    public boolean tradeLocked;
    public Font2 buyItem;
    public boolean tradePartnerLocked;
    public int selectedIndex3;
    public final SafeVector actionQueue = new SafeVector();
    public int bossIndex = 0;
    /**
     * Starts at -1, like lastKind and lastActionKey below, before anything is chosen.
     */
    public byte buyPriceType = -1;
    public int lastKind = -1;
    public int lastActionKey = -1;
    public final ActionHandler backButton = new ActionHandler(Lang.actionTitle, 0);
    /**
     * Sub-tab label sets indexed by panel type 0 to 33, built in the constructor; entries 0, 1, 5
     * and 6 are null, so readers must check for null before use.
     */
    public final String[][][] tabNamesByType;
    public final SafeVector chatLog;
    public final SafeVector menuCommands;
    public final SafeVector friendList;
    public final SafeVector partnerItems;
    public final SafeVector ownItems;
    public final SafeVector rankList;
    public final SafeVector enemyList;
    public final SafeVector flagItems;
    public final SafeVector menuCommandValues;
    public int side;
    public int itemMode;
    public int closeTimer;
    public boolean sellMode;
    public final int[] pointerHistory;
    public int dragStartY;
    public boolean dragStarted;
    public int pointerMapX;
    public int pointerMapY;
    public int confirmState;
    public int hoveredIndex;
    public int hoverTab;
    public String[][] actionLabels;
    public String titleText;
    public String subtitleText;
    public String[] petStatusLabels;
    public int debugStage;
    public final int[] rowColors;
    public int scrollY2;
    public byte combineState;
    public boolean combineDone;
    public boolean holding;
    public boolean orbitDone;
    public byte pageCount;
    /**
     * Icon-only button that reports command 1003 to this screen as its listener.
     */
    public final ActionHandler closeButton;
    public Font2 selectedItem;

    static {
        // All images share one try block, so if one load throws, every assignment after it is
        // skipped and those textures stay null; the error is swallowed.
        try {
            mapImage = ImageLoader.loadMap("/img/map" + (int) BossNameList.planetId + ".png");
            bantayTexture = ImageLoader.load("/mainImage/myTexture2dbantay.png");
            moneyTexture = ImageLoader.load("/mainImage/myTexture2dimgMoney.png");
            diamondIconTexture = ImageLoader.load("/mainImage/myTexture2dimgDiamond.png");
            // Points at the same Backdrop object as diamondIconTexture, not a separately loaded
            // image.
            gemTexture = MenuScreen.diamondIconTexture;
            arrowUpTexture = ImageLoader.load("/mainImage/myTexture2dup.png");
            arrowDownTexture = ImageLoader.load("/mainImage/myTexture2ddown.png");
            starTexture = ImageLoader.load("/mainImage/star.png");
            starEmptyTexture = ImageLoader.load("/mainImage/starE.png");
            star8Texture = ImageLoader.load("/mainImage/star8.png");
            starChTexture = ImageLoader.load("/mainImage/starCH.png");
            newBadgeTexture = ImageLoader.load("/mainImage/new.png");
            ticketTexture = ImageLoader.load("/mainImage/ticket12.png");
        } catch (Throwable e) {
        }
        optionNames = new String[]{Lang.taskTitle, Lang.bagTitle, Lang.skillTitle, "Th\u00f4ng B\u00e1o BOSS", Lang.clanTitle,
                Lang.friendTitle, Lang.enemyTitle, Lang.chatTitle, Lang.mapTitle, Lang.settingTitle};
        // The first label depends on Config.touchScreen and the zoom label on whether
        // Graphics.scale is above 1, both read once when the class initializes.
        bossList = new String[]{Config.touchScreen ? Lang.loginTitle : Lang.logoutTitle, Lang.soundTitle,
                Lang.musicTitle, Graphics.scale > 1 ? Lang.zoomOutTitle : Lang.zoomInTitle};
        systemTabNames = new String[]{Lang.accountTitle, Lang.serverTitle, Lang.languageTitle, Lang.exitTitle,
                Lang.supportTitle};
        singleTabNames = new String[]{Lang.closeTitle};
        tabSetIndex = 0;
        bagTabLabels = new String[][]{Lang.bagTabs, Lang.boxTabs};
        bodyTabLabels = new String[][]{Lang.bodyTabs, Lang.boxTabs};
        zoneTabLabels = new String[][]{Lang.zoneTabs};
        clanTabLabels = new String[][]{Lang.clanTabs};
        shopTabLabels = new String[][]{Lang.boxTabs, Lang.shopTabs, Lang.upgradeTabs};
        giftTabLabels = Lang.giftTabs;
        MODE_IDLE = 1;
        MODE_SHOP = 3;
        MODE_BAG = 4;
        MODE_QUEST = 5;
        MODE_MAP = 6;
        MODE_SETTINGS = 7;
        // Example: on planet 0, map 24 sits in column 4, so its x is 61 and its y is 88.
        planetMapIds = new int[][]{{21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30, 42, 47, 46},
                {22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34, 43},
                {23, 14, 15, 16, 26, 17, 18, 20, 19, 35, 36, 37, 38, 44}};
        planetMapX = new int[][]{{39, 42, 105, 93, 61, 93, 142, 165, 210, 100, 165, 220, 233, 10, 125, 125},
                {55, 30, 93, 80, 24, 149, 219, 220, 233, 170, 148, 195, 148, 10},
                {90, 95, 144, 234, 231, 122, 176, 158, 205, 54, 105, 159, 231, 27}};
        planetMapY = new int[][]{{28, 60, 48, 96, 88, 131, 136, 95, 32, 200, 189, 167, 120, 110, 20, 20},
                {136, 84, 69, 34, 25, 42, 32, 110, 192, 70, 106, 156, 210, 57},
                {10, 43, 20, 36, 69, 87, 112, 167, 160, 151, 173, 207, 194, 29}};
        bonusThreshold = 240;
        levelThresholds = new long[]{50000000L, 250000000L, 1250000000L, 5000000000L, 15000000000L, 30000000000L,
                45000000000L, 60000000000L, 75000000000L, 90000000000L, 110000000000L, 130000000000L, 150000000000L,
                170000000000L};
        hintText = "";
        hintsEnabled = true;
        notices = new BossData();
        ringDotSizes = new int[]{2, 1, 1};
        ringDotCount = 1;
        // Each row runs from its brightest colour to its darkest, so later dots in a trail come
        // out darker.
        ringColors = new int[][]{{16777215, 15000805, 13487823, 11711155, 9671828, 7895160},
                {61952, 58624, 52224, 45824, 39168, 32768}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800},
                {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {37119, 33509, 28108, 24499, 21145, 17536},
                {16776192, 15063040, 12635136, 11776256, 10063872, 8290304},
                {16711680, 15007744, 13369344, 11730944, 10027008, 8388608}};
    }

    public MenuScreen() {
        // Sub-tab labels per panel type; types without sub-tabs hold a single empty label.
        String[][][] labels = new String[34][][];
        // Types 0, 1, 5 and 6 get null; every type without sub-tabs still gets a one-element array
        // holding one empty label.
        labels[0] = null;
        labels[1] = null;
        labels[2] = bagTabLabels;
        labels[3] = zoneTabLabels;
        labels[4] = clanTabLabels;
        labels[5] = null;
        labels[6] = null;
        labels[7] = new String[][]{{""}};
        labels[8] = new String[][]{{""}};
        labels[9] = new String[][]{{""}};
        labels[10] = new String[][]{{""}};
        labels[11] = new String[][]{{""}};
        labels[12] = bodyTabLabels;
        labels[13] = shopTabLabels;
        labels[14] = new String[][]{{""}};
        labels[15] = new String[][]{{""}};
        labels[16] = new String[][]{{""}};
        labels[17] = new String[][]{{""}};
        labels[18] = new String[][]{{""}};
        labels[19] = new String[][]{{""}};
        labels[20] = new String[][]{{""}};
        labels[21] = giftTabLabels;
        labels[22] = new String[][]{{""}};
        labels[23] = new String[][]{{""}};
        labels[24] = new String[][]{{""}};
        labels[25] = new String[][]{{""}};
        labels[26] = new String[][]{{""}};
        labels[27] = new String[][]{{""}};
        labels[28] = new String[][]{{""}};
        labels[29] = new String[][]{{""}};
        labels[30] = new String[][]{{""}};
        labels[31] = new String[][]{{""}};
        labels[32] = new String[][]{{""}};
        labels[33] = new String[][]{{""}};
        this.tabNamesByType = labels;
        this.chatLog = new BossData();
        this.menuCommands = new BossData();
        this.friendList = new BossData();
        this.partnerItems = new BossData();
        this.ownItems = new BossData();
        this.rankList = new BossData();
        this.enemyList = new BossData();
        this.flagItems = new BossData();
        this.menuCommandValues = new BossData();
        this.side = 0;
        this.itemMode = -1;
        this.closeTimer = 0;
        this.sellMode = false;
        this.pointerHistory = new int[3];
        this.dragStartY = 0;
        this.dragStarted = false;
        // mapViewX and mapViewY still hold their default 0 at this point, so pointerMapX and pointerMapY
        // begin equal to Config.panelX and panelY.
        this.pointerMapX = Config.panelX + this.mapViewX;
        this.pointerMapY = Config.panelY + this.mapViewY;
        this.confirmState = -1;
        this.hoveredIndex = -1;
        this.hoverTab = -1;
        this.actionLabels = new String[][]{Lang.infoTabs, Lang.detailTabs};
        this.titleText = "";
        this.subtitleText = "";
        this.petStatusLabels = new String[]{Lang.hintMove, Lang.hintSelect, Lang.hintBack, Lang.hintMenu, Lang.hintChat,
                Lang.hintZoom};
        this.debugStage = 0;
        this.rowColors = new int[]{43520, 14743570, 14155776};
        this.scrollY2 = 0;
        this.combineState = -1;
        this.combineDone = true;
        this.holding = false;
        this.orbitDone = true;
        this.pageCount = 0;
        // closeButton is final and assigned only after this call, so setupMenu still sees it as
        // null.
        setupMenu();
        // Built after setupMenu, so the close button exists only once the rest of the menu is set
        // up.
        this.closeButton = new RequestPacket("", this, 1003, null);
        this.closeButton.image = ImageLoader.load("/mainImage/myTexture2dbtX.png");
        this.closeButton.iconOnly = true;
        this.selectedItem = null;
    }

    public static void drawServerInfo(Graphics g) {
        // Four rows at x 60 (y 4, 16, 27, 38): planet name, map name, status label and status
        // value.
        Font.label.drawString(g, Lang.planetNames[BossNameList.planetId], 60, 4, 0);
        String str = "";
        // The zone suffix is added only for map ids 135 to 138, so all other maps show the bare
        // map name.
        if (BossNameList.mapId >= 135 && BossNameList.mapId <= 138) {
            str = " " + Lang.zoneTitle + BossNameList.zoneId;
        }
        Font.value.drawString(g, StringUtils.concat(BossNameList.mapName, str), 60, 16, 0);
        Font.label.drawString(g, StringUtils.concat(Lang.statusTitle, ": "), 60, 27, 0);
        // Any status index outside statusNames falls back to the "none" label, so an out-of-range
        // value never reaches the array.
        if (Config.getStatusIndex() < 0 || Config.getStatusIndex() > BossNameList.statusNames.length - 1) {
            Font.value.drawString(g, Lang.noneTitle, 60, 38, 0);
        } else {
            Font.value.drawString(g, BossNameList.statusNames[Config.getStatusIndex()], 60, 38, 0);
        }
    }

    public static void drawSlotRing(int currentTab, int currentSlot, int startX, int startY, int slotWidth, Graphics g) {
        int[] sizes = ringDotSizes;
        // The ring is drawn only for tab 102 with a slot value above 7, so values 0 to 7 draw
        // nothing.
        if (currentTab == 102) {
            Dialog dialog = Dialog.current;
            if (currentSlot > 7) {
                // tableIndex maps slot values 8 to 13 onto rows 0 to 6 of ringColors, and anything
                // larger onto row 6.
                byte colorRow = tableIndex(currentSlot);
                try {
                    // One trail per value above 7, spaced evenly around one lap. Example:
                    // currentSlot 9 and slotWidth 34 give 2 trails, a lap of 136 and a step of 68,
                    // so the two trails stay half a lap apart.
                    int sets = currentSlot - 7;
                    // One lap runs along both 34px edges and both sides of the slot.
                    int periodSide = (slotWidth << 1) + 68;
                    int stepSize = periodSide / sets;
                    // Trails normally have three dots; with more than four trails each one drops
                    // to two dots.
                    ringDotCount = sizes.length;
                    if (sets > 4) {
                        ringDotCount = 2;
                    }
                    for (int side = 0; side < sets; side++) {
                        for (int where = 0; where < ringDotCount; where++) {
                            int dotSize = sizes[where];
                            int size;
                            // The corner inset for a dot of size 2 is (2 >> 1) + 1 = 2, and for a
                            // 1px dot it is 1, which keeps dots on the right and bottom edges
                            // inside the box.
                            if (dotSize > 1) {
                                size = (dotSize >> 1) + 1;
                            } else {
                                size = 1;
                            }
                            int stepAccum = stepSize * side;
                            // Each later dot in a trail lags 4 ticks behind the one before it, and
                            // each trail is pushed ahead by its step, so the dots chase each other
                            // around the lap.
                            int offset = Config.frameCounter - (where << 2) + stepAccum;
                            // The lap position picks the edge: 0 to 33 is the top running right,
                            // then the right side, then the bottom running left, then the left
                            // side. Java's % keeps the sign, so a negative offset matches no
                            // branch and x falls back to startX.
                            int pos = offset % periodSide;
                            int xPos = startX + (pos >= 0 && pos < 34 ? pos % 34
                                    : 34 <= pos && pos < 34 + slotWidth ? 34 - size
                                    : 34 + slotWidth <= pos && pos < 68 + slotWidth ? 34 - (pos - slotWidth) % 34 - size : 0);
                            int yPos = offset % periodSide;
                            // y uses the same lap position as x: 0 along the top, rising down the
                            // right side, slotWidth minus the inset along the bottom, then falling
                            // back up the left side.
                            int yOffset = startY + (yPos >= 0 && yPos < 34 ? 0
                                    : 34 <= yPos && yPos < 34 + slotWidth ? yPos % 34
                                    : 34 + slotWidth <= yPos && yPos < 68 + slotWidth ? slotWidth - size
                                    : slotWidth - (yPos - 68) % slotWidth - size);
                            // ringColors has six columns but where never exceeds 2, so only the
                            // three brightest colours of the row are used.
                            g.setColor(ringColors[colorRow][where]);
                            int ww = sizes[where];
                            g.fillRect(xPos, yOffset, ww, ww);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    public static void drawFramedBox(Graphics g, int x, int y, int w, String text, int borderColor, int lightColor, int fillColor, int darkColor, boolean isHighlighted) {

        // The border is drawn as four lines that leave each corner pixel empty, giving the
        // 17px-high box rounded corners.
        g.setColor(borderColor);
        g.drawLine(x + 1, y, (x + w) - 2, y);
        g.drawLine(x + 1, y + 16, (x + w) - 2, y + 16);
        g.drawLine(x, y + 1, x, y + 15);
        g.drawLine((x + w) - 1, y + 1, (x + w) - 1, y + 15);

        // Fill first, then a light line on the top and left and a dark line on the bottom and
        // right, so the box looks raised.
        g.setColor(fillColor);
        g.fillRect(x + 1, y + 1, w - 2, 15);
        g.setColor(lightColor);
        g.drawLine(x + 1, y + 1, (x + w) - 2, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + 15);
        g.setColor(darkColor);
        g.drawLine(x + 1, y + 15, (x + w) - 2, y + 15);
        g.drawLine((x + w) - 2, y + 1, (x + w) - 2, y + 15);

        // The highlight rectangle sits one pixel outside the border on every side.
        if (isHighlighted) {
            g.setColor(16771899);
            g.drawRect(x - 1, y - 1, w + 1, 18);
        }
        Font headerFont = Font.label;

        // Falls back to Font.fallback when Font.label is not yet set.
        if (headerFont == null) {
            headerFont = Font.fallback;
        }

        // leftWidth ends up as the box's horizontal centre, x + w / 2, which is the x the centred
        // text is drawn at.
        int leftWidth = w / 2;

        leftWidth += x;

        int leftY = y + 4;
        // The shadow copy is drawn one pixel lower (y + 4) than the main text (y + 3) and before
        // it, so it shows beneath as a drop shadow.
        Font.shadow.drawString(g, text, leftWidth, leftY, 2);

        int lineColor = 3;
        int lineY = y + lineColor;

        headerFont.drawString(g, text, leftWidth, lineY, 2);
    }

    public static void drawVersionInfo(Graphics g) {
        // Same x and row spacing as drawServerInfo, but each string is drawn with a border font.
        Font.label.drawStringBorder(g, StringUtils.concat(Lang.versionTitle, " 1.0.0"), 60, 4, 0, Font.shadow);

        String labelPrefix = Lang.idTitle;
        int serverId = PlayerData.getInstance().accountId;
        Font.value.drawStringBorder(g, StringUtils.concatNumber(labelPrefix, ": ", serverId), 60, 16, 0, Font.outline);

        // An empty user name is shown as the unnamed title.
        String ownerName = Config.loginScreen.account.userName.equals("") ? Lang.unnamedTitle
                : Config.loginScreen.account.userName;
        Font.value.drawStringBorder(g, TextUtil.join(Lang.serverNameTitle, " ", ServerList.names[ServerList.selected],
                ": ", ownerName), 60, 27, 0, Font.outline);
    }

    public static void releaseAll() {
        // The main panel is only reset and kept, while the sub panel is reset and then dropped.
        if (Config.primaryMenu != null) {
            Config.primaryMenu.resetState();
        }

        if (Config.secondaryMenu != null) {
            Config.secondaryMenu.resetState();
            Config.secondaryMenu = null;
        }
        // Pending key and touch input is cleared as well, so a press already made is not applied
        // after the panels reset.
        Config.clearKeyPressed();
        Config.clearPointer();
    }

    // Value of the item's first option minus the same option on the worn item of the same template.
    public static int computeCostDelta(Font2 skill) {
        // A null item gives -1 and an item with no options gives 0, so -1 is returned both for no
        // item and for a null options array.
        if (skill == null) {
            return -1;
        }
        if (!skill.hasOptions()) {
            return 0;
        }

        Effect[] effects = skill.options;
        if (effects == null) {
            return -1;
        } else {
            Effect effect = effects[0];
            // Option templates 22 and 23 are swapped for templates 6 and 7 with the value times
            // 1000. This changes the item's own Effect object, not a copy.
            if (effect.template.id == 22) {
                effect.template = Config.getData().optionTemplates[6];
                effect.value *= 1000;
            }
            if (effect.template.id == 23) {
                effect.template = Config.getData().optionTemplates[7];
                effect.value *= 1000;
            }
            Font2 matchingSkill = null;
            for (int i = 0; i < PlayerData.getInstance().bodyItems.length; i++) {
                Font2 current = PlayerData.getInstance().bodyItems[i];
                if (effect.template.id == 22) {
                    effect.template = Config.getData().optionTemplates[6];
                    effect.value *= 1000;
                }
                if (effect.template.id == 23) {
                    effect.template = Config.getData().optionTemplates[7];
                    effect.value *= 1000;
                }
                // Stops at the first worn item with options and the same template id, so only one
                // match is compared.
                if (current != null && current.options != null && current.template.id == skill.template.id) {
                    matchingSkill = current;
                    break;
                }
            }
            // With no matching worn item, the full option value is returned as the difference.
            if (matchingSkill == null) {
                Palette.log("5");
                return effect.value;
            }
            effects = matchingSkill.options;
            // Example: a new item at 150 against a worn one at 100 gives 50; a worn item whose
            // options are null gives 150.
            return effects == null ? effect.value : effect.value - effects[0].value;
        }
    }

    public static int findLevelValue() {
        // Scans the current planet's map ids and returns the planetMapX entry in the same column,
        // or -1 when the current map is not listed.
        for (int i = 0; i < planetMapIds[BossNameList.planetId].length; ++i) {
            if (BossNameList.mapId == planetMapIds[BossNameList.planetId][i]) {
                return planetMapX[BossNameList.planetId][i];
            }
        }
        return -1;
    }

    public static int findLevelCost() {
        // Same scan as findLevelValue, but returns the planetMapY entry in the matching column.
        for (int i = 0; i < planetMapIds[BossNameList.planetId].length; ++i) {
            if (BossNameList.mapId == planetMapIds[BossNameList.planetId][i]) {
                return planetMapY[BossNameList.planetId][i];
            }
        }
        return -1;
    }

    /**
     * Kinds 1 to 6 each map to one fixed colour; any other kind gives -1, which callers must treat
     * as no colour.
     */
    public static int colorOf(int kind) {
        switch (kind) {
            case 1:
                return 2786816;
            case 2:
                return 7078041;
            case 3:
                return 12537346;
            case 4:
                return 1269146;
            case 5:
                return 13279744;
            case 6:
                return 11599872;
        }
        return -1;
    }

    /**
     * The result is always in 0 to 6, matching the row count of ringColors: negatives and 0 to 7
     * give 0, 8 to 13 have their own rows, and anything above 13 gives 6.
     */
    public static byte tableIndex(int count) {
        if (count < 0)
            return 0;
        switch (count) {
            default:
                return 6;
            case 8:
                return 0;
            case 9:
                return 4;
            case 10:
                return 1;
            case 11:
                return 5;
            case 12:
                return 3;
            case 13:
                return 2;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
        }
        return 0;
    }

    /**
     * Example: index 6 hits the default and returns Font.plain, while index 7 breaks out of the
     * switch and returns Font.muted.
     */
    public static Font fontFor(int index) {
        Font font = Font.plain;
        switch (index) {
            case 0:
                return Font.shadow;
            case 1:
                return Font.emphasis;
            default:
                return font;
            case 3:
                return Font.notice;
            case 4:
                return Font.warning;
            case 5:
                return Font.alert;
            case 2:
                return Font.bold;
            case 8:
                return Font.strong;
            case 7:
                break;
        }
        return Font.muted;
    }

    /**
     * Flat index for a slot numbered from 1 on a page of 20. Example: slot 3 with mode 1 gives 20
     * + 2 = 22.
     */
    public static int slotIndex(int slot, int mode) {
        int bias = (slot - 1);
        return mode * 20 + bias;
    }

    /**
     * Same index as slotIndex minus the array length, i.e. the position past the end of items.
     * Example: slot 3, mode 1 and 20 items give 2.
     */
    public static int slotIndexAfter(int slot, int mode, Font2[] items) {
        int bias = (slot - 1);
        return mode * 20 + bias - items.length;
    }

    /**
     * True only in mode 0 and only when slot - 1 is inside items, so with 10 items only slots 1 to
     * 10 pass and a null array always fails.
     */
    public static boolean isValidSlot(int slot, int mode, Font2[] items) {
        int index = mode * 20 + (slot - 1);
        return mode == 0 && items != null && index >= 0 && index < items.length;
    }

    /**
     * Kind 2 and unlisted kinds use Font.label, while kind 7 breaks out of the switch and returns
     * Font.shadow.
     */
    public static Font fontForKind(int kind) {
        switch (kind) {
            default:
                return Font.label;
            case 0:
                return Font.label;
            case 1:
                return Font.emphasis;
            case 3:
                return Font.special;
            case 5:
                return Font.strong;
            case 4:
                return Font.bold;
            case 6:
                return Font.muted;
            case 7:
                break;
        }
        return Font.shadow;
    }

    // Pages of 20 entries; returns the entry count of the current page plus one.
    public final int rowCountFor(int count) {
        // Example: 45 entries give 2 full pages plus a remainder of 5, so 3 pages.
        int pages = count / 20;
        int perPage = 20;
        int remainder = count % 20;
        pages += remainder > 0 ? 1 : 0;
        // Stored as a byte, so more than 127 pages wraps around.
        this.pageCount = (byte) pages;

        // Keeps the page offset on the last page; with count 0 there are no pages and bagPage
        // becomes -1.
        if (this.bagPage > pages - 1) {
            bagPage = pages - 1;
        }
        // Only the last page of an uneven count is short. Example: 45 entries on page 2 give 5
        // rows, so 6 is returned; 40 entries give 21 on either page.
        if (remainder > 0 && bagPage == pages - 1) {
            perPage = remainder;
        }
        return (perPage + 1);
    }

    public final void resetSelection() {
        // Puts the screen in mode 7, rebuilds the layout and tab count, then sets the selection
        // back to the first entry.
        this.mode = 7;
        initLayout(1);
        initTabCount(true);
        this.selectedIndex = 0;
    }

    // Maps the pointer to an index in the tab row or in the icon row of the selected entry.
    public final void adjustCursorOffset() {
        try {
            // Acts only in mode 0 with entry 3 selected and exactly five menu names; every other
            // state leaves cursorOffset as it is.
            if (this.mode == 0 && this.selectedIndex == 3 && menuNames.length == 5) {
                int selected = this.selectedIndex3;
                // -1 means nothing is selected, so the pointer is not mapped at all.
                if (selected == -1) {
                    return;
                }
                int startX;
                if (selected == 0) {
                    // The tab row is centred on the panel. Example: originX 0, panelWidth 200, two
                    // tabs of width 50 put the row at 50; pointer x 130 then gives index (130 -
                    // 50) / 50 = 1.
                    int centerX = this.originX + this.panelWidth / 2;
                    int tabCount = this.actionLabels.length;
                    int tabWidth = this.tabWidth;
                    startX = centerX - tabCount * tabWidth / 2;

                    // A tab width (tabWidth) of 0 throws ArithmeticException, which the catch
                    // below prints.
                    this.cursorOffset = (Config.pointerX - startX) / tabWidth;
                } else {
                    Panel entry = getSelectedSkill();
                    this.currentChoice = entry;

                    if (entry != null) {
                        String[] entries = entry.entries;
                        if (entries != null) {
                            // Icons are 40px wide and right-aligned 2px inside the panel's right
                            // edge, so with 3 icons on a 200px panel at 0 the row starts at 78.
                            startX = this.originX + this.panelWidth - 2 - entries.length * 40;
                            this.cursorOffset = (Config.pointerX - startX) / 40;
                        } else {
                            startX = 0;
                        }
                    } else {
                        startX = 0;
                    }
                }

                // Integer division rounds toward zero, so a pointer up to one width left of the
                // row would give 0; this check turns any pointer left of startX into -1.
                if (Config.pointerX < startX) {
                    this.cursorOffset = -1;
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the info panel for the PlayerData singleton.
     */
    public final void drawPanel(Graphics g) {
        drawInfoPanel(g, PlayerData.getInstance());
    }

}
