/*
 * Drives a scrollable menu panel. paintRows draws a page of rank entries and paintHighScores draws
 * a table of scores; both clip to the panel, shift up by scrollY and end with paintScrollArrows.
 * update is a per-tick state machine: it animates an orbiting marker and spawns effects and popups
 * on tick multiples. Once the animation counter runs out, it plays a result sequence chosen by
 * cursorMode, then sets cursorMode to -1. prepare recomputes askConfirm and cellCounts from mode,
 * menuNames, selectedIndex and selectedIndex3, so it must run after those are set.
 */
package game;

public final class MenuScreen implements Callback, MessageListener {

    /**
     * Shared by all instances; update compares 2 * bonusThreshold against Config.screenWidth to
     * decide whether a fresh MenuScreen opens after a result sequence.
     */
    public static int bonusThreshold;
    public Window pendingWindow;
    public String title;
    public boolean askConfirm;
    public boolean canScroll;
    public int targetIndex;
    public int mode;
    public int anchorX;
    public int selectedIndex;
    public boolean finished;
    public int anchorY;
    public int markerSize;
    public int frameCount;
    /**
     * Kept in the range 0 to 359 by update, which subtracts amplitude each tick and wraps once;
     * one wrap is enough while amplitude stays at most 360.
     */
    public int angle;
    /**
     * Filled by prepare with the sequence 0, 1, 2, ... of the chosen length.
     */
    public int[] cellCounts;
    public boolean dirty;
    public String[][] menuNames;
    public String[] labels;
    public int amplitude;
    public int animSpeed;
    public int kind;
    public int itemCount;
    public int colOffset;
    public int[] itemSlots;
    public int bannerHeight;
    /**
     * Tick counter for the result sequences; it is set to 10 when an orbit cycle ends, and effects
     * fire on the tick it equals 10.
     */
    public int countdown;
    public boolean animating;
    public Animator animator;
    public Button[] buttons;
    public BossData entries;
    public int lastSelectedIndex;
    public boolean active;
    public int rowHeight;
    public MessagePopup messagePopup;
    public int clickCount;
    public int dragStart;
    public int scrollY;
    public int columnWidth;
    public int lastCommand;
    public int[] rowOffsets;
    public int maxItemCount;
    public int rowCount;
    public int originX;
    public int originY;
    public int scrollX;
    public int panelWidth;
    public int viewHeight;
    public int scrollMin;
    public int scrollMax;
    public boolean closing;
    public int selectedIndex3;
    public final BossData actionQueue = new BossData();
    public final String[][][] cells;
    /**
     * paintRows casts the elements to RankEntry and reads the first itemCount of them.
     */
    public final BossData rankEntries;
    public int scrollY1;
    public int scrollY2;
    public String[][] actionLabels;
    /**
     * paintHighScores indexes this by each score type, so it must cover every value found in
     * scoreTypes.
     */
    public final int[] rowColors;
    /**
     * Selects the result sequence in update: 1 and 0 run their branches, and -1, set once either
     * ends, stops the orbit animation and both sequences.
     */
    public byte cursorMode;
    public boolean enabled;
    public boolean holding;
    public boolean dirty2;
    public byte displayMode;

