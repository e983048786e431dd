/*
 * Draws a game side panel, or, while the main panel's map mode is set, a world view with
 * highlighted NPCs, blinking arrows and target markers. In panel mode, paint draws in a fixed
 * order. First come the frame and a 50-pixel header chosen by type and tabIndex, then the currency
 * footer and the tab bar. Next the list body for the same type and tab, the top layer, any open
 * popup menu with its preview and bonus, the close button and the chat input. Most data comes from
 * shared static state: Config, PlayerData.getMyChar(), PlayerData.getPet(), Assets and Text. The
 * instance fields hold the layout, scrolling, selection and marker state for one panel.
 */
package game;

public final class MenuScreen implements Callback, MessageListener
{
    public static String noticeText;
    public static short noticeIcon;
    public static final Backdrop frameImage;
    public static final Backdrop firstCurrencyIcon;
    public static final Backdrop secondCurrencyIcon;
    public static final Backdrop plusIcon;
    public static final Backdrop minusIcon;
    public static final Backdrop selectImage;
    public static final String[][] mainTabNames;
    public static final String[][] extraTabNames;
    public static final byte MODE_IDLE;
    public static final byte MODE_BAG;
    public static final byte MODE_MAP;
    public static final int[][] layoutTable;
    public static String hintText;
    public static final int[] colorCodes;
    public static int cachedCount;
    /**
     * Not read by paint; other members of the class set and use it.
     */
    public boolean active;
    public int scrollStart;
    public String title;
    public int scrollEnd;
    public boolean compactIcon;
    /**
     * Template id of the NPCs to pick out in map mode and in the type 12 header; -1 turns the map
     * highlighting off.
     */
    public int npcTemplateId;
    /**
     * Selects both the header content and the list body in paint; each value has its own case in
     * both switches, and values with no case draw nothing there.
     */
    public int type;
    public boolean loading;
    /**
     * World position of the map marker; the blinking arrows are drawn 15 pixels below it.
     */
    public int markerX;
    /**
     * Current tab; most header and body cases branch on it, and it also indexes currentPages,
     * pageCounts and the shop item rows.
     */
    public int tabIndex;
    /**
     * In the clan header, true shows the member count and role of selectedClan (or of the player's
     * own clan) instead of the leader, power and level.
     */
    public boolean viewingOtherClan;
    public int markerY;
    public int pendingAction;
    public int markerTimer;
    public String[][] tabNames;
    public int[] tabWidths;
    /**
     * Its length picks the tab 3 content of type 0: the header shows clan info when it has 5
     * entries, and the body shows the bag list when it has 4 and the clan list otherwise.
     */
    public String[][] subTabNames;
    public boolean keyLocked;
    public String[] labels;
    public int lastKey;
    public String[] hints;
    public int moveDelay;
    public String[][] detailNames;
    public int columnCount;
    /**
     * Only its length is read here: it sets how many times the map marker loops run in modes 0, 1
     * and 2.
     */
    public int[] targetIds;
    /**
     * Page totals per tab, shown next to currentPages as a 1-based "page/total" line.
     */
    public int[] pageCounts;
    public int[] targetXs;
    /**
     * Zero-based page per tab; shown plus one, so page 0 of 3 reads "1/3".
     */
    public int[] currentPages;
    public int[] targetYs;
    /**
     * Number shown against the length of the player's achievement list in the type 2 collection
     * header.
     */
    public int collected;
    /**
     * Chooses the marker layout in map mode (0 to 4). Values of 3 and above also skip the NPC
     * highlighting, and any value outside 0 to 4 draws no marker.
     */
    public int markerMode;
    public int itemCount;
    public int[] counts;
    /**
     * Clan shown when viewingOtherClan is set; when null, the player's own clan is used.
     */
    public Clan selectedClan;
    public Scroller scroller;
    public Clan[] clans;
    public ObjectList entries;
    public short markerIcon;
    public int pressStartX;
    public short targetIcon;
    public boolean visible;
    /**
     * Icon drawn at the marker position in modes 1 to 4 when hasTargets is false; in mode 4, -1
     * means draw nothing.
     */
    public short singleIcon;
    /**
     * Horizontal start of this panel; paint adds it to the translation, and many header lines add
     * it again to their x.
     */
    public int panelX;
    /**
     * Per-target icons for mode 4, paired by index with targetXs and targetYs, so those arrays
     * must be at least as long.
     */
    public short[] targetIcons;
    public int width;
    /**
     * Panel height cached from the last layout; a mismatch with Config.screenHeight makes paint
     * call updateLayout first.
     */
    public int height;
    public Backdrop background;
    public int descriptionColor;
    public int cursorX;
    /**
     * Lines drawn 14 pixels apart from y 5 in the type 12 NPC header.
     */
    public String[] npcLines;
    public int cursorY;
    public int holdTime;
    public int rowHeight;
    public int rowCount;
    public int visibleRows;
    public int listY;
    public int[] rowOffsets;
    public PlayerData selectedChar;
    public int dragStartY;
    public int targetOffsetX;
    public boolean dragging;
    public int dragStartX;
    /**
     * Current horizontal slide of the panel; paint shifts drawing left by it, and the close button
     * only appears once it equals targetOffsetX.
     */
    public int offsetX;
    public int dragLastY;
    public int scrollY;
    public int targetScrollY;
    public int maxScroll;
    public int scrollSpeed;
    /**
     * Sets the height of the header clip, which is viewHeight - 2.
     */
    public int viewHeight;
    public int listX;
    public int contentWidth;
    public int itemHeight;
    public int itemWidth;
    public PlayerData activeSelection;
    public TextInput chatInput;
    public Dialog activeMenu;
    public boolean flashing;
    /**
     * Icon id drawn in the popup menu when there is neither an equipment preview nor
     * activeSelection; -1 means none.
     */
    public int hoverIndex;
    public int listWidth;
    /**
     * Three indices into Assets.partGroups, in head, body and leg order, used to build the character
     * preview in the popup menu.
     */
    public int[] equipIndices;
    public boolean waiting;
    public int listHeight;
    public boolean pressed;
    /**
     * Index of the chosen row; in the type 1 header a negative value shows the "no selection" text
     * instead of an item.
     */
    public int selected;
    public int pageIndex = 0;
    public int lastSelected = -1;
    public int lastCommand = -1;
    public final ActionHandler backButton = new ActionHandler(Text.backText, 0);
    public final String[][][] cells;
    public final ObjectList itemList;
    public final ObjectList bufferedList;
    public final ObjectList entryRows;
    public final ObjectList alertQueue;
    public final ObjectList eventQueue;
    public final ObjectList altList;
    public final ObjectList friendList;
    public final ObjectList buffList;
    public int lastCol;
    /**
     * In the type 1 header, the value 2 adds a page line and moves the no-selection text up to
     * make room for it.
     */
    public int bagMode;
    public int itemIndex;
    public boolean confirmed;
    public final int[] rowLevels;
    public int timer;
    public boolean selectionFlag;
    public int anchorX;
    public int anchorY;
    public int columnWidth;
    public int lastSelectedIndex;
    /**
     * Indexed by the pet's classId in the type 21 stats header.
     */
    public String[] classNames;
    public final int[] rowColors;
    public byte mapMode;
    /**
     * Switches the map markers between the target arrays (true) and a single icon at the marker
     * position (false).
     */
    public boolean hasTargets;
    public byte holdMode;
    /**
     * Drawn last but one in panel mode, only when the slide has finished and no popup is showing.
     */
    public final ActionHandler closeButtonRef;
    /**
     * Item whose bonus is drawn beside the popup menu icon; items whose template type is 5 show no
     * bonus.
     */
    public Item selectedItem;

