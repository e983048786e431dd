/*
 * Draws and drives a sliding menu panel with two views: a task detail view (title, step list with
 * progress, detail lines) and a list of labelled rows. paintDetails lays text out top to bottom
 * through the running baseline scrollY2, counts drawn lines in lineCount, and on its first paint
 * builds the ScrollController that later supplies the vertical scroll offset and arrow state.
 * setupList resets list scrolling for the current tab from savedScroll. show and hide switch
 * visibility and place the panel and close button. paintItems2 draws the rows shifted by scrollY.
 */
package game;

public final class MenuScreen implements ScreenListener, CommandHandler {
    /**
     * Drawn at a 10-pixel offset from the notification row's corner, and only while an unread
     * entry exists and the blink phase is on.
     */
    public static final GameImage arrowImage;
    public static String[] itemLabels;
    public static boolean hintsEnabled;
    /**
     * Only each entry's read flag is checked; the first unread one makes the notification row
     * blink.
     */
    public static final ObjectList entries;
    public int topMargin;
    public int currentTab;
    public boolean pointerHeld;
    public int[] tabOffsets;
    public int previousTab;
    public int itemCount;
    public ScreenAction action;
    /**
     * Created lazily at the end of the first paintDetails call; its offset and maxOffset decide
     * the scroll arrows and how far the text is shifted up.
     */
    public ScrollController activeDialog;
    public short pendingItemId;
    public boolean isShowing;
    public int rowHeight;
    public int cellWidth;
    public int targetScrollY;
    public int cursorY2;
    public int scrollY;
    public int lineCount;
    public int maxScroll;
    /**
     * Indexed by currentTab; setupList clamps the stored value into 0..maxScroll before using it.
     */
    public int[] savedScroll;
    public int offsetX;
    public boolean showBack;
    public int targetOffsetX;
    public boolean closing;
    public int lastSelectedIndex;
    public int panelX;
    public int pressedIndex;
    public int panelY;
    public int scrollSpeed;
    public int panelWidth;
    public int scrollVelocity;
    public int viewHeight;
    public int pointerX;
    public int pointerY;
    public PopupInfo popup;
    public boolean dragging;
    public int selectedIndex;
    public final String[][][] pageLines;
    public final ObjectList itemList;
    public final ObjectList menuItems;
    /**
     * 0 hides the panel by its own width; any other value hides it by the full screen width.
     */
    public int slideSide;
    public int openTimer;
    public boolean needsRefresh;
    public int tabCount;
    public int mode;
    /**
     * Running text baseline: each drawn line first adds 12 to it and then uses the result as its
     * y.
     */
    public int scrollY2;
    public byte panelType;
    public final ScreenButton closeButton;