    public final void paintRows(Graphics g) {
        int maxIdx;
        RankEntry entry;
        int idx;
        FrameData piece;
        int rx, ry;

        g.setClip(originX, originY, panelWidth, viewHeight);
        // Everything after this is drawn in content coordinates, so a row at content y appears at
        // y - scrollY on screen.
        g.translate(0, -scrollY);

        g.setColor(0x0);
        if (itemCount == 0) {
            return;
        }

        // Rows to draw: at least one full page, at most itemCount
        int firstRow = (scrollY + viewHeight) / 24 + 1;
        int normalFirstRow = viewHeight / 24 + 1;

        if (firstRow < normalFirstRow) {
            firstRow = normalFirstRow;
        }

        // Example: viewHeight 120 and scrollY 50 give firstRow 170/24+1 = 8 and a minimum of 6, so
        // with 20 items maxIdx is 8 and drawing starts at row 50/24 = 2.
        maxIdx = firstRow <= itemCount ? firstRow : itemCount;
        idx = (scrollY / 24);
        // Clamping keeps idx within 0 to maxIdx-1, so at least the last row is drawn even when
        // scrollY points past the list.
        if (idx >= maxIdx) {
            idx = maxIdx - 1;
        }
        if (idx < 0) {
            idx = 0;
        }
        while (idx < maxIdx) {
            ry = originY + rowHeight * idx;
            // The first 24 pixels of each row hold the icon column, and the text starts after it.
            rx = originX + 24;

            // The row matching selectedIndex3 gets the yellow pair of colors; all other rows get
            // the beige pair.
            g.setColor(idx == selectedIndex3 ? 0xF9FF4A : 0xE7DFD2);
            g.fillRect(rx, ry, panelWidth - 24, rowHeight - 1);

            g.setColor(idx == selectedIndex3 ? 0x919600 : 0x987B55);
            g.fillRect(originX, ry, 24, rowHeight - 1);

            entry = (RankEntry) rankEntries.elementAt(idx);

            if (entry.index != -1) {
                IconDrawer.drawIcon(entry.index, originX, ry, 0, 0, g);
            } else {
                // No icon: draw the entry's part image instead
                piece = Assets.partGroups[entry.id].FRAME_DATA[GameContext.pieceIndices[0][0][0]];
                IconDrawer.drawIcon(piece.imageId, originX + piece.offsetX, rowHeight - 1 + ry - 1, 0, 36, g);
            }

            // Because of the earlier translate, adding scrollY to originY keeps this clip on the
            // same on-screen panel area for the text.
            g.setClip(originX, originY + scrollY, panelWidth, viewHeight);
            // The name uses the highlighted font when the entry's price equals the current
            // player's id.
            if (entry.price != GameContext.getPlayer().id) {
                Font.normalFont.drawString(g, entry.name, originX + 29, ry, 0);
            } else {
                Font.boldGreenFont.drawString(g, entry.name, originX + 29, ry, 0);
            }

            Font.normalFont.drawString(g, entry.description, rx + panelWidth - 24 - 5, ry + 11,
                    1);

            Font.fontBlue.drawString(g, LocalizedText.rankText + ": " + entry.level, originX + 29,
                   ry + 11, 0);
            idx++;
        }
        paintScrollArrows(g);
    }

