/*
 * Holds a working copy of hotkey assignments and drives an on-screen editor for them. paintHotkeys
 * draws key badges on the quick-slot, capsule and bongTai HUD buttons plus one of two panels, and
 * handleTouch consumes a tap and changes the same static fields. Every binding uses one shared
 * index space, 0–9 for quick slots, 10 tab, 11 target, 12 capsule and 13 bongTai, which
 * getKeyCode, setKeyCode, getKeyLabel and hasKeyConflict all follow. Edits stay here until Save
 * copies them into HotkeyConfig and writes them to ResourceCache. Paint and touch recompute identical
 * geometry, so any layout number must be changed in both.
 */
package game;

import nro.Graphics;

/**
 * All members are static, so there is exactly one editor state, shared by painting and touch
 * handling.
 */
public final class HotkeySettings {
    /**
     * Gates both paintHotkeys and handleTouch; Save and Close set it back to false.
     */
    public static boolean visible = false;
    /**
     * Index of the binding waiting for a key, in the 0–13 space, or -1 when none; taps set it, and
     * Xong, Reset, Other keys, Save and Close all reset it to -1.
     */
    public static int selectedSlot = -1;
    /**
     * Switches both paint and touch between the four-button panel and the panel listing bindings
     * 10–13.
     */
    public static boolean otherKeysMode = false;

    /** Phím ảo cho Tab và Mục tiêu. -21 = F1, -22 = F2. */
    public static int tabKey = -21;
    public static int targetKey = -22;
    /** Phím tắt dùng Capsule. Mặc định C. */
    public static int capsuleKey = 67; // 'C'
    public static int bongTaiKey = 70; // 'F'
    /**
     * Working key codes for quick slots 0–9; Java zero-fills the array, and zero means unassigned,
     * which hasKeyConflict never reports as a clash.
     */
    public static final int[] slotKeys = new int[10];

    /**
     * Shown under the panel title; its leading text also picks the font, because paintHotkeys
     * matches prefixes such as the warning prefix with startsWith.
     */
    public static String statusText = "Nhấp vào ô skill hoặc Phím khác để đổi phím tắt";

    /**
     * Clamps to 210–240 pixels: at screenWidth 320, min(240, max(210, 312)) gives 240; at 200,
     * max(210, 192) gives 210.
     */
    public static int getPanelWidth() {
        return Math.min(240, Math.max(210, Config.screenWidth - 8));
    }

    /**
     * Maps a shared index to its stored code; anything outside 0–13 returns 0, the unassigned
     * value.
     */
    public static int getKeyCode(int slotIndex) {
        if (slotIndex >= 0 && slotIndex < 10) return slotKeys[slotIndex];
        if (slotIndex == 10) return tabKey;
        if (slotIndex == 11) return targetKey;
        if (slotIndex == 12) return capsuleKey;
        if (slotIndex == 13) return bongTaiKey;
        return 0;
    }

    /**
     * For quick slots, prefers the name of the skill on the quick slot and falls back to a label built
     * from slotIndex + 1, so slot 0 is labelled 1; unknown indices give an empty string.
     */
    public static String getKeyLabel(int slotIndex) {
        if (slotIndex >= 0 && slotIndex < 10) {
            Skill slot = Assets.getQuickSlot(slotIndex);
            if (slot != null && slot.template != null) {
                return slot.template.name;
            }
            return Strings.concat("Ô ", slotIndex + 1);
        } else if (slotIndex == 10) {
            return "Mở Tab (F1)";
        } else if (slotIndex == 11) {
            return "Mục Tiêu (F2)";
        } else if (slotIndex == 12) {
            return "Capsule (C)";
        } else if (slotIndex == 13) {
            return "Bông Tai (F)";
        }
        return "";
    }

