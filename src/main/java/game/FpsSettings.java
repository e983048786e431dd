/*
 * Lets the player pick a frame-rate limit from a fixed option table and keeps that choice in the
 * render loop and in storage. Four static fields hold all the state: open shows a small dialog
 * near the bottom edge, panelOpen shows the full option panel, selectedIndex is the current choice,
 * and initialized guards a one-time load. draw and handleTouch both call loadSettings on first
 * use, so the saved choice is applied whichever of them runs first. handleTouch recomputes the
 * same geometry that draw paints, so any layout number changed in one must be changed in the
 * other. Tapping the top-left 160x45 area toggles the small dialog, tapping the small dialog opens
 * the panel, and the panel's save button applies, stores and closes everything.
 */
package game;

import nro.Graphics;

public final class FpsSettings {
    /**
     * True while the full panel is shown; during that time handleTouch consumes every touch,
     * released or not.
     */
    public static boolean panelOpen;
    public static boolean open;
    /**
     * Set before the stored value is read, so a failing read is not retried on every frame.
     */
    public static boolean initialized;
    /**
     * column (0 left, 1 right) and row place the option, rows 22 px apart; fps 0 and -1
     * are markers that applySelectedFps turns into the second and third boolean arguments of
     * RenderLoop.setFrameLimit. Only the left column has a row 0, and handleTouch gives
     * that row a full-width hit box.
     */
    public static final FpsOption[] options = new FpsOption[]{
        new FpsOption("\u0110\u1ed3ng B\u1ed9 Theo M\u00e0n H\u00ecnh", 0, 0, 0),
        new FpsOption("5 FPS", 5, 0, 1),
        new FpsOption("20 FPS", 20, 0, 2),
        new FpsOption("35 FPS", 35, 0, 3),
        new FpsOption("75 FPS", 75, 0, 4),
        new FpsOption("120 FPS", 120, 0, 5),
        new FpsOption("175 FPS", 175, 0, 6),
        new FpsOption("10 FPS", 10, 1, 1),
        new FpsOption("30 FPS", 30, 1, 2),
        new FpsOption("60 FPS", 60, 1, 3),
        new FpsOption("100 FPS", 100, 1, 4),
        new FpsOption("144 FPS", 144, 1, 5),
        new FpsOption("Kh\u00f4ng Gi\u1edbi H\u1ea1n", -1, 1, 6)
    };
    /**
     * Default and fallback choice: options[9] is the column-1, row-3 entry with fps 60.
     */
    public static int selectedIndex = 9;
    /**
     * Per-row inset for the first and last 6 rows of both dialogs, giving rounded corners; row 0
     * is inset 5 px, row 5 is not inset, and the bottom rows read the table backwards through
     * dialogH - 1 - row.
     */
    public static final int[] edgeOffsets = new int[]{5, 3, 2, 1, 1, 0};
    /**
     * Left edge of each of the 14 radio-knob rows relative to the row's x; with knobRightOffsets,
     * row 0 spans 4..9 and the middle rows span 0..13.
     */
    public static final int[] knobLeftOffsets = new int[]{4, 2, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 2, 4};
    public static final int[] knobRightOffsets = new int[]{9, 11, 12, 12, 13, 13, 13, 13, 13, 13, 12, 12, 11, 9};
    /**
     * Insets for the first and last 5 rows of the 26-row save button, mirrored the same way as
     * edgeOffsets.
     */
    public static final int[] buttonEdgeOffsets = new int[]{4, 2, 1, 0, 0};

    public static void applySelectedFps() {
        // An index that is out of range, however it was set, falls back to 9 so the options lookup
        // cannot throw.
        if (selectedIndex < 0 || selectedIndex >= options.length) {
            selectedIndex = 9;
        }

        int fps = options[selectedIndex].fps;
        if (fps == 0) {
            RenderLoop.setFrameLimit(0, true, false);
        } else if (fps == -1) {
            RenderLoop.setFrameLimit(-1, false, true);
        } else {
            RenderLoop.setFrameLimit(fps, false, false);
        }
    }