    public final void update() {
        // colOffset and bannerHeight count down by one per call and stop at zero; nothing else
        // happens while colOffset is still above zero.
        if (--colOffset < 0) {
            colOffset = 0;
        }
        if (--bannerHeight < 0) {
            bannerHeight = 0;
        }
        if (colOffset == 0) {
            if (!enabled) {
                if (animSpeed > 0) {
                    if (cursorMode != -1) {
                        // Kind 3 skips the orbit: every tenth tick it emits one effect and uses up
                        // one unit of animSpeed.
                        if (kind == 3) {
                            if (Config.frameCounter % 10 == 0) {
                                int oax = anchorX;
                                Effects.add(new Effect(21, oax - 10, anchorY + 25, 4,
                                        1, 1));
                                animSpeed--;
                            }
                        } else {
                            // On even ticks amplitude ramps by 2 toward 40 while animating, or
                            // back toward 10 otherwise.
                            if (Config.frameCounter % 2 != 0) {
                            } else if (animating) {
                                if (amplitude < 40) {
                                    amplitude += 2;
                                }
                            } else if (amplitude > 10) {
                                amplitude -= 2;
                            }
                            // In one cycle, markerSize grows by 5 up to 90 and animating turns on;
                            // it then shrinks by 5 to zero or below, animating turns off,
                            // animSpeed drops by one and countdown is armed at 10. bannerHeight
                            // pauses the steps for 10 or 5 ticks.
                            if (bannerHeight == 0) {
                                if (animating) {
                                    if (markerSize > 0) {
                                        markerSize -= 5;
                                    } else if (Config.frameCounter % 10 == 0) {
                                        animating = false;
                                        animSpeed--;
                                        bannerHeight = 5;
                                        countdown = 10;
                                    }
                                } else if (markerSize < 90) {
                                    markerSize += 5;
                                } else if (Config.frameCounter % 10 == 0) {
                                    animating = true;
                                    bannerHeight = 10;
                                }
                            }
                            // Example: angle 20 with amplitude 30 gives -10, which wraps to 350.
                            angle -= amplitude;
                            if (angle >= 360) {
                                angle -= 360;
                            }
                            if (angle < 0) {
                                angle += 360;
                            }
                            frameCount = angle;
                            updateOrbit();
                        }
                    }
                } else if (Config.frameCounter % 20 == 0) {
                    enabled = true;
                }
                // Every twentieth tick two popups are queued at the anchor; the first is only for
                // kinds other than 3.
                if (Config.frameCounter % 20 == 0) {
                    if (kind != 3) {
                        int ox = anchorX;
                        int oy = anchorY;
                        Popup popup = new Popup();
                        popup.image = Assets.images[123 + 8];
                        popup.x = ox;
                        popup.y = oy;
                        popup.layer = 2;
                        Sprite.popups.addElement(popup);
                    }
                    int ox = anchorX;
                    int oy = anchorY + 20;
                    Popup popup = new Popup();
                    popup.image = Assets.images[113];
                    popup.x = ox;
                    popup.y = oy;
                    popup.layer = 2;
                    Sprite.popups.addElement(popup);
                }
            } else if (enabled) {
                if (cursorMode == 1) {
                    // countdown equals 10 only on the first tick after arming, because it is
                    // decremented just below, so this effect fires once.
                    if (countdown == 10) {
                        int ox = anchorX;
                        Effects.add(new Effect(22, ox - 3, anchorY + 25, 4,
                                1, 1));
                    }
                    if (--countdown < 0) {
                        countdown = 0;
                    }
                    // markerSize grows by 10 per tick up to 300, and a non-positive result is
                    // negated. The message is renamed on the tick it reaches 20, for example 0,
                    // 10, 20.
                    if (markerSize < 300) {
                        int next = markerSize + 10;
                        short[] table = Palette.table;
                        if (next <= 0) {
                            next = -next;
                        }
                        markerSize = next;
                        if (next == 20) {
                            renameMatching(LocalizedText.betterLuckText, targetIndex);
                        }
                    } else if (Config.frameCounter % 20 == 0) {
                        // Open a fresh menu once enough progress was made
                        if (Config.screenWidth > 2 * bonusThreshold) {
                            // The new screen becomes Config.secondaryMenu before buildMenu runs, and
                            // its cells[7] is first given a single empty entry.
                            MenuScreen menu = new MenuScreen();
                            Config.secondaryMenu = menu;
                            menu.cells[7] = new String[][]{{""}};
                            menu.buildMenu();
                            Config.secondaryMenu.openPanel();
                        }

                        // Setting cursorMode to -1 ends this sequence so it runs only once; dirty2
                        // marks the screen as changed.
                        cursorMode = -1;
                        dirty2 = true;
                        if (kind == 4) {
                            Config.primaryMenu.reset();
                        }
                    }
                    updateOrbit();
                } else if (cursorMode == 0) {
                    if (countdown == 10) {
                        if (kind == 2) {
                            int ox2 = anchorX;
                            Effects.add(new Effect(20, ox2 - 3, anchorY
                                    + 15, 4, 2, 1));
                        } else {
                            int ox3 = anchorX;
                            Effects.add(new Effect(21, ox3 - 10, anchorY + 25, 4,
                                    1, 1));
                        }

                        renameMatching(LocalizedText.congratulationsText, targetIndex);
                        holding = false;
                    }
                    // From the arming tick at 10, countdown takes 61 decrements to fall below -50;
                    // it is then pinned at -50 while cursorMode -1 ends the sequence. While
                    // holding is true the countdown stays frozen.
                    if (!holding && --countdown < -50) {
                        countdown = -50;
                        // Unlike the cursorMode 1 branch, a fresh menu opens here only for kinds
                        // below 3.
                        if (kind < 3 && Config.screenWidth > 2 * bonusThreshold) {
                            MenuScreen menu = new MenuScreen();
                            Config.secondaryMenu = menu;
                            menu.cells[7] = new String[][]{{""}};
                            menu.buildMenu();
                            Config.secondaryMenu.openPanel();
                        }

                        cursorMode = -1;
                        dirty2 = true;
                        if (kind == 4) {
                            Config.primaryMenu.reset();
                        }
                    }
                }
            }
        }
    }