    /**
     * Compares this binding's code against the other thirteen with HotkeyConfig.keysMatch rather
     * than ==. A quick slot counts only when it is below getQuickSlotCount and its skill
     * exists, so keys on absent slots never clash. Example: capsuleKey 67 and slotKeys[3] 67 with
     * slot 3 present makes both hasKeyConflict(12) and hasKeyConflict(3) true.
     */
    public static boolean hasKeyConflict(int slotIndex) {
        int ownKey = 0;
        if (slotIndex >= 0 && slotIndex < 10) {
            ownKey = (slotIndex < Assets.getQuickSlotCount() && Assets.getQuickSlot(slotIndex) != null) ? slotKeys[slotIndex] : 0;
        } else {
            ownKey = getKeyCode(slotIndex);
        }
        // Zero means unassigned, so an empty binding never conflicts.
        if (ownKey == 0) return false;

        for (int i = 0; i < 14; i++) {
            // Skipping itself keeps a key from matching its own binding.
            if (i == slotIndex) continue;
            int otherKey = 0;
            if (i >= 0 && i < 10) {
                otherKey = (i < Assets.getQuickSlotCount() && Assets.getQuickSlot(i) != null) ? slotKeys[i] : 0;
            } else {
                otherKey = getKeyCode(i);
            }
            if (otherKey != 0 && HotkeyConfig.keysMatch(otherKey, ownKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws in layers: key badges on HUD slots first, then one panel chosen by otherKeysMode.
     * Conflict state is recomputed every frame, and the blinking colours follow Config.frameCounter.
     */
    public static void paintHotkeys(Graphics g) {
        if (!visible) return;

        int slotCount = Assets.getQuickSlotCount();
        int slotSize = Assets.getSlotSize();

        // Draw hotkey labels on assigned skill slots (1 to 0)
        for (int i = 0; i < slotCount && i < 10; i++) {
            Skill slot = Assets.getQuickSlot(i);
            if (slot == null) continue;

            // A slot without an offset entry gets -1 and is skipped; X adds slotBaseX while Y is
            // the offset alone. handleTouch repeats this formula, so badges line up with their tap
            // areas.
            int slotX = (Assets.slotOffsetsX != null && i >= 0 && i < Assets.slotOffsetsX.length) ? Assets.slotBaseX + Assets.slotOffsetsX[i] : -1;
            int slotY = (Assets.slotOffsetsY != null && i >= 0 && i < Assets.slotOffsetsY.length) ? Assets.slotOffsetsY[i] : -1;
            if (slotX < 0 || slotY < 0) continue;

            // handleTouch's hit test mirrors this one-pixel shift up and left.
            slotX -= 1;
            slotY -= 1;
            drawSkillSlot(slotX, slotY, slotSize, i, g);
        }

        // Draw Capsule (slot 12) hotkey in game UI
        boolean capsuleShown = Assets.isCapsuleShown();
        if (capsuleShown) {
            // Compact HUD places the capsule relative to capsuleBaseX with a fixed 28-pixel size;
            // otherwise it is offset from slotBaseX and uses the regular slot size. handleTouch
            // uses identical numbers.
            int capX = Assets.getCapsuleX();
            int capY = Assets.getCapsuleY();
            int capSz = Config.compactHud ? 28 : Assets.getSlotSize();
            drawSkillSlot(capX, capY, capSz, 12, g);
        }

        // Draw Bong Tai (slot 13) hotkey in game UI
        GameContext context = GameContext.getLocalPlayer();
        Font2 earring;
        // The badge appears only with a context whose mode is not 14 and an earring slot holding
        // an item, matching the tap test in handleTouch.
        boolean bongTai = (context != null && context.statusId != 14) && ((earring = Assets.getEarringSlot()) != null && earring.template != null);
        if (bongTai) {
            int bongX = Assets.getEarringX();
            int bongY = Assets.getEarringY();
            int bongSz = Config.compactHud ? 28 : Assets.getSlotSize();
            drawSkillSlot(bongX, bongY, bongSz, 13, g);
        }

        if (otherKeysMode) {
            g.setColor(0);
            // Filling the whole screen covers the HUD badges drawn above, so only this panel shows
            // in this mode.
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

            int panelW = getPanelWidth();
            int px = (Config.screenWidth - panelW) / 2;
            // Centres the 156-pixel panel vertically but never above y = 4.
            int py = Math.max(4, (Config.screenHeight - 156) / 2);
            drawFramedPanel(px, py, panelW, 156, "PHÍM TẮT CHỨC NĂNG", g);

            // Rows sit 23 pixels apart, starting 24 below the top (24, 47, 70, 93), each 20 tall;
            // handleTouch tests the same rectangles.
            int rowY = py + 24;
            drawSlotRow(px, panelW, rowY, 10, "Mở Tab (F1):", g);
            rowY += 23;
            drawSlotRow(px, panelW, rowY, 11, "Mục Tiêu (F2):", g);
            rowY += 23;
            drawSlotRow(px, panelW, rowY, 12, "Capsule (C):", g);
            rowY += 23;
            drawSlotRow(px, panelW, rowY, 13, "Bông Tai (F):", g);

            // Only bindings 10–13 are checked here, but each check still compares against the
            // quick slots.
            boolean anyConflict = hasKeyConflict(10) || hasKeyConflict(11) || hasKeyConflict(12) || hasKeyConflict(13);

            int statusY = py + 116;
            int centerX = px + (panelW / 2);
            // Priority order: a pending capture prompt, then a live conflict, then a stored
            // warning, then a confirmation, else a hint.
            if (selectedSlot >= 10 && selectedSlot <= 13) {
                Font.boldGoldFont.drawString(g, "Bấm phím bất kỳ trên bàn phím để gán", centerX, statusY, 2);
            } else if (anyConflict) {
                Font.fontRed.drawString(g, "Cảnh báo: Đang có phím bị trùng lặp!", centerX, statusY, 2);
            } else if (statusText != null && statusText.startsWith("CẢNH BÁO")) {
                Font.boldGoldFont.drawString(g, statusText, centerX, statusY, 2);
            } else if (statusText != null && statusText.startsWith("Đã gán")) {
                Font.lightFont.drawString(g, statusText, centerX, statusY, 2);
            } else {
                Font.greyFont.drawString(g, "Nhấp vào phím để gán lại", centerX, statusY, 2);
            }

            int bw = 76;
            int bh = 20;
            // Placed with Strings.approach using the same arguments handleTouch uses for the Xong
            // hit box.
            int bx = Strings.approach(panelW, bw, 2, px);
            int by = py + 130;
            drawButton(g, bx, by, bw, bh, "Xong", 866323, 5025616, 3046706, 1793568, false);
        } else {
            // Render standard screen layout
            int panelW = Math.min(280, Math.max(250, Config.screenWidth - 8));
            int panelH = 64;
            int px = (Config.screenWidth - panelW) / 2;
            // Screens at least 240 tall pin the panel at y = 32; shorter ones centre it and lift
            // it by 35, floored at 6. Example: height 200 gives max(6, 68 - 35) = 33.
            int py = Config.screenHeight >= 240 ? 32 : Math.max(6, (Config.screenHeight - panelH) / 2 - 35);
            
            drawFramedPanel(px, py, panelW, panelH, "CÀI ĐẶT PHÍM TẮT", g);
            
            int lbW = panelW - 20;
            int lbH = 15;
            int lbX = px + 10;
            int lbY = py + 19;
            g.setColor(1576197); // Dark slot fill
            g.fillRect(lbX, lbY, lbW, lbH);
            g.setColor(3152395); // Border
            g.drawBorder(lbX, lbY, lbW - 1, lbH - 1);
            
            // Any selection, including 12 and 13 set from HUD taps, replaces the status line with
            // the capture prompt.
            if (selectedSlot >= 0) {
                String keyName = getKeyLabel(selectedSlot);
                Font.boldGoldFont.drawString(g, "Gán phím cho " + keyName + " » BẤM PHÍM BẤT KỲ...", px + panelW / 2, py + 21, 2);
            } else {
                boolean hasConflict = false;
                // A stored warning-style status counts as a conflict even when no keys clash now;
                // live checks run only when statusText is not null.
                if (statusText != null && (statusText.startsWith("CẢNH BÁO") || statusText.startsWith("Trùng"))) {
                    hasConflict = true;
                } else if (statusText != null) {
                    for (int i = 0; i < 14; i++) if (hasKeyConflict(i)) { hasConflict = true; break; }
                }

                if (hasConflict) {
                    Font.fontRed.drawString(g, statusText, px + panelW / 2, py + 21, 2);
                } else if (statusText != null && !statusText.isEmpty()) {
                    Font.greyFont.drawString(g, statusText, px + panelW / 2, py + 21, 2);
                } else {
                    Font.greyFont.drawString(g, "Nhấp vào ô skill hoặc Phím khác để đổi phím tắt", px + panelW / 2, py + 21, 2);
                }
            }
            
            // Four buttons share the width with three 6-pixel gaps: at panelW 280, bw = min(60,
            // 61) = 60 and startX = (280 - 258) / 2 = 11.
            int bw = Math.min(60, (panelW - 34) / 4);
            int bh = 21;
            int startX = (panelW - (bw * 4 + 18)) / 2;
            int bx = px + startX;
            int by = py + 37;
            
            drawButton(g, bx, by, bw, bh, "Lưu", 866323, 5025616, 3046706, 1793568, false);
            bx += bw + 6;
            drawButton(g, bx, by, bw, bh, "Hoàn tác", 4857600, 16758605, 16088064, 12531212, false);
            bx += bw + 6;
            drawButton(g, bx, by, bw, bh, "Phím khác", 533834, 6600182, 1668818, 870305, false);
            bx += bw + 6;
            drawButton(g, bx, by, bw, bh, "Đóng", 1842204, 10395294, 4342338, 2171169, false);
        }
    }

    /**
     * Draws a label on the left and a 96×20 key button right-aligned 14 pixels from the panel
     * edge. Selection shows a capture placeholder; a conflict appends " !" and switches to colours
     * that flip every four frames.
     */
    public static void drawSlotRow(int px, int panelW, int y, int slotIndex, String label, Graphics g) {
        Font.lightFont.drawString(g, label, px + 14, y + 4, 0);
        int bw = 96;
        int bh = 20;
        int bx = px + panelW - bw - 14;
        boolean isSel = (selectedSlot == slotIndex);
        boolean conf = hasKeyConflict(slotIndex);
        String text = isSel ? "_ (Bấm phím)" : "[" + HotkeyConfig.keyName(getKeyCode(slotIndex)) + "]" + (conf ? " !" : "");
        // Same color logic as the small screen buttons.
        int fill = isSel ? ((Config.frameCounter % 8) < 4 ? 16771899 : 16750592) : (conf ? ((Config.frameCounter % 8) < 4 ? 16717636 : 12000284) : 533834);
        drawButton(g, bx, y, bw, bh, text, fill, conf ? 16747136 : 6600182, isSel ? 870305 : (conf ? 12000284 : 1668818), conf ? 13959168 : 870305, isSel);
    }

    /**
     * Draws a key-name badge at the slot's top-left corner and, when selected, a double border
     * around the whole slot. Badge width grows six pixels per character with a 16-pixel minimum:
     * "F1" gives 18, a single character gives 16. Selection takes precedence over conflict.
     */
    public static void drawSkillSlot(int x, int y, int size, int slotIndex, Graphics g) {
        String keyName = HotkeyConfig.keyName(getKeyCode(slotIndex));
        int keyW = Math.max(16, keyName.length() * 6 + 6);
        int keyH = 10;
        int bx = x + 3;
        int by = y + 3;

        boolean isSel = (selectedSlot == slotIndex);
        boolean conf = hasKeyConflict(slotIndex);

        if (isSel) {
            int color = (Config.frameCounter % 8) < 4 ? 16771899 : 16750592;
            g.setColor(color);
            g.drawBorder(x, y, size, size);
            g.drawBorder(x + 1, y + 1, size - 2, size - 2);

            g.setColor(color);
            g.drawBorder(bx, by, keyW - 1, keyH);

            g.setColor(1707783);
            g.fillRect(bx + 1, by + 1, keyW - 2, keyH - 1);

            g.setColor(4342338);
            g.drawLine(bx + 1, by + 1, bx + keyW - 2, by + 1);

            // Alternates placeholder glyphs on the same four-frame cycle as the border colour.
            String flashText = (Config.frameCounter % 8) < 4 ? "?" : "_";
            Font.boldGoldFont.drawString(g, flashText, bx + keyW / 2, by, 2);
        } else if (conf) {
            int color = (Config.frameCounter % 8) < 4 ? 16717636 : 16748800;
            g.setColor(color);
            g.drawBorder(x, y, size, size);

            g.drawBorder(bx, by, keyW - 1, keyH);

            g.setColor(4849664);
            g.fillRect(bx + 1, by + 1, keyW - 2, keyH - 1);
            Font.fontRed.drawString(g, keyName + "!", bx + keyW / 2, by, 2);
        } else {
            g.setColor(2168592);
            g.drawBorder(bx, by, keyW - 1, keyH);

            g.setColor(1973790);
            g.fillRect(bx + 1, by + 1, keyW - 2, keyH - 1);

            g.setColor(4342338);
            g.drawLine(bx + 1, by + 1, bx + keyW - 2, by + 1);

            Font.lightFont.drawString(g, keyName, bx + keyW / 2, by, 2);
        }
    }

    /**
     * Draws a bevelled button: the outline lines stop one pixel short of each corner, the fill
     * covers the interior, then highlight and shadow lines overdraw its top-left and bottom-right
     * edges. A selected button gets an extra border one pixel outside.
     */
    public static void drawButton(Graphics g, int x, int y, int w, int h, String text, int outlineColor, int highlightColor, int fillColor, int shadowColor, boolean selected) {
        g.setColor(outlineColor);
        g.drawLine(x + 1, y, x + w - 2, y);
        g.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1);
        g.drawLine(x, y + 1, x, y + h - 2);
        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);

        g.setColor(fillColor);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);

        g.setColor(highlightColor);
        g.drawLine(x + 1, y + 1, x + w - 2, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + h - 2);

        g.setColor(shadowColor);
        g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
        g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);

        if (selected) {
            g.setColor(16771899);
            g.drawBorder(x - 1, y - 1, w + 1, h + 1);
        }

        Font.lightFont.drawString(g, text, x + w / 2, Strings.approach(h, 12, 2, y), 2);
    }