    public final void paintDetails(GameGraphics g) {
        // Space kept at the bottom for the hint: 20 pixels on screens taller than 300, otherwise
        // 15. It also shrinks the scroll area given to ScrollController.
        int lineHeight = Config.screenHeight > 300 ? 20 : 15;
        if (hintsEnabled) {
            Assets.prepare();
            int mapId = BossNameList.mapId;
            // Two checks must pass: the first map id read must fall outside 53..62, and the value
            // read again after the second prepare call must be below 63.
            if (mapId < 53 || mapId > 62) {
                Assets.prepare();
                if (BossNameList.mapId < 63) {
                    GameImage icon = mode == 1 ? Assets.hintIconActive : Assets.hintIcon;
                    g.drawImage(icon, panelWidth / 2 + panelX, panelY + viewHeight - lineHeight, 3);
                    GameFont.menuFont.drawString(g, LocalizedText.mapText, panelWidth / 2 + panelX,
                            panelY + viewHeight - (lineHeight + 5), 2);
                }
            }
        }
        // Despite its name, this holds the text's left edge. Lines are drawn at cellWidth + 5,
        // which is 10 pixels in from panelX.
        cellWidth = panelX + 5;
        scrollY2 = cursorY2 = panelY + 14;
        // The bottom 35 pixels stay outside the clip, so scrolled text never covers the hint area.
        g.setClip(panelX, panelY, panelWidth, viewHeight - 35);
        if (activeDialog != null) {
            // Up and down arrows when the text can scroll further
            if (activeDialog.offset > 0) {
                // The same 9x6 arrow region is drawn with a different transform value. This one
                // sits at the top right when text is scrolled down; the one below sits near the
                // bottom while more text remains.
                g.drawRegion(GameSprites.arrowSheet, 0, 0, 9, 6, 1, panelX + panelWidth - 12, panelY + 3, 0);
            }
            if (activeDialog.offset < activeDialog.maxOffset) {
                g.drawRegion(GameSprites.arrowSheet, 0, 0, 9, 6, 0, panelX + panelWidth - 12,
                        panelY + viewHeight - 45, 0);
            }
            // Shifts all later drawing up by the scroll offset, so the layout below can use
            // unscrolled coordinates.
            g.translate(0, -activeDialog.offset);
        }
        // Counts title, non-null step and detail lines. Only the value from the paint that creates
        // activeDialog is ever passed to it.
        lineCount = 0;
        if (GameContext.getInstance().task != null) {
            for (int line = 0; line < GameContext.getInstance().task.titleLines.length; line++) {
                GameFont.normalFont.drawString(g, GameContext.getInstance().task.titleLines[line],
                        panelWidth / 2 + panelX, line * 12 + (scrollY2 - 5), 2);
                lineCount++;
            }
            // Example with 2 title lines starting at panelY+14: they sit at panelY+9 and
            // panelY+21. scrollY2 becomes panelY+26, so the first step lands at panelY+38.
            scrollY2 = (GameContext.getInstance().task.titleLines.length - 1) * 12 + scrollY2;
            int lastStep = 0;
            // Only the first unfinished step is drawn highlighted, later ones are shown as "- ..."
            boolean highlighted = false;
            // Steps before stepIndex show as finished (n/n). The current step shows progress, or
            // the done font once progress reaches its count. Later steps show 0/n. A count of -1
            // means the step has no counter, and a count of 1 shows no fraction.
            for (int step = 0; step < GameContext.getInstance().task.steps.length; step++) {
                if (GameContext.getInstance().task.steps[step] != null) {
                    String text = Strings.concat("- ", GameContext.getInstance().task.steps[step]);
                    if (GameContext.getInstance().task.stepCounts[step] != -1) {
                        if (GameContext.getInstance().task.stepIndex == step) {
                            if (GameContext.getInstance().task.stepCounts[step] != 1) {
                                text = text + " (" + (int) GameContext.getInstance().task.progress + "/"
                                        + (int) GameContext.getInstance().task.stepCounts[step] + ")";
                            }
                            if (GameContext.getInstance().task.progress != GameContext.getInstance().task.stepCounts[step]) {
                                GameFont font = GameFont.normalFont;
                                if (!highlighted) {
                                    int baseX = cellWidth + 5;
                                    int frame = Config.frameCounter;
                                    // Small horizontal jitter on every other half period
                                    int textX = baseX + (frame % 20 > 10 ? frame % 4 / 2 : 0);
                                    GameFont.highlightFont.drawString(g, text, textX, scrollY2 += 12, 0);
                                    highlighted = true;
                                } else {
                                    int baseX = cellWidth + 5;
                                    int frame;
                                    int shake;
                                    // font is still normalFont here, so this test fails and the
                                    // placeholder is drawn without the shift.
                                    if (font == GameFont.highlightFont && (frame = Config.frameCounter) % 20 > 10) {
                                        shake = frame % 4 / 2;
                                    } else {
                                        shake = 0;
                                    }
                                    font.drawString(g, "- ...", baseX + shake, scrollY2 += 12, 0);
                                }
                            } else {
                                GameFont.doneFont.drawString(g, text, 5 + cellWidth, scrollY2 += 12, 0);
                            }
                        } else if (GameContext.getInstance().task.stepIndex <= step) {
                            if (GameContext.getInstance().task.stepCounts[step] != 1) {
                                text = text + " 0/" + (int) GameContext.getInstance().task.stepCounts[step];
                            }
                            GameFont font = GameFont.normalFont;
                            if (!highlighted) {
                                int baseX = cellWidth + 5;
                                int frame = Config.frameCounter;
                                int textX = baseX + (frame % 20 > 10 ? frame % 4 / 2 : 0);
                                GameFont.highlightFont.drawString(g, text, textX, scrollY2 += 12, 0);
                                highlighted = true;
                            } else {
                                int baseX = cellWidth + 5;
                                int frame;
                                int shake;
                                if (font == GameFont.highlightFont && (frame = Config.frameCounter) % 20 > 10) {
                                    shake = frame % 4 / 2;
                                } else {
                                    shake = 0;
                                }
                                font.drawString(g, "- ...", baseX + shake, scrollY2 += 12, 0);
                            }
                        } else {
                            if (GameContext.getInstance().task.stepCounts[step] != 1) {
                                text = text + " (" + (int) GameContext.getInstance().task.stepCounts[step] + "/"
                                        + (int) GameContext.getInstance().task.stepCounts[step] + ")";
                            }
                            GameFont.descFont.drawString(g, text, 5 + cellWidth, scrollY2 += 12, 0);
                        }
                    } else if (GameContext.getInstance().task.stepIndex <= step) {
                        GameFont font = GameFont.normalFont;
                        if (!highlighted) {
                            int baseX = cellWidth + 5;
                            int frame = Config.frameCounter;
                            int textX = baseX + (frame % 20 > 10 ? frame % 4 / 2 : 0);
                            GameFont.highlightFont.drawString(g, text, textX, scrollY2 += 12, 0);
                            highlighted = true;
                        } else {
                            int baseX = cellWidth + 5;
                            int frame;
                            int shake;
                            if (font == GameFont.highlightFont && (frame = Config.frameCounter) % 20 > 10) {
                                shake = frame % 4 / 2;
                            } else {
                                shake = 0;
                            }
                            text = "- ...";
                            font.drawString(g, text, shake + baseX, scrollY2 += 12, 0);
                        }
                    } else {
                        GameFont.descFont.drawString(g, text, 5 + cellWidth, scrollY2 += 12, 0);
                    }
                    lineCount++;
                    lastStep = step;
                } else if (GameContext.getInstance().task.stepIndex <= step) {
                    String text = Strings.concat("- ", GameContext.getInstance().task.steps[lastStep]);
                    GameFont font = GameFont.normalFont;
                    if (!highlighted) {
                        font = GameFont.highlightFont;
                        highlighted = true;
                    }
                    int baseX = cellWidth + 5;
                    int frame;
                    int shake;
                    if (font == GameFont.highlightFont && (frame = Config.frameCounter) % 20 > 10) {
                        shake = frame % 4 / 2;
                    } else {
                        shake = 0;
                    }
                    int textX = baseX + shake;
                    font.drawString(g, text, textX, scrollY2 += 12, 0);
                }
            }
            // Adds a 5-pixel gap between the step list and the detail lines.
            scrollY2 += 5;
            for (int line = 0; line < GameContext.getInstance().task.details.length; line++) {
                GameFont.infoFont.drawString(g, GameContext.getInstance().task.details[line], cellWidth + 5,
                        scrollY2 += 12, 0);
                lineCount++;
            }
        } else {
            int mapId = Assets.getTargetMapId();
            byte templateIndex = Assets.getTargetTemplateIndex();
            String text;
            // -3 from either lookup selects questFindParts[3]. Any other negative value returns
            // early, before the ScrollController is created.
            if (mapId != -3 && templateIndex != -3) {
                if (GameContext.getInstance().task == null && GameContext.getInstance().biomeId == 9
                        && GameContext.getInstance().progressInfo.level == 0) {
                    text = LocalizedText.classJoinText;
                } else {
                    if (templateIndex < 0 || mapId < 0) {
                        return;
                    }
                    text = Strings.concatAll(LocalizedText.questFindParts[0], GameObject.templates[templateIndex].name,
                            LocalizedText.questFindParts[1], BossNameList.names[mapId],
                            LocalizedText.questFindParts[2]);
                }
            } else {
                text = LocalizedText.questFindParts[3];
            }
            // Wrapped to 150 pixels. This branch never increments lineCount, so a controller
            // created here is configured with 0 lines.
            String[] itemParts = GameFont.descFont.splitLines(text, 150);
            for (int line = 0; line < itemParts.length; line++) {
                if (line == 0) {
                    // The first wrapped line restarts at cursorY2, and each following line steps
                    // down 12.
                    GameFont.descFont.drawString(g, itemParts[line], cellWidth + 5, scrollY2 = cursorY2, 0);
                } else {
                    GameFont.descFont.drawString(g, itemParts[line], cellWidth + 5, scrollY2 += 12, 0);
                }
            }
        }
        if (activeDialog == null) {
            (activeDialog = new ScrollController()).configure(lineCount, 12, panelX, panelY, panelWidth,
                    viewHeight - lineHeight - 40);
        }
    }