    public final void prepare() {
        int i;
        // askConfirm is cleared first, so every early return leaves it false.
        askConfirm = false;
        if (mode != 0) {
            return;
        }
        if (menuNames.length != 5) {
            return;
        }
        if (selectedIndex != 3) {
            return;
        }
        askConfirm = false;
        // For 0, all action labels are listed and confirmation is asked unless finished. For 1,
        // cellCounts is left as it is. For any other positive value with canScroll off, one cell
        // is listed and confirmation is asked.
        switch (selectedIndex3) {
            case 0:
                break;
            case 1:
                return;
            default:
                if (canScroll) {
                    return;
                }
                if (selectedIndex3 > 0) {
                    cellCounts = new int[1];
                    for (i = 0; i < cellCounts.length; i++) {
                        cellCounts[i] = i;
                    }
                    askConfirm = true;
                }
                return;
        }
        // Example: three action labels give cellCounts {0, 1, 2}.
        cellCounts = new int[actionLabels.length];
        for (i = 0; i < cellCounts.length; i++) {
            cellCounts[i] = i;
        }
        if (!finished) {
            askConfirm = true;
        }
    }

    public final void paintHighScores(Graphics g) {
        int y, rx;
        g.setColor(0xff0000);

        g.setClip(originX, originY, panelWidth, viewHeight);

        g.translate(0, -scrollY);

        // scores and scoreTypes are parallel arrays indexed by row, along with the progress, goals
        // and name arrays read below.
        int[] scores = Assets.getInstance().scores;
        int[] scoreTypes = Assets.getInstance().scoreTypes;
        int w = panelWidth - 24 - 12;

        for (int i = 0; i < scoreTypes.length; i++) {
            rx = originX + 36;
            y = originY + (i * rowHeight);

            // y - scrollY is the row's screen position. Example: originY 40, rowHeight 20 and
            // scrollY 100 put row 2 at -20, above 40 - 20, so it is skipped; row 5 lands at 40 and
            // is drawn.
            if (y - scrollY > viewHeight + originY || y - scrollY < originY - rowHeight) {
                // Skip rows outside the visible area
                continue;
            }

            // Row background
            g.setColor(i == selectedIndex3 ? 0xF9FF4A : 0xE7DFD2);
            g.fillRect(rx, y, panelWidth - 36, rowHeight - 1);

            // Category indicator
            g.setColor(rowColors[scoreTypes[i]]);
            g.fillRect(originX, y, 34, rowHeight - 1);

            // Score
            int score = scores[i];
            // A score of -1 means no score, so neither the number nor the progress/goal pair is
            // drawn; type 1 scores use the accent font.
            if (score != -1) {
                if (scoreTypes[i] != 1) {
                    Font.boldFont.drawString(g,
                        String.valueOf(score), originX + 17, y + 6, 2);
                } else {
                    Font.boldOrangeFont
                            .drawString(g, String.valueOf(score), originX + 17, y
                                    + 6, 2);
                }

                Font.fontBlue.drawString(g, Assets.getInstance().progress[i] + "/" + Assets.getInstance().goals[i],
                        originX + 41, y + 6, 0);
            }

            if (Assets.getInstance().leaderNames[i] != null) {
                String name = Assets.getInstance().leaderNames[i] + "(Top " + Assets.getInstance().leaderRanks[i] + ")";
                String place = Assets.getInstance().runnerNames[i] + "(Top " + Assets.getInstance().runnerRanks[i] + ")";

                Font.boldOrangeFont.drawString(g, name, rx + w - 2, y + 1, 1);
                Font.boldOrangeFont.drawString(g, place, rx + w - 2, y + 11, 1);
            }
        }

        paintScrollArrows(g);
    }
}