    /**
     * The 15-pixel title band and the divider at y + 17 take the top of the panel, which is why
     * callers start content at y + 19 or y + 24.
     */
    public static void drawFramedPanel(int x, int y, int w, int h, String title, Graphics g) {
        g.setColor(788228); // Border
        g.drawBorder(x, y, w - 1, h - 1);

        g.setColor(3809811); // Body
        g.fillRect(x + 1, y + 1, w - 2, h - 2);

        g.setColor(9198378); // Highlight edge
        g.drawLine(x + 1, y + 1, x + w - 2, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + h - 2);

        g.setColor(1576197); // Shadow edge
        g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
        g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);

        g.setColor(4860438); // Title band
        g.fillRect(x + 2, y + 2, w - 4, 15);

        g.setColor(7159070); // Title divider
        g.drawLine(x + 2, y + 17, x + w - 3, y + 17);

        g.setColor(16766287); // Corner accents
        g.fillRect(x + 5, y + 5, 2, 2);
        g.fillRect(x + w - 7, y + 5, 2, 2);

        g.setColor(9198378); // Corner highlights
        g.fillRect(x + 6, y + 6, 1, 1);
        g.fillRect(x + w - 6, y + 6, 1, 1);

        Font.boldGoldFont.drawString(g, title, x + w / 2, y + 3, 2);
    }

    /**
     * Inverse of getKeyCode over the same 0–13 indices; any other index is ignored.
     */
    public static void setKeyCode(int slotIndex, int code) {
        if (slotIndex >= 0 && slotIndex < 10) {
            slotKeys[slotIndex] = code;
        } else if (slotIndex == 10) {
            tabKey = code;
        } else if (slotIndex == 11) {
            targetKey = code;
        } else if (slotIndex == 12) {
            capsuleKey = code;
        } else if (slotIndex == 13) {
            bongTaiKey = code;
        }
    }

    /**
     * A key pressed while a binding waits for one (Config.dispatchKey hands it here): the binding
     * takes it and the status line says so, or warns when it clashes. False when nothing waits.
     */
    public static boolean captureKey(int code) {
        if (!visible || selectedSlot < 0) return false;
        setKeyCode(selectedSlot, code);
        statusText = (hasKeyConflict(selectedSlot) ? "Trùng phím " : "Đã gán ") + HotkeyConfig.keyName(code) + " cho " + getKeyLabel(selectedSlot);
        selectedSlot = -1;
        return true;
    }

    /**
     * Acts only on a completed tap, when both pointerPressed and pointerReleased are set, and clears the
     * pointer flags so each tap is handled once. Checks run in a fixed order and the first hit
     * returns, so panel buttons win over HUD slots beneath them. A tap that hits nothing is still
     * consumed.
     */
    public static void handleTouch() {
        if (!visible) return;

        if (Config.pointerPressed && Config.pointerReleased) {
            int tapX = Config.pointerX;
            int tapY = Config.pointerY;
            Config.clearPointer();

            if (otherKeysMode) {
                int panelW = getPanelWidth();
                int startX = (Config.screenWidth - panelW) / 2;
                int startY = Math.max(4, (Config.screenHeight - 156) / 2);

                int rowBtnW = 96;
                int rowBtnH = 20;
                int rowBtnX = startX + panelW - rowBtnW - 14;

                // Row order must match the order in which paintHotkeys draws rows 10 to 13.
                int[] slots = {10, 11, 12, 13};
                for (int i = 0; i < slots.length; i++) {
                    int rowY = startY + 24 + i * 23;
                    // Bounds are inclusive, so the hit box is one pixel wider and taller than the
                    // drawn 96×20 button.
                    if (tapX >= rowBtnX && tapX <= rowBtnX + rowBtnW && tapY >= rowY && tapY <= rowY + rowBtnH) {
                        int slotIndex = slots[i];
                        selectedSlot = slotIndex;
                        statusText = "Bấm phím để gán cho " + getKeyLabel(slotIndex) + "...";
                        return;
                    }
                }

                int okW = 76;
                int okH = 20;
                int okX = Strings.approach(panelW, okW, 2, startX);
                int okY = startY + 130;
                if (tapX >= okX && tapX <= okX + okW && tapY >= okY && tapY <= okY + okH) {
                    otherKeysMode = false;
                    selectedSlot = -1;
                    statusText = "Nhấp vào ô skill hoặc Phím khác để đổi phím tắt";
                    return;
                }
            } else {
                int panelW = Math.min(280, Math.max(250, Config.screenWidth - 8));
                int panelH = 64;
                int panelX = (Config.screenWidth - panelW) / 2;
                int panelY = Config.screenHeight >= 240 ? 32 : Math.max(6, (Config.screenHeight - panelH) / 2 - 35);

                int bw = Math.min(60, (panelW - 34) / 4);
                int bh = 21;
                int startX = (panelW - (bw * 4 + 18)) / 2;
                int bx = panelX + startX;
                int by = panelY + 37;

                // Save button
                if (tapX >= bx && tapX <= bx + bw && tapY >= by && tapY <= by + bh) {
                    boolean hasConflict = false;
                    for (int i = 0; i < 14; i++) {
                        if (hasKeyConflict(i)) {
                            hasConflict = true;
                            break;
                        }
                    }
                    if (hasConflict) {
                        statusText = "CẢNH BÁO: Còn phím bị trùng! Vui lòng sửa lại trước khi lưu.";
                        Notifier notifier = Assets.notifier;
                        if (notifier != null) {
                            notifier.show("Phím tắt bị trùng, không thể lưu!", 0);
                        }
                        return;
                    }

                    // Copies the working values into HotkeyConfig before persisting, so they take
                    // effect even if the storage write below throws.
                    System.arraycopy(slotKeys, 0, HotkeyConfig.hotkeys, 0, 10);
                    HotkeyConfig.extraKey1 = tabKey;
                    HotkeyConfig.extraKey2 = targetKey;
                    HotkeyConfig.extraKey3 = capsuleKey;
                    HotkeyConfig.extraKey4 = bongTaiKey;
                    try {
                        // Stored as "k1,...,k10;tab;target;capsule;bongTai"
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < 10; i++) {
                            if (i > 0) {
                                builder.append(",");
                            }
                            builder.append(HotkeyConfig.hotkeys[i]);
                        }
                        builder.append(";").append(HotkeyConfig.extraKey1).append(";").append(HotkeyConfig.extraKey2)
                                .append(";").append(HotkeyConfig.extraKey3).append(";").append(HotkeyConfig.extraKey4);
                        // Any exception from building or storing is caught and ignored, and the
                        // panel closes either way.
                        ResourceCache.writeString("nro_custom_hotkeys", builder.toString());
                    } catch (Exception ignored) {
                    }
                    
                    visible = false;
                    selectedSlot = -1;
                    otherKeysMode = false;
                    Notifier notifier = Assets.notifier;
                    if (notifier != null) {
                        notifier.show("Đã lưu cài đặt phím tắt!", 0);
                    }
                    return;
                }

                // Reset button
                bx += bw + 6;
                if (tapX >= bx && tapX <= bx + bw && tapY >= by && tapY <= by + bh) {
                    // Restores defaults into the working copy only; nothing reaches HotkeyConfig
                    // or ResourceCache until Save. Quick slots take HotkeyConfig.DEFAULT_KEYS, and the
                    // others repeat the field initialisers.
                    System.arraycopy(HotkeyConfig.DEFAULT_KEYS, 0, slotKeys, 0, 10);
                    tabKey = -21;
                    targetKey = -22;
                    capsuleKey = 67;
                    bongTaiKey = 70;
                    selectedSlot = -1;
                    statusText = "Đã hoàn tác về phím mặc định (1..0, F1, F2, C, F)";
                    return;
                }

                // Other key button
                bx += bw + 6;
                if (tapX >= bx && tapX <= bx + bw && tapY >= by && tapY <= by + bh) {
                    // Entering the other-keys panel clears any pending selection.
                    otherKeysMode = true;
                    selectedSlot = -1;
                    statusText = "Chọn chức năng hoặc vật phẩm để gán phím";
                    return;
                }

                // Close button
                bx += bw + 6;
                if (tapX >= bx && tapX <= bx + bw && tapY >= by && tapY <= by + bh) {
                    visible = false;
                    selectedSlot = -1;
                    otherKeysMode = false;
                    return;
                }

                // Click on Capsule button in the game UI
                boolean capsuleShown = Assets.isCapsuleShown();
                // Capsule and bongTai tap areas reuse paintHotkeys' geometry and visibility
                // conditions, so a button that isn't drawn can't be selected.
                if (capsuleShown) {
                    int capX = Assets.getCapsuleX();
                    int capY = Assets.getCapsuleY();
                    int capSz = Config.compactHud ? 28 : Assets.getSlotSize();

                    if (tapX >= capX && tapX <= capX + capSz && tapY >= capY && tapY <= capY + capSz) {
                        selectedSlot = 12;
                        statusText = "Capsule (C)  »  BẤM PHÍM ĐỂ GÁN";
                        return;
                    }
                }

                // Click on Bong Tai button in the game UI
                GameContext context = GameContext.getLocalPlayer();
                if (context != null && context.statusId != 14) {
                    Font2 earring = Assets.getEarringSlot();
                    if (earring != null && earring.template != null) {
                        int bongX = Assets.getEarringX();
                        int bongY = Assets.getEarringY();
                        int bongSz = Config.compactHud ? 28 : Assets.getSlotSize();

                        if (tapX >= bongX && tapX <= bongX + bongSz && tapY >= bongY && tapY <= bongY + bongSz) {
                            selectedSlot = 13;
                            statusText = "Bông Tai (F)  »  BẤM PHÍM ĐỂ GÁN";
                            return;
                        }
                    }
                }

                // Click on individual slots
                int slotCount = Assets.getQuickSlotCount();
                int slotSize = Assets.getSlotSize();
                // Skips the same slots paintHotkeys skips; a tap stores the 0-based index while
                // the status text numbers the slot from 1.
                for (int i = 0; i < slotCount && i < 10; i++) {
                    Skill slot = Assets.getQuickSlot(i);
                    if (slot == null) continue;

                    int slotX = (Assets.slotOffsetsX != null && i >= 0 && i < Assets.slotOffsetsX.length) ? Assets.slotBaseX + Assets.slotOffsetsX[i] : -1;
                    int slotY = (Assets.slotOffsetsY != null && i >= 0 && i < Assets.slotOffsetsY.length) ? Assets.slotOffsetsY[i] : -1;
                    if (slotX < 0 || slotY < 0) continue;

                    slotX -= 1;
                    slotY -= 1;

                    if (tapX >= slotX && tapX <= slotX + slotSize && tapY >= slotY && tapY <= slotY + slotSize) {
                        selectedSlot = i;
                        SkillTemplate skill = slot.template;
                        statusText = "Ô " + (i + 1) + " (" + (skill != null ? skill.name : Strings.concat("Ô ", i + 1)) + ")  »  BẤM PHÍM ĐỂ GÁN";
                        return;
                    }
                }
            }
        }
    }
}