    public final void paint(Graphics gr)
    {
        // Recompute positions before any drawing so a changed screen height never paints with
        // stale sizes.
        if (height != Config.screenHeight)
        {
            updateLayout();
        }
        // Reset the translation to the origin first so offsets left from an earlier paint do not
        // add up, then apply the slide offset and the panel start.
        gr.translate(-gr.getTranslateX(), -gr.getTranslateY());
        gr.translate(-offsetX, 0);
        gr.translate(panelX, 0);
        // Map mode: the whole branch ends in a return, so neither the frame, the footer, the tabs
        // nor the lists are drawn.
        if (Config.primaryMenu.mapMode != -1)
        {
            // Map view: only the main panel draws it
            if (equals(Config.primaryMenu))
            {
                // Sets up the camera so the translation below puts world coordinates on screen.
                Assets.getInstance();
                if (!Config.lowGraphics)
                {
                    // Half-transparent fill with colour 0 over the world, skipped in low graphics
                    // mode.
                    gr.setColorWithAlpha(0.5F, 0);
                    gr.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                }
                gr.translate(-Assets.cameraX, -Assets.cameraY);
                // Matching NPCs are redrawn above the fill with their chat bubbles; this is
                // skipped when no template is set or markerMode is 3 or more.
                if (markerMode < 3 && npcTemplateId != -1)
                {
                    for (int i = 0; i < Assets.npcs.size(); i++)
                    {
                        GameObject npc = (GameObject) Assets.npcs.elementAt(i);
                        if (npc.template.id == npcTemplateId)
                        {
                            npc.paintBody(gr);
                            ChatBubble bubble = npc.chatBubble;
                            if (bubble != null)
                            {
                                // The bubble sits above the NPC's head, bodyHeight plus
                                // Config.nameOffsetY above its y.
                                bubble.paint(gr, npc.x, npc.y - npc.bodyHeight - Config.nameOffsetY, npc.bubbleWidth);
                            }
                        }
                    }
                }
                Config.paintOverlay(gr);
                // The three arrows only appear on ticks divisible by 4, one frame in four, so they
                // blink; they sit 5 pixels apart around markerX.
                if (Config.frameCounter % 4 == 0)
                {
                    Backdrop arrow = Markers.arrow;
                    gr.drawSprite(arrow, markerX - 5, markerY + 15, 33);
                    gr.drawSprite(arrow, markerX + 5, markerY + 15, 33);
                    gr.drawSprite(arrow, markerX, markerY + 15, 33);
                }
                // Effects are painted after the arrows, so they cover them where they overlap.
                for (int i = 0; i < Effect.effects.size(); i++)
                {
                    ((Effect) Effect.effects.elementAt(i)).paint(gr);
                }
                // The centre arrow is drawn again on the same ticks so it stays above the effects.
                if (Config.frameCounter % 4 == 0)
                {
                    gr.drawSprite(Markers.arrow, markerX, markerY + 15, 33);
                }
                // Mode 0 draws the marker icon at the marker position and, with hasTargets, the
                // target icon at each target. Everything is inside the loop, so an empty targetIds
                // draws nothing, not even the marker.
                if (markerMode == 0)
                {
                    for (int i = 0; i < targetIds.length; i++)
                    {
                        IconDrawer.drawIcon(markerIcon, markerX, markerY, 0, 3, gr);
                        if (hasTargets)
                        {
                            IconDrawer.drawIcon(targetIcon, targetXs[i], targetYs[i], 0, 3, gr);
                        }
                    }
                    return;
                }
                // Mode 1 with targets draws markerIcon at target 0 and targetIcon at target 1 once
                // per targetIds entry, so targetXs and targetYs need at least two entries.
                if (markerMode == 1)
                {
                    if (!hasTargets)
                    {
                        IconDrawer.drawIcon(singleIcon, markerX, markerY, 0, 3, gr);
                        return;
                    }
                    for (int i = 0; i < targetIds.length; i++)
                    {
                        IconDrawer.drawIcon(markerIcon, targetXs[0], targetYs[0], 0, 3, gr);
                        IconDrawer.drawIcon(targetIcon, targetXs[1], targetYs[1], 0, 3, gr);
                    }
                    return;
                }
                // Mode 2 with targets puts markerIcon on every target position.
                if (markerMode == 2)
                {
                    if (!hasTargets)
                    {
                        IconDrawer.drawIcon(singleIcon, markerX, markerY, 0, 3, gr);
                        return;
                    }
                    for (int i = 0; i < targetIds.length; i++)
                    {
                        IconDrawer.drawIcon(markerIcon, targetXs[i], targetYs[i], 0, 3, gr);
                    }
                    return;
                }
                // Mode 3 never uses the target positions; it only changes which icon goes at
                // markerX and markerY.
                if (markerMode == 3)
                {
                    if (!hasTargets)
                    {
                        IconDrawer.drawIcon(singleIcon, markerX, markerY, 0, 3, gr);
                        return;
                    }
                    IconDrawer.drawIcon(markerIcon, markerX, markerY, 0, 3, gr);
                    return;
                }
                if (markerMode != 4)
                {
                    return;
                }
                // Mode 4 loops over targetIcons, not targetIds, and gives each target its own
                // icon.
                if (hasTargets)
                {
                    for (int i = 0; i < targetIcons.length; i++)
                    {
                        IconDrawer.drawIcon(targetIcons[i], targetXs[i], targetYs[i], 0, 3, gr);
                    }
                    return;
                }
                if (singleIcon == -1)
                {
                    return;
                }
                IconDrawer.drawIcon(singleIcon, markerX, markerY, 0, 3, gr);
            }
            // Panels other than the main one draw nothing while the map is shown.
            return;
        }
        ButtonRenderer.drawFrame(panelX, 0, width, height, gr);
        // Header errors are caught by the empty catch below, so a header that throws part way is
        // left half drawn while the footer, tab bar and list are still painted.
        try
        {
            // The header is clipped inside the one-pixel frame border; the footer code later
            // resets the clip to the full screen.
            gr.setClip(panelX + 1, 0, width - 2, viewHeight - 2);
            gr.setColor(0x987B55);
            gr.fillRect(panelX, 0, width - 2, 50);
            switch (type)
            {
                case 0:
                    if (tabIndex == 0)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawPanel(gr);
                    }
                    if (tabIndex == 1)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        paintStats(gr);
                    }
                    if (tabIndex == 2)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        // x is panelX plus 45 + (width - 50) / 2, the midpoint of the span from 45
                        // to width - 5, right of the avatar; for a width of 200 that is panelX +
                        // 120.
                        Font.boldGoldFont.drawString(gr, "Top " + PlayerData.getMyChar().topRank, panelX + 45 + (width - 50) / 2, 2, 2);
                        Font.lightFont.drawString(gr, Text.topLabel, panelX + 45 + (width - 50) / 2, 14, 2);
                        String points = TimeFormat.format(PlayerData.getMyChar().rankPoints);
                        // the numbers shake a little for half of every 20 ticks
                        int tick = Config.frameCounter;
                        // Worked: at tick 14, 14 % 20 = 14 > 10 and 14 % 4 / 2 = 1, so the text
                        // moves 1 pixel right; at tick 13 the offset is 0, and at ticks 0 to 10 it
                        // is always 0.
                        Font.boldGoldFont.drawString(gr, points, panelX + (tick % 20 > 10 ? tick % 4 / 2 : 0) + 45 + (width - 50) / 2, 26, 2);
                        String best = Text.bestLabel + ": " + TimeFormat.format(PlayerData.getMyChar().bestPoints);
                        int tick2 = Config.frameCounter;
                        Font.lightFont.drawString(gr, best, panelX + (tick2 % 20 > 10 ? tick2 % 4 / 2 : 0) + 45 + (width - 50) / 2, 38, 2);
                    }
                    if (tabIndex == 3)
                    {
                        if (subTabNames.length == 5)
                        {
                            if (PlayerData.getMyChar().clan == null)
                            {
                                // The clan lines use fixed x positions (25 and 60) with no panelX
                                // added, unlike most other tabs.
                                IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), 25, 50, 0, 33, gr);
                                Font.boldLightFont.drawString(gr, Text.notInClanText, (contentWidth - 50) / 2 + 50, 20, 2);
                            }
                            else if (!viewingOtherClan)
                            {
                                Clan clan = PlayerData.getMyChar().clan;
                                if (clan != null)
                                {
                                    IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), 25, 50, 0, 33, gr);
                                    Font.boldLightFont.drawStringBordered(gr, clan.name, 60, 4, 0, Font.boldFont);
                                    Font.lightFont.drawStringBordered(gr, Text.clanLeaderText + ": " + clan.leaderName, 60, 16, 0, Font.normalFont);
                                    Font.lightFont.drawStringBordered(gr, Text.powerText + ": " + clan.power, 60, 27, 0, Font.normalFont);
                                    Font.lightFont.drawStringBordered(gr, Text.clanLevelText + ": " + clan.level, 60, 38, 0, Font.normalFont);
                                    // The description wraps at contentWidth - 70 pixels, starting
                                    // at x 60.
                                    TextPainter.paintWrapped(gr, clan.description, 60, 38, contentWidth - 70, descriptionColor, Font.lightFont);
                                }
                            }
                            else
                            {
                                // If both selectedClan and the player's clan are null, reading
                                // clan.name throws, and the surrounding catch stops the header
                                // there.
                                Clan clan = selectedClan == null ? PlayerData.getMyChar().clan : selectedClan;
                                IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), 25, 50, 0, 33, gr);
                                Font.boldLightFont.drawStringBordered(gr, clan.name, 60, 4, 0, Font.boldFont);
                                Font.lightFont.drawStringBordered(gr, Text.memberText + ": " + clan.memberCount + "/" + clan.maxMember, 60, 16, 0, Font.normalFont);
                                Font.lightFont.drawStringBordered(gr, Text.clanRoleLabel + ": " + clan.role, 60, 27, 0, Font.normalFont);
                                TextPainter.paintWrapped(gr, clan.description, 60, 38, contentWidth - 70, descriptionColor, Font.lightFont);
                            }
                        }
                        else
                        {
                            IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                            drawVersionInfo(gr);
                        }
                    }
                    if (tabIndex == 4)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawVersionInfo(gr);
                    }
                    break;

                case 1:
                {
                    // On the last tab, with no second panel open, the type 1 header shows the
                    // player's own info instead of a shop item.
                    if (tabIndex == tabNames.length - 1 && Config.panel2 == null)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    }
                    else if (PlayerData.getMyChar().focusedNpc != null)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().focusedNpc.avatarId, panelX + 25, 50, 0, 33, gr);
                    }
                    if (tabIndex == tabNames.length - 1 && Config.panel2 == null)
                    {
                        drawPanel(gr);
                        break;
                    }
                    // With no selection, bagMode 2 moves the two lines up from y 14 and 26 to y 5
                    // and 17 so the page line fits at y 29.
                    if (selected < 0)
                    {
                        if (bagMode != 2)
                        {
                            Font.boldGoldFont.drawString(gr, Text.selectItemText, panelX + 60, 14, 0);
                            Font.boldGoldFont.drawString(gr, hintText, panelX + 60, 26, 0);
                            break;
                        }
                        Font.boldGoldFont.drawString(gr, Text.selectItemText, panelX + 60, 5, 0);
                        Font.boldGoldFont.drawString(gr, hintText, panelX + 60, 17, 0);
                        Font.boldGoldFont.drawString(gr, Text.pageText + " " + (currentPages[tabIndex] + 1) + "/" + pageCounts[tabIndex], panelX + 60, 29, 0);
                        break;
                    }
                    // Both indexes are checked against shopItems before use; out of range or a
                    // null item simply ends the header.
                    if (tabIndex < 0 || tabIndex > PlayerData.getMyChar().shopItems.length - 1)
                    {
                        break;
                    }
                    if (selected < 0 || selected > PlayerData.getMyChar().shopItems[tabIndex].length - 1)
                    {
                        break;
                    }
                    Item item = PlayerData.getMyChar().shopItems[tabIndex][selected];
                    if (item == null)
                    {
                        break;
                    }
                    if (equals(Config.primaryMenu))
                    {
                        // The page line is only shown on the main panel, for the first four tabs
                        // in bagMode 2.
                        if (tabIndex <= 3 && bagMode == 2)
                        {
                            Font.boldLightFont.drawString(gr, Text.pageText + " " + (currentPages[tabIndex] + 1) + "/" + pageCounts[tabIndex], panelX + 55, 4, 0);
                        }
                    }
                    Font.boldLightFont.drawString(gr, item.template.name, panelX + 55, 24, 0);
                    String requirement = Text.powerRequiredText + " " + Log.formatAmount(item.template.powerRequired);
                    // The requirement uses the normal font while the player's power is below it
                    // and the highlight font once it is met.
                    if (item.template.powerRequired > PlayerData.getMyChar().power)
                    {
                        Font.lightFont.drawString(gr, requirement, panelX + 55, 35, 0);
                    }
                    else
                    {
                        Font.fontGreen.drawString(gr, requirement, panelX + 55, 35, 0);
                    }
                    break;
                }

                case 2:
                    if (tabIndex == 0)
                    {
                        IconDrawer.drawIcon(526, panelX + 25, 50, 0, 33, gr);
                        // Worked: collected 12 with 40 achievements gives "<collectedLabel>: 12/40
                        // <collectedSuffix>".
                        String pointText = Text.collectedLabel + ": " + collected + "/" + PlayerData.getMyChar().achievements.length + " " + Text.collectedSuffix;
                        Font.boldLightFont.drawString(gr, Text.collectionBookText, 60, 4, 0);
                        Font.lightFont.drawString(gr, pointText, 60, 16, 0);
                    }
                    if (tabIndex == 1)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        paintStats(gr);
                    }
                    break;

                case 3:
                    IconDrawer.drawIcon(561, panelX + 25, 50, 0, 33, gr);
                    Font.boldLightFont.drawStringBordered(gr, Text.zoneText + " " + BossNameList.number, 60, 4, 0, Font.boldFont);
                    Font.lightFont.drawStringBordered(gr, BossNameList.text, 60, 16, 0, Font.normalFont);
                    Font.boldLightFont.drawString(gr, String.valueOf(BossNameList.number), 25, 27, 2);
                    break;

                case 4:
                case 14:
                    IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawServerInfo(gr);
                    break;

                case 7:
                case 8:
                case 9:
                case 11:
                case 15:
                case 16:
                case 17:
                case 18:
                case 23:
                case 24:
                case 25:
                case 32:
                case 33:
                    IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawPanel(gr);
                    break;

                case 10:
                    if (selectedChar != null)
                    {
                        IconDrawer.drawIcon(selectedChar.getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawInfoPanel(gr, selectedChar);
                    }
                    break;

                case 12:
                    if (tabIndex == 0)
                    {
                        // Icon 1410 is the default when no NPC matches; if several match, the last
                        // one in the list wins.
                        int npcIcon = 1410;
                        for (int i = 0; i < Assets.npcs.size(); i++)
                        {
                            GameObject npc = (GameObject) Assets.npcs.elementAt(i);
                            if (npc.template.id == npcTemplateId)
                            {
                                npcIcon = npc.avatarId;
                            }
                        }
                        IconDrawer.drawIcon(npcIcon, panelX + 25, 50, 0, 33, gr);
                        if (npcLines != null)
                        {
                            for (int i = 0; i < npcLines.length; i++)
                            {
                                Font.boldGoldFont.drawString(gr, npcLines[i], panelX + 45 + (width - 50) / 2, i * 14 + 5, 2);
                            }
                        }
                    }
                    if (tabIndex == 1)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawPanel(gr);
                    }
                    break;

                case 13:
                    if (tabIndex == 0 || tabIndex == 1)
                    {
                        // In trade tabs 0 and 1, the main panel shows the trade instructions and
                        // the second panel shows the selected character.
                        if (equals(Config.primaryMenu))
                        {
                            IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                            Font.lightFont.drawStringBordered(gr, Text.tradeVerbText, 60, 4, 0, Font.normalFont);
                            Font.lightFont.drawStringBordered(gr, Text.tradeLineOne, 60, 16, 0, Font.normalFont);
                            Font.lightFont.drawStringBordered(gr, Text.tradeLineTwo, 60, 27, 0, Font.normalFont);
                            Font.lightFont.drawStringBordered(gr, Text.tradeLineThree, 60, 38, 0, Font.normalFont);
                        }
                        if (equals(Config.panel2))
                        {
                            if (selectedChar != null)
                            {
                                IconDrawer.drawIcon(selectedChar.getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                                drawInfoPanel(gr, selectedChar);
                            }
                        }
                    }
                    if (tabIndex == 2)
                    {
                        if (selectedChar != null)
                        {
                            IconDrawer.drawIcon(selectedChar.getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                            drawInfoPanel(gr, selectedChar);
                        }
                    }
                    break;

                case 19:
                case 20:
                case 22:
                    IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawVersionInfo(gr);
                    break;

                case 21:
                    if (tabIndex == 0)
                    {
                        IconDrawer.drawIcon(PlayerData.getPet().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        Font.lightFont.drawStringBordered(gr, Text.powerText + ": " + TimeFormat.format(PlayerData.getPet().power), panelX + 60, 4, 0, Font.normalFont);
                        // Each pet line is only drawn when its value is positive, so a pet with
                        // zero power shows no strength line.
                        if (PlayerData.getPet().power > 0L)
                        {
                            Font.lightFont.drawStringBordered(gr, PlayerData.getPet().useStrengthName ? PlayerData.getPet().getStrengthName() : PlayerData.getPet().strengthInfo,
                                    panelX + 60, 16, 0, Font.normalFont);
                        }
                        if (PlayerData.getPet().potentialPoints > 0L)
                        {
                            Font.lightFont.drawStringBordered(gr, Text.potentialText + " :" + PlayerData.getPet().potentialPoints,
                                    panelX + 60, 27, 0, Font.normalFont);
                        }
                        if (PlayerData.getPet().staminaMax > 0)
                        {
                            Font.lightFont.drawStringBordered(gr, Text.vitalityText, panelX + 60, 38, 0, Font.normalFont);
                            gr.drawSprite(Assets.barBackground, panelX + 100, 41, 0);
                            // the filled bar is clipped to the stamina share
                            int barWidth = PlayerData.getPet().stamina * Graphics.getImageWidth(Assets.barFill) / PlayerData.getPet().staminaMax;
                            gr.setClip(panelX + 100, 41, barWidth, 20);
                            gr.drawSprite(Assets.barFill, panelX + 100, 41, 0);
                        }
                        // Restores the full-screen clip after the bar's narrow clip, so later
                        // header drawing is not cut to the bar.
                        gr.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                    }
                    if (tabIndex == 1)
                    {
                        IconDrawer.drawIcon(PlayerData.getPet().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        Font.boldLightFont.drawStringBordered(gr, "HP: " + PlayerData.getPet().hp + "/" + PlayerData.getPet().maxHp, panelX + 60, 4, 0, Font.boldFont);
                        Font.boldLightFont.drawStringBordered(gr, "MP: " + PlayerData.getPet().mp + "/" + PlayerData.getPet().maxMp,
                                panelX + 60, 16, 0, Font.boldFont);
                        String combat = Text.attackStatText + ": " + PlayerData.getPet().damage + "   "
                                + Text.armorText + ": " + PlayerData.getPet().defense;
                        Font.lightFont.drawStringBordered(gr, combat, panelX + 60, 27, 0, Font.normalFont);
                        // A classId outside classNames throws, and the surrounding catch ends the
                        // header there.
                        Font.lightFont.drawStringBordered(gr, Text.classLabel + ": " + classNames[PlayerData.getPet().classId],
                                panelX + 60, 38, 0, Font.normalFont);
                    }
                    if (tabIndex == 2)
                    {
                        IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        paintStats(gr);
                    }
                    break;

                case 26:
                    // The player avatar is drawn at the same spot right after icon 561, so it
                    // covers it.
                    IconDrawer.drawIcon(561, panelX + 25, 50, 0, 33, gr);
                    IconDrawer.drawIcon(PlayerData.getMyChar().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawPanel(gr);
                    break;

                default:
                    break;
            }
        }
        catch (Exception exception) { }
        // The footer is skipped only for type 13 when this is the second panel or tabIndex is 2.
        // Worked: type 13, tab 0, main panel gives true || ..., wait no: type != 13 is false,
        // tabIndex != 2 is true and !equals(panel2) is true, so it is drawn.
        if (type != 13 || tabIndex != 2 && !equals(Config.panel2))
        {
            // Reset to the full screen first, because the footer lies outside the header clip.
            gr.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            gr.setColor(0xB49F84);
            // A 14-pixel strip at the bottom of the panel, topped by a 1-pixel line of a second
            // colour.
            gr.fillRect(panelX + 1, height - 15, width - 2, 14);
            gr.setColor(0xCE5E0C);
            gr.fillRect(panelX + 1, height - 15, width - 2, 1);
            gr.drawSprite(MenuScreen.firstCurrencyIcon, panelX + 11, height - 7, 3);
            gr.drawSprite(secondCurrencyIcon, panelX + 75, height - 8, 3);
            Font.lightFont.drawStringBordered(gr, PlayerData.getMyChar().firstCurrencyText, panelX + 24, height - 13, 0, Font.normalFont);
            Font.lightFont.drawStringBordered(gr, PlayerData.getMyChar().secondCurrencyText, panelX + 85, height - 13, 0, Font.normalFont);
        }
        // The tab bar is painted after the footer and before the list body.
        paintTabBar(gr);
        // Body switch for the same type and tab as the header; types without a case (such as 22)
        // get a header and footer but no list.
        switch (type)
        {
            case 0:
                if (tabIndex == 0)
                    paintMainTab(gr);
                if (tabIndex == 1)
                    paintItemList(gr);
                if (tabIndex == 2)
                    paintRankList(gr);
                // Here a length of 4 picks the bag list, while the header above uses a length of 5
                // to pick the clan view.
                if (tabIndex == 3) {
                    if (subTabNames.length == 4)
                        paintBagList(gr);
                    else
                        paintClanList(gr);
                }
                if (tabIndex == 4)
                    paintBagList(gr);
                break;

            case 1:
                paintShopList(gr);
                break;

            case 2:
                if (tabIndex == 0)
                    paintCollectionList(gr);
                if (tabIndex == 1)
                    paintItemList(gr);
                break;

            case 3:
                paintZoneList(gr);
                break;

            case 4:
                paintExtraList(gr);
                break;

            case 7:
                paintItemList(gr);
                break;

            case 8:
                paintInfoList(gr);
                break;

            case 9:
                paintNotifications(gr);
                break;

            case 10:
                paintCharDetail(gr);
                break;

            case 11:
                paintFriendList(gr);
                break;

            case 12:
                if (tabIndex == 0)
                    paintNpcOptions(gr);
                if (tabIndex == 1)
                    paintItemList(gr);
                break;

            case 13:
                // In trade tab 0, the main panel lists the player's items and the other panel
                // shows trade items with false.
                if (tabIndex == 0) {
                    if (equals(Config.primaryMenu))
                        paintItemList(gr);
                    else
                        paintTradeItems(gr, false);
                }
                if (tabIndex == 1)
                    paintTradeItems(gr, true);
                if (tabIndex == 2)
                    paintTradeItems(gr, false);
                break;

            case 14:
                paintExtraPage(gr);
                break;

            case 15:
                paintDetailList(gr);
                break;

            case 16:
                paintPlayerList(gr);
                break;

            case 17:
                paintShopList(gr);
                break;

            case 18:
                paintOptionList(gr);
                break;

            case 19:
                paintBagOptions(gr);
                break;

            case 20:
                paintStorageList(gr);
                break;

            case 21:
                if (tabIndex == 0)
                    paintPetStatus(gr);
                if (tabIndex == 1)
                    paintPetDetail(gr);
                if (tabIndex == 2)
                    paintItemList(gr);
                break;

            case 23:
                paintSearchList(gr);
                break;

            case 24:
                paintSearchResults(gr);
                break;

            case 25:
                paintRewardList(gr);
                break;

            case 26:
                paintMapInfoList(gr);
                break;

            case 32:
                paintTopList(gr);
                break;

            case 33:
                paintEventList(gr);
                break;

            default:
                break;
        }
        // The top layer goes down before the popup menu, so the menu and its preview stay above
        // it.
        Assets.paintTopLayer(gr);
        if (activeMenu != null && activeMenu.lines != null)
        {
            activeMenu.paint(gr);
            int menuX = activeMenu.x;
            int menuY = activeMenu.y;
            // The preview anchor defaults to the menu origin plus (13, 11). Type 15 moves it to
            // (18, 37). On the type 0 clan tab, compactIcon shifts it 5 left; otherwise, when
            // there is an equipment or character preview, it moves to (21, 40).
            int iconX = menuX + 13;
            int iconY = menuY + 11;
            if (type == 15) {
                iconX = menuX + 18;
                iconY = menuY + 37;
            }
            if (type == 0 && tabIndex == 3) {
                if (compactIcon) {
                    iconX -= 5;
                } else if (equipIndices != null || activeSelection != null) {
                    iconX = menuX + 21;
                    iconY = menuY + 40;
                }
            }
            // Each part uses partOffsets[0][k] for head, body and leg (k = 0, 1, 2). Entry 0 picks
            // the tile slot, entry 1 is added to x and entry 2 is subtracted from y, and the
            // frame's own offsetX and offsetY follow. Worked: iconX 100 with an offset x of 3 and frame offsetX 2
            // draws at x 105.
            if (equipIndices != null)
            {
                ResourceCache head = Assets.partGroups[equipIndices[0]];
                ResourceCache body = Assets.partGroups[equipIndices[1]];
                ResourceCache leg = Assets.partGroups[equipIndices[2]];
                int[][][] offsets = PlayerData.partOffsets;
                FrameData headTile = head.FRAME_DATA[offsets[0][0][0]];
                IconDrawer.drawIcon(headTile.imageId, offsets[0][0][1] + iconX + headTile.offsetX, iconY - offsets[0][0][2] + headTile.offsetY, 0, 0, gr);
                FrameData bodyTile = body.FRAME_DATA[offsets[0][1][0]];
                IconDrawer.drawIcon(bodyTile.imageId, offsets[0][1][1] + iconX + bodyTile.offsetX, iconY - offsets[0][1][2] + bodyTile.offsetY, 0, 0, gr);
                FrameData legTile = leg.FRAME_DATA[offsets[0][2][0]];
                IconDrawer.drawIcon(legTile.imageId, offsets[0][2][1] + iconX + legTile.offsetX, iconY - offsets[0][2][2] + legTile.offsetY, 0, 0, gr);
            }
            else if (activeSelection != null)
            {
                activeSelection.paintPreview(gr, iconX + 5, iconY + 25, 1, 0, true);
            }
            else if (hoverIndex != -1)
            {
                IconDrawer.drawIcon(hoverIndex, menuX + 8, menuY + 2, 0, 20, gr);
            }
            if (selectedItem != null && selectedItem.template.type != 5)
            {
                // Worked: a bonus of -3 draws the minus icon and "3" in the negative font. A bonus
                // of 0 or exactly -1 draws nothing.
                int bonus = selectedItem.bonus;
                if (bonus > 0) {
                    gr.drawSprite(plusIcon, iconX - 7, iconY + 13, 3);
                    Font.fontGreen.drawString(gr, String.valueOf(Log.abs(selectedItem.bonus)), iconX + 1, iconY + 8, 0);
                } else if (bonus < 0 && bonus != -1) {
                    gr.drawSprite(minusIcon, iconX - 7, iconY + 13, 3);
                    Font.fontRed.drawString(gr, String.valueOf(Log.abs(selectedItem.bonus)), iconX + 1, iconY + 8, 0);
                }
            }
        }
        // The close button only appears once the slide has reached its target and no popup is
        // showing.
        if (offsetX == targetOffsetX && !Config.popupMenu.showing)
            closeButtonRef.draw(gr);
        // Chat input is painted last, so it covers everything else in the panel.
        if (chatInput != null && chatInput.visible)
        {
            chatInput.paint(gr);
        }
    }
}