    public final void setupList(byte flag) {
        topMargin = 15;
        // currentTab is read from savedScroll only after this call.
        selectTab(0);
        rowHeight = 24;
        // In touch mode, -1 means no row starts selected.
        selectedIndex = Config.touchScreen ? -1 : 0;
        int size = menuItems.size();
        itemCount = size;
        // Example: 10 rows of 24 in a 200-pixel view gives 240 - 200 = 40. A list shorter than the
        // view gives a negative value, which is clamped to 0.
        if ((maxScroll = rowHeight * size - viewHeight) < 0) {
            maxScroll = 0;
        }
        int saved = savedScroll[currentTab];
        targetScrollY = saved;
        scrollY = saved;
        // The saved offset is clamped into 0..maxScroll, and the target is set too so no scroll
        // animation follows.
        if (saved < 0) {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScroll) {
            targetScrollY = maxScroll;
            scrollY = maxScroll;
        }
        int lastIndex = size - 1;
        // With an empty list in key mode, this leaves selectedIndex at -1.
        if (selectedIndex > lastIndex) {
            selectedIndex = lastIndex;
        }
        offsetX = 0;
        targetOffsetX = 0;
        // Any non-zero flag turns the back option on.
        showBack = flag != 0;
    }

    public final void hide() {
        openTimer = 0;
        resetSelection();
        isShowing = false;
        closing = false;
        pointerHeld = false;
        if (slideSide == 0) {
            // Setting both current and target offsets makes the panel jump off screen without
            // sliding.
            targetOffsetX = offsetX = panelWidth;
        } else {
            targetOffsetX = offsetX = Config.screenWidth;
        }
    }