    public static void loadSettings() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            // A stored value outside 0..12 or a read that throws both leave the default 9.
            int saved = ResourceCache.readByte("fps_opt_idx");
            if (saved >= 0 && saved < options.length) {
                selectedIndex = saved;
            } else {
                selectedIndex = 9;
            }
        } catch (Exception e) {
            selectedIndex = 9;
        }
        // Runs even on fallback, so the render loop always receives a limit after the first load.
        applySelectedFps();
    }

    public static void draw(Graphics g) {
        if (!initialized) {
            loadSettings();
        }

        // Small button at the bottom of the screen that opens the settings panel
        if (open) {
            // The dialog is 96x42, centred horizontally, with its bottom edge 2 px above the
            // screen bottom (screenHeight - 44 + 42).
            int dialogW = 96;
            int dialogH = 42;
            int dialogX = (Config.screenWidth - dialogW) / 2;
            int dialogY = Config.screenHeight - 44;
            // Rows 0 and 41 are solid border lines; every other row gets a one-pixel border at
            // each end and a fill colour chosen by row band. Example: row 3 has inset 1, so it
            // starts at dialogX + 1 and is 94 px wide before the border pixels are removed.
            for (int row = 0; row < dialogH; row++) {
                int inset;
                if (row < 6) {
                    inset = edgeOffsets[row];
                } else if (row >= dialogH - 6) {
                    inset = edgeOffsets[dialogH - 1 - row];
                } else {
                    inset = 0;
                }

                int x = dialogX + inset;
                int w = dialogW - inset * 2;
                if (row == 0 || row == dialogH - 1) {
                    g.setColor(0x01579B);
                    g.fillRect(x, dialogY + row, w, 1);
                } else {
                    g.setColor(0x01579B);
                    g.fillRect(x, dialogY + row, 1, 1);
                    g.fillRect(x + w - 1, dialogY + row, 1, 1);
                    x++;
                    w -= 2;
                    if (w > 0) {
                        if (row == 1) {
                            g.setColor(0x81D4FA);
                        } else if (row >= 2 && row <= 16) {
                            g.setColor(0x29B6F6);
                        } else if (row == 17) {
                            g.setColor(0x03A9F4);
                        } else if (row >= 18 && row <= 39) {
                            g.setColor(0x0288D1);
                        } else {
                            // Only row 40 reaches this branch, because row 41 is drawn as the
                            // border.
                            g.setColor(0x0277BD);
                        }
                        g.fillRect(x, dialogY + row, w, 1);
                    }
                }
            }

            int labelCenterX = dialogX + dialogW / 2;
            // Each label is drawn in the dark font one pixel right and down first, then in the
            // light font on top, giving a drop shadow.
            Font.normalFont.drawString(g, "\u0110i\u1ec1u Ch\u1ec9nh", labelCenterX + 1, dialogY + 8, 2);
            Font.lightFont.drawString(g, "\u0110i\u1ec1u Ch\u1ec9nh", labelCenterX, dialogY + 7, 2);
            Font.normalFont.drawString(g, "FPS", labelCenterX + 1, dialogY + 23, 2);
            Font.lightFont.drawString(g, "FPS", labelCenterX, dialogY + 22, 2);
        }

        // Full settings panel with the option list and the save button
        if (panelOpen) {
            // Capped at 242x236, but shrunk on small screens to keep a 10 px margin on each side;
            // for example, screenWidth 200 gives dialogW 180 and dialogX 10.
            int dialogW = Math.min(238 + 4, Config.screenWidth - 20);
            int dialogH = Math.min(224 + 12, Config.screenHeight - 20);
            int dialogX = (Config.screenWidth - dialogW) / 2;
            int dialogY = (Config.screenHeight - dialogH) / 2;
            // Paints the whole screen with colour 0 at alpha 0.45 before the panel is drawn.
            g.setColorWithAlpha(0.45F, 0);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

            for (int row = 0; row < dialogH; row++) {
                int inset;
                if (row < 6) {
                    inset = edgeOffsets[row];
                } else if (row >= dialogH - 6) {
                    inset = edgeOffsets[dialogH - 1 - row];
                } else {
                    inset = 0;
                }

                int x = dialogX + inset;
                int w = dialogW - inset * 2;
                // The first two and last two rows form a 2 px solid outer border. Other rows have
                // 2 px side borders and a fill: rows below 27 form the title band, row 27 is a
                // dark divider, row 28 a light line, and the rest the body colour.
                if (row != 0 && row != 1 && row != dialogH - 2 && row != dialogH - 1) {
                    g.setColor(0x0C4383);
                    g.fillRect(x, dialogY + row, 2, 1);
                    g.fillRect(x + w - 2, dialogY + row, 2, 1);
                    x += 2;
                    w -= 4;
                    if (w > 0) {
                        if (row < 27) {
                            if (row == 2 || row == 3) {
                                g.setColor(0x42A5F5);
                            } else if (row >= 4 && row <= 24) {
                                g.setColor(0x1E88E5);
                            } else {
                                g.setColor(0x1565C0);
                            }
                            g.fillRect(x, dialogY + row, w, 1);
                        } else if (row == 27) {
                            g.setColor(0x0A386D);
                            g.fillRect(x, dialogY + row, w, 1);
                        } else if (row == 28) {
                            g.setColor(0xFBF6EE);
                            g.fillRect(x, dialogY + row, w, 1);
                        } else {
                            g.setColor(0xEFE7D8);
                            g.fillRect(x, dialogY + row, w, 1);
                        }
                    }
                } else {
                    g.setColor(0x0C4383);
                    g.fillRect(x, dialogY + row, w, 1);
                }
            }

            int titleCenterX = dialogX + dialogW / 2;
            Font.normalFont.drawString(g, "C\u00e0i \u0110\u1eb7t FPS", titleCenterX + 1, dialogY + 8, 2);
            Font.lightFont.drawString(g, "C\u00e0i \u0110\u1eb7t FPS", titleCenterX, dialogY + 7, 2);

            int leftListX = dialogX + 16;
            // The right column starts 8 px right of the panel centre. Example: option 9 (column 1,
            // row 3) sits at titleCenterX + 8, dialogY + 36 + 66.
            int rightListX = titleCenterX + 8;
            int listY = dialogY + 36;
            for (int i = 0; i < options.length; i++) {
                FpsOption option = options[i];
                int baseX = option.column == 0 ? leftListX : rightListX;
                int baseY = listY + option.row * 22;
                boolean isSelected = selectedIndex == i;
                // The knob is 14 rows high and starts 3 px below the row's top.
                int y = baseY + 3;
                int borderColor = isSelected ? 0x0A386D : 0x2B2B2B;

                // Rounded radio knob, drawn row by row
                for (int row = 0; row < 14; row++) {
                    int left = baseX + knobLeftOffsets[row];
                    int right = baseX + knobRightOffsets[row];
                    int width = right - left;
                    // The top and bottom rows fill width + 1 pixels so the line reaches both
                    // edges; row 0 covers baseX + 4 through baseX + 9.
                    if (row == 0 || row == 13) {
                        g.setColor(borderColor);
                        g.fillRect(left, y + row, width + 1, 1);
                    } else if (row == 1 || row == 12) {
                        g.setColor(borderColor);
                        g.fillRect(left, y + row, 2, 1);
                        g.fillRect(right - 1, y + row, 2, 1);
                        g.setColor(0xFFFFFF);
                        g.fillRect(left + 2, y + row, width - 3, 1);
                    } else {
                        g.setColor(borderColor);
                        g.fillRect(left, y + row, 1, 1);
                        g.fillRect(right, y + row, 1, 1);
                        g.setColor(0xFFFFFF);
                        g.fillRect(left + 1, y + row, width - 1, 1);
                    }
                }

                // The selected marker is a 6x6 dot with clipped corners at baseX + 4..9, baseY +
                // 7..12, plus a 2-pixel highlight at its top-left.
                if (isSelected) {
                    g.setColor(0x0D47A1);
                    g.fillRect(baseX + 5, baseY + 7, 4, 1);
                    g.fillRect(baseX + 4, baseY + 8, 6, 4);
                    g.fillRect(baseX + 5, baseY + 12, 4, 1);
                    g.setColor(0x64B5F6);
                    g.fillRect(baseX + 5, baseY + 8, 2, 1);
                }

                // Labels start 18 px right of the row origin, just past the 14-px-wide knob.
                int textX = baseX + 18;
                int textY = baseY + 4;
                if (isSelected) {
                    Font.boldGreenFont.drawString(g, option.label, textX, textY, 0);
                } else {
                    Font.normalFont.drawString(g, option.label, textX, textY, 0);
                }
            }

            // The save button is inset 14 px on each side and sits 33 px above the panel bottom;
            // handleTouch tests the same rectangle.
            int buttonW = dialogW - 28;
            int buttonX = dialogX + 14;
            int buttonY = dialogY + dialogH - 33;
            for (int row = 0; row < 26; row++) {
                int inset;
                if (row < 5) {
                    inset = buttonEdgeOffsets[row];
                } else if (row >= 26 - 5) {
                    // Rows 21 to 25 reuse buttonEdgeOffsets in reverse through 25 - row.
                    inset = buttonEdgeOffsets[26 - 1 - row];
                } else {
                    inset = 0;
                }

                int x = buttonX + inset;
                int w = buttonW - inset * 2;
                if (row == 0 || row == 25) {
                    g.setColor(0x01579B);
                    g.fillRect(x, buttonY + row, w, 1);
                } else {
                    g.setColor(0x01579B);
                    g.fillRect(x, buttonY + row, 1, 1);
                    g.fillRect(x + w - 1, buttonY + row, 1, 1);
                    x++;
                    w -= 2;
                    if (w > 0) {
                        if (row == 1) {
                            g.setColor(0x81D4FA);
                        } else if (row >= 2 && row <= 10) {
                            g.setColor(0x29B6F6);
                        } else if (row == 11) {
                            g.setColor(0x03A9F4);
                        } else if (row >= 12 && row <= 23) {
                            g.setColor(0x0288D1);
                        } else {
                            g.setColor(0x0277BD);
                        }
                        g.fillRect(x, buttonY + row, w, 1);
                    }
                }
            }

            int saveCenterX = buttonX + buttonW / 2;
            // 0x1A is 26, the button height; it goes to Strings.approach with the font height and
            // buttonY to give the text y.
            int saveTextY = Strings.approach(0x1A, Font.lightFont.lineHeight, 2, buttonY);
            Font.normalFont.drawString(g, "L\u01b0u C\u00e0i \u0110\u1eb7t", saveCenterX + 1, saveTextY + 2, 2);
            Font.lightFont.drawString(g, "L\u01b0u C\u00e0i \u0110\u1eb7t", saveCenterX, saveTextY + 1, 2);
        }
    }

    /**
     * Returns true when the touch was consumed here, false to let it reach other handlers.
     */
    public static boolean handleTouch() {
        if (!initialized) {
            loadSettings();
        }

        if (panelOpen) {
            // Acts only on a tap: a press released without a swipe; other touches while the panel
            // is shown still return true below.
            if (Config.pointerPressed && Config.pointerReleased) {
                // Must equal the sizes draw derives from 238 + 4 and 224 + 12.
                int dialogW = Math.min(242, Config.screenWidth - 20);
                int dialogH = Math.min(236, Config.screenHeight - 20);
                int dialogX = (Config.screenWidth - dialogW) / 2;
                int dialogY = (Config.screenHeight - dialogH) / 2;
                // A tap outside the panel closes only the panel; the small dialog stays open.
                if (!Config.isPointerInside(dialogX, dialogY, dialogW, dialogH)) {
                    panelOpen = false;
                    Config.clearPointer();
                    return true;
                }

                int buttonW = dialogW - 28;
                int buttonX = dialogX + 14;
                int buttonY = dialogY + dialogH - 33;
                if (Config.isPointerInside(buttonX, buttonY, buttonW, 26)) {
                    // Save applies the choice, stores it, and reports errors only as a stack
                    // trace, so the panel still closes when storage fails. The notifier is
                    // optional.
                    applySelectedFps();

                    try {
                        ResourceCache.writeByte("fps_opt_idx", selectedIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Assets.notifier != null) {
                        Assets.notifier.show("\u0110\u00e3 l\u01b0u: ".concat(options[selectedIndex].label), 0);
                    }

                    panelOpen = false;
                    open = false;
                    Config.clearPointer();
                    return true;
                }

                int halfW = dialogW / 2;
                int leftListX = dialogX + 16;
                // Equals draw's titleCenterX + 8, since titleCenterX is dialogX + dialogW / 2.
                int rightListX = dialogX + halfW + 8;
                int listY = dialogY + 36;
                for (int i = 0; i < options.length; i++) {
                    FpsOption option = options[i];
                    int baseX = option.column == 0 ? leftListX : rightListX;
                    int baseY = listY + option.row * 22;
                    // Hit boxes start 2 px left of the knob and are 22 px tall, matching the row
                    // spacing. Other rows are limited to halfW - 16 so the columns never overlap;
                    // with dialogW 242 the left boxes span dialogX + 14..119 and the right boxes
                    // start at dialogX + 127.
                    int hitW = option.row == 0 ? dialogW - 32 : halfW - 16;
                    if (Config.isPointerInside(baseX - 2, baseY, hitW, 22)) {
                        // A tapped option takes effect at once but is stored only when save is
                        // pressed.
                        selectedIndex = i;
                        applySelectedFps();
                        Config.clearPointer();
                        return true;
                    }
                }

                // Taps inside the panel that hit nothing are still cleared and consumed.
                Config.clearPointer();
                return true;
            }

            return true;
        }

        if (open && Config.pointerPressed && Config.pointerReleased) {
            int dialogW = 96;
            int dialogH = 42;
            int dialogX = (Config.screenWidth - dialogW) / 2;
            int dialogY = Config.screenHeight - 44;
            if (Config.isPointerInside(dialogX, dialogY, dialogW, dialogH)) {
                panelOpen = true;
                Config.clearPointer();
                return true;
            }

            // A tap outside both the small dialog and the top-left area closes the small dialog. A
            // tap inside the top-left area falls through to the toggle below, which closes it as
            // well.
            if (!Config.isPointerInside(0, 0, 160, 45)) {
                open = false;
                Config.clearPointer();
                return true;
            }
        }

        // The top-left 160x45 area toggles the small dialog and always hides the panel.
        if (Config.pointerPressed && Config.pointerReleased && Config.isPointerInside(0, 0, 160, 45)) {
            open = !open;
            panelOpen = false;
            Config.clearPointer();
            return true;
        }

        return false;
    }

    /**
     * One immutable option: label text, fps value or marker, column and row.
     */
    public static final class FpsOption {
        public final String label;
        public final int fps;
        public final int column;
        public final int row;

        public FpsOption(String label, int fps, int column, int row) {
            this.label = label;
            this.fps = fps;
            this.column = column;
            this.row = row;
        }
    }
}