    public final void show() {
        boolean touch = Config.touchScreen;
        ScreenButton button = this.closeButton;
        if (touch) {
            // In touch mode the close button sits at a fixed 156,3. Otherwise it sits 19 pixels in
            // from the bottom right corner.
            button.x = 156;
            button.y = 3;
        } else {
            button.x = Config.screenWidth - 19;
            button.y = Config.screenHeight - 19;
        }
        button.pressed = false;
        // Clears any info dialog and notices so they are not drawn over the menu while it opens.
        InfoDialog.current = null;
        Notice.clear();
        // The open timer starts at 20 ticks, while hide sets it to 0.
        openTimer = 20;
        isShowing = true;
        closing = false;
        Strings.getCounter(0.5F, 6).count++;
        if (shouldBackup()) {
            GameContext context = GameContext.getInstance();
            // When shouldBackup allows it, hp, mp and their maxima are copied into the saved
            // fields.
            context.savedHp = context.hp;
            context.savedMp = context.mp;
            context.savedMaxHp = context.maxHp;
            context.savedMaxMp = context.maxMp;
        }
    }

    public final void paintItems2(GameGraphics g) {
        g.setClip(panelX, panelY, panelWidth, viewHeight);
        g.translate(0, -scrollY);
        for (int row = 0; row < itemLabels.length; row++) {
            int rowX = panelX;
            int top = panelY;
            int height = rowHeight;
            // Row positions are in unscrolled coordinates, because the translate above already
            // applies scrollY.
            int rowY = row * height + top;
            int rectWidth = panelWidth - 1;
            int rectHeight = height - 1;
            int screenY = rowY - scrollY;
            // Skip rows outside the visible area
            if (screenY <= viewHeight + top && screenY >= top - height) {
                // The selected row gets its own fill colour. The rectangle is 1 pixel smaller than
                // the row, which leaves a separating line.
                g.setColor(row == selectedIndex ? 16383818 : 15196114);
                g.fillRect(rowX, rowY, rectWidth, rectHeight);
                GameFont.menuFont.drawString(g, itemLabels[row], panelWidth / 2 + panelX, rowY + 6, 2);
                // Only the row whose label equals the notification text gets the blinking icon.
                if (itemLabels[row].equals(LocalizedText.notificationText)) {
                    // Blink the icon while there is an unread entry
                    for (int index = 0; index < entries.size(); index++) {
                        if (!((ListEntry) entries.elementAt(index)).read) {
                            if (Config.frameCounter % 20 > 10) {
                                rowX += 10;
                                rowY += 10;
                                g.drawImage(arrowImage, rowX, rowY, 3);
                            }
                            // Stops at the first unread entry whether or not the icon was drawn
                            // this frame, so it is drawn at most once.
                            break;
                        }
                    }
                }
            }
        }
        paintScrollArrows(g);
    }
}
