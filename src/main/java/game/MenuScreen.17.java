/*
 * Draws and fills a scrolling menu panel whose list can hold inventory items, friends, notices,
 * skills, tab entries, plain text lines or option names, each painted row by row inside a clipped,
 * vertically translated list area. The init methods set rowHeight, rowCount and the maxScrollY
 * bound, then restore the scroll offset saved for the current tab, clamped into 0..maxScrollY, so
 * the paint methods can read scrollY directly. The show methods build a markup string for the
 * selected item, member, skill or upgrade choice, pass it to layoutTooltip on a fresh Dialog and
 * reset the icon, part ids and character kept beside it. Every paint method leaves the Graphics
 * translated by -scrollY and ends with paintScrollArrows.
 */
package game;

public final class MenuScreen implements Callback, MessageListener {
    /**
     * Static, so shared by every instance; paintTextLines draws these at fixed 15 pixel steps
     * whatever rowHeight is.
     */
    public static String[] textLines;
    public static final Backdrop newMarkImage;
    public static String[] optionNames;
    /**
     * Static list of Notice objects; paintNotices loops over its size, not over rowCount.
     */
    public static final MyVector notices;
    public static final int[] rowColors;
    public boolean pendingClose;
    public int currentTab;
    public String[][] tabNames;
    public boolean dragging;
    public int rowCount;
    public boolean showingInfo;
    public MyVector memberDataList;
    public int pressX;
    public boolean pressed;
    public boolean visible;
    public short menuId;
    public short[] menuIds;
    public int rowHeight;
    public int pressY;
    public String[] subTitles;
    /**
     * The init methods give targetScrollY and scrollY the same clamped value; the paint methods
     * only read scrollY.
     */
    public int targetScrollY;
    public int scrollY;
    public int lastY;
    /**
     * Equals rowCount * rowHeight - listHeight, floored at 0; for example 10 rows of 24 in a 180
     * pixel list give 60.
     */
    public int maxScrollY;
    /**
     * Indexed by currentTab; a saved value below 0 or above the new maxScrollY is clamped when a
     * list is initialised.
     */
    public int[] tabScrollPositions;
    public int velocity;
    public int pointerY;
    public int panelX;
    public int listX;
    public int panelY;
    public int listY;
    public boolean animating;
    public int panelWidth;
    public int listWidth;
    public int panelHeight;
    public int listHeight;
    public GameContext infoCharacter;
    public Scroller scroller;
    public Dialog infoDialog;
    public int infoIconId;
    public int[] infoPartIds;
    public int titleX;
    public boolean closed;
    /**
     * -1 in touch mode, so no row starts highlighted; otherwise the init methods start it at 0.
     */
    public int selectedIndex;
    public final MyVector pendingItems = new MyVector();
    public final MyVector friendList;
    public final MyVector itemList;
    public int menuMode;
    public String[] headerLines;
    public final int[] tabIcons;
    public byte panelType;
    /**
     * showItemInfo reads its power requirement and overwrites its value; showSkillInfo and
     * showUpgradeInfo set it to null.
     */
    public Font2 selectedItem;

    public final void paintItemList(Graphics graphics) {
        // The clip is set before the translate, so it stays on the list rectangle in screen
        // coordinates.
        graphics.setClip(this.listX, this.listY, listWidth, listHeight);
        graphics.translate(0, -scrollY);
        graphics.setColor(0);
        for (int i = 0; i < rowCount; i++) {
            int listX = this.listX;
            int textX = listX + 26;
            int listY = this.listY;
            int rowHeight = this.rowHeight;
            // rowY is in content coordinates; with the -scrollY translate, row 0 sits at listY
            // when scrollY is 0.
            int rowY = i * rowHeight + listY;
            int textWidth = listWidth - 26;
            int cellHeight = rowHeight - 1;
            // screenY is where the row lands on screen; with listY 40, rowHeight 24 and listHeight
            // 200, rows with screenY from 16 to 240 pass the test below.
            int screenY = rowY - scrollY;
            // only rows that are inside the visible area are drawn
            if (screenY <= listHeight + listY && screenY >= listY - rowHeight) {
                // The selected row takes the first colour of each pair, for both the text cell and
                // the 24 pixel icon column on its left.
                graphics.setColor(i == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(textX, rowY, textWidth, cellHeight);
                graphics.setColor(i == selectedIndex ? 9541120 : 9993045);
                graphics.fillRect(listX, rowY, 24, cellHeight);
                // Elements are cast to Font2; a null element leaves an empty coloured row.
                Font2 item = (Font2) itemList.elementAt(i);
                if (item != null) {
                    Header info = item.info;
                    if (info != null) {
                        Font.normalFont.drawString(graphics, info.name, listX + 31, rowY + 1, 0);
                    }
                    Effect[] options = item.entries;
                    if (options != null && options.length > 0) {
                        Effect first = options[0];
                        OptionTemplate template;
                        int optionId;
                        String text;
                        // The second line shows the first entry's text, but is blank when that
                        // entry or its template is null or the template id is 102 or 107, ids that
                        // showItemInfo turns into slot counts instead of text.
                        if (first != null && (template = first.template) != null && (optionId = template.readPos) != 102 && optionId != 107) {
                            text = Strings.join("", first.getText());
                        } else {
                            text = "";
                        }
                        Font.fontBlue.drawString(graphics, text, listX + 31, rowY + 11, 0);
                    }
                    Header iconInfo = item.info;
                    if (iconInfo != null) {
                        // Centres the icon in the 24 pixel column: x is listX + 12, y is the
                        // middle of the cell, with anchor 3.
                        IconDrawer.drawIcon(iconInfo.iconId, listX + 12, cellHeight / 2 + rowY, 0, 3, graphics);
                    }
                }
            }
        }
        // Drawn while the -scrollY translation is still in effect.
        paintScrollArrows(graphics);
    }

    /**
     * Sizes the item list and restores the scroll offset saved for the current tab.
     */
    public final void initItemList() {
        rowHeight = 24;
        // On the last tab, with no Config.restriction and menuMode other than 2, the list covers
        // body and bag items together, passed through rowCountFor; otherwise it is the length of
        // the current tab's item array.
        if (currentTab == tabNames.length - 1 && Config.restriction == null && menuMode != 2) {
            rowCount = rowCountFor(GameContext.getPlayer().bodyItems.length + GameContext.getPlayer().bagItems.length);
        } else {
            rowCount = GameContext.getPlayer().menuTabItems[currentTab].length;
        }
        // Example: 30 rows of 24 in a 200 pixel list give 520; 5 rows give 120 - 200 = -80, which
        // the next check raises to 0.
        int max = this.maxScrollY = rowCount * rowHeight - listHeight;
        int firstIndex = 0;
        if (max < 0) {
            this.maxScrollY = 0;
        }
        // Clamping to 0 first and to the maximum second keeps the result within 0..maxScrollY,
        // since maxScrollY is already at least 0.
        int saved = tabScrollPositions[currentTab];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        int scrollY = this.scrollY;
        int maxScrollY = this.maxScrollY;
        if (scrollY > maxScrollY) {
            this.targetScrollY = maxScrollY;
            this.scrollY = maxScrollY;
        }
        selectedIndex = Config.touchScreen ? -1 : firstIndex;
    }

    /**
     * Builds the item's dialog text in stages: a restriction line when the item's gender differs
     * from the player's, the coloured name with an upgrade suffix, an auto-play status line, one
     * line per entry, the power requirement, the description and the label. Along the way it fills
     * the dialog's slot fields from entries with ids 102, 107 and 228 and recomputes
     * selectedItem.value.
     */
    public final void showItemInfo(Font2 item) {
        infoDialog = new Dialog();
        String text;
        // Gender values 0, 1 and 2 each pick a localized restriction line; any other value, or a
        // match with the player, adds nothing.
        if (item.info.gender != GameContext.getPlayer().gender) {
            byte gender = item.info.gender;
            if (gender == 0) {
                text = "\n|7|1|".concat(LocalizedText.earthOnlyText);
            } else if (gender == 1) {
                text = "\n|7|1|".concat(LocalizedText.namekianOnlyText);
            } else if (gender == 2) {
                text = "\n|7|1|".concat(LocalizedText.xaiyanOnlyText);
            } else {
                text = "";
            }
        } else {
            text = "";
        }
        Effect[] options = item.entries;
        String upgradeSuffix = "";
        // The loop keeps the param of the last id 72 entry; param 5, for example, gives " [+5]",
        // which is appended after the name below.
        if (options != null) {
            int i = 0;
            while (true) {
                Effect[] entries = item.entries;
                if (i >= entries.length) {
                    break;
                }
                Effect option = entries[i];
                if (option.template.readPos == 72) {
                    upgradeSuffix = Strings.surround(" [+", option.param, "]");
                }
                i++;
            }
        }
        // Set to 1 once an id 41 entry is seen; its params 1 to 4 pick the colour prefix written
        // before the name.
        int named;
        if (item.entries != null) {
            int index = 0;
            named = 0;
            while (true) {
                Effect[] entries = item.entries;
                if (index >= entries.length) {
                    break;
                }
                Effect option = entries[index];
                // option 41 picks the colour of the item name
                if (option.template.readPos == 41) {
                    if (option.param == 1) {
                        text = text + "|0|1|" + item.info.name + upgradeSuffix;
                    }
                    if (item.entries[index].param == 2) {
                        text = text + "|2|1|" + item.info.name + upgradeSuffix;
                    }
                    if (item.entries[index].param == 3) {
                        text = text + "|8|1|" + item.info.name + upgradeSuffix;
                    }
                    if (item.entries[index].param == 4) {
                        text = text + "|7|1|" + item.info.name + upgradeSuffix;
                    }
                    named = 1;
                }
                index++;
            }
        } else {
            named = 0;
        }
        // Without any id 41 entry, the name is written with colour 0.
        if (named == 0) {
            text = text + "|0|1|" + item.info.name + upgradeSuffix;
        }
        Header info = item.info;
        if (info != null) {
            short id = info.id;
            // The status line is added only while AutoPlay runs on this item's id; a positive
            // limitCount picks the form that shows currentTaskInfo.
            if (AutoPlay.autoUseOn && AutoPlay.autoUseItemId == id) {
                if (AutoPlay.limitCount > 0) {
                    text = text + "\n|2|1|[\u0110ANG AUTO: C\u00d2N " + AutoPlay.currentTaskInfo + " C\u00c1I, " + AutoPlay.perRunText() + "/L\u1ea6N]";
                } else {
                    text = text + "\n|2|1|[\u0110ANG AUTO: \u0110\u1ebeN KHI H\u1ebeT, " + AutoPlay.perRunText() + "/L\u1ea6N]";
                }
            }
        }
        if (item.entries != null) {
            int index = 0;
            while (true) {
                Effect[] entries = item.entries;
                if (index >= entries.length) {
                    break;
                }
                nextOption: {
                    // A template buffer starting with "$" is used as literal text with the "$"
                    // removed; param 1 or 0 picks colour 1 or 0, and any other param adds nothing.
                    if (((String) entries[index].template.buffer).startsWith("$")) {
                        String line = TimeFormat.replaceAll((String) item.entries[index].template.buffer, "$", "");
                        if (item.entries[index].param == 1) {
                            text = StringUtils.appendPair(text, "\n|1|1|", line);
                        }
                        if (item.entries[index].param == 0) {
                            text = StringUtils.appendPair(text, "\n|0|1|", line);
                        }
                    } else {
                        String line = item.entries[index].getText();
                        if (!line.equals("")) {
                            Effect option = item.entries[index];
                            OptionTemplate template = option.template;
                            int optionId = template.readPos;
                            // Id 72 went into the name suffix already; breaking out also skips the
                            // id 228 check below, which such an entry cannot match anyway.
                            if (optionId == 72) {
                                break nextOption;
                            }
                            // Ids 102 and 107 set filledSlots and slotCount on the dialog instead
                            // of adding text; the byte cast keeps only the low 8 bits of param.
                            if (optionId == 102) {
                                infoDialog.filledSlots = (byte) option.param;
                            } else if (optionId == 107) {
                                infoDialog.slotCount = (byte) option.param;
                            } else {
                                // A template writePos above 0 becomes the line's colour code;
                                // otherwise the line uses colour 1.
                                int color = template.writePos;
                                if (color > 0) {
                                    text = text + "\n|" + color + "|1|" + line;
                                } else {
                                    text = StringUtils.appendPair(text, "\n|1|1|", line);
                                }
                            }
                        }
                    }
                    Effect option = item.entries[index];
                    OptionTemplate template = option.template;
                    // For id 228 with param above 7, slotFlags from index 7 up to param - 1 are
                    // set; param 9, for example, sets indexes 7 and 8.
                    if (template.readPos == 228) {
                        Log.debug("========>>> " + (String) template.buffer + "_" + option.param);
                        if (item.entries[index].param > 7) {
                            for (int slot = 0; slot < item.entries[index].param - 7; slot++) {
                                infoDialog.slotFlags[slot + 7] = true;
                            }
                        }
                    }
                }
                index++;
            }
        }
        // The requirement is read from selectedItem, not from the item argument, so selectedItem
        // must be set before this call.
        int power = selectedItem.info.powerRequired;
        String withPower;
        // A requirement above 1 is shown in colour 3, followed by the player's own power, when the
        // player falls short, and in colour 6 otherwise; a requirement of 1 or less only appends
        // an empty colour 6 prefix.
        if (power > 1) {
            String powerText = LocalizedText.powerRequiredText + ": " + power;
            withPower = selectedItem.info.powerRequired > GameContext.getPlayer().power
                    ? StringUtils.appendPair(text, "\n|3|1|", powerText) + "\n|3|1|" + LocalizedText.yourPowerText + ": " + GameContext.getPlayer().power
                    : StringUtils.appendPair(text, "\n|6|1|", powerText);
        } else {
            withPower = StringUtils.append(text, "\n|6|1|");
        }
        Font2 selected = selectedItem;
        selected.value = computeCostDelta(selected);
        // A "\n--" separator comes before the description, which is written with the "|6|" prefix.
        String full = StringUtils.appendPair(StringUtils.append(withPower, "\n--"), "\n|6|", item.info.description);
        // The label gets its own separator only when there is a description above it.
        if (!item.label.equals("")) {
            if (!item.info.description.equals("")) {
                full = StringUtils.append(full, "\n--");
            }
            full = StringUtils.appendPair(full, "\n|2|", item.label);
        }
        // leaves room below the text for the slot row
        String dialogText = infoDialog.slotCount > 0 ? StringUtils.append(full, "\n\n") : full;
        layoutTooltip(infoDialog, dialogText);
        // Only the icon id is kept; part ids and character left from earlier info are cleared.
        infoIconId = item.info.iconId;
        infoPartIds = null;
        infoCharacter = null;
    }

    /**
     * Draws one row per friend with an avatar or head frame, then the name and status in fonts
     * that depend on whether the friend is online.
     */
    public final void paintFriendList(Graphics graphics) {
        graphics.setClip(this.listX, this.listY, listWidth, listHeight);
        graphics.translate(0, -scrollY);
        graphics.setColor(0);
        // An empty list shows a message centred in the list (anchor 2) and skips
        // paintScrollArrows.
        if (rowCount == 0) {
            Font font = Font.normalFont;
            String emptyText = LocalizedText.emptyListText;
            int listX = this.listX;
            int centerX = listWidth / 2 + listX;
            int listY = this.listY;
            font.drawString(graphics, emptyText, centerX, listHeight / 2 + listY - Font.normalFont.lineHeight / 2, 2);
        } else {
            for (int i = 0; i < rowCount; i++) {
                int listX = this.listX;
                int listY = this.listY;
                int rowHeight = this.rowHeight;
                int rowY = i * rowHeight + listY;
                int cellHeight = rowHeight - 1;
                int textX = listX + 24;
                int textWidth = listWidth - 24;
                graphics.setColor(i == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(textX, rowY, textWidth, cellHeight);
                graphics.setColor(i == selectedIndex ? 9541120 : 9993045);
                graphics.fillRect(listX, rowY, 24, cellHeight);
                FriendEntry entry = (FriendEntry) friendList.elementAt(i);
                GameContext character = entry.character;
                int avatarId = character.avatarId;
                if (avatarId != -1) {
                    IconDrawer.drawIcon(avatarId, listX, rowY, 0, 0, graphics);
                } else {
                    // Without an avatar, the head part's frame is picked by
                    // GameContext.characterFrames[0][0][0] and drawn at the frame offsets, 3
                    // pixels lower.
                    PartFrame frame = PartTable.parts[character.headId].frames[GameContext.characterFrames[0][0][0]];
                    IconDrawer.drawIcon(frame.imageId, frame.offsetX + listX, rowY + 3 + frame.offsetY, 0, 0, graphics);
                }
                // The Graphics is already translated by -scrollY, so adding scrollY to the clip's
                // y keeps the clip on the list rectangle on screen.
                graphics.setClip(this.listX, this.listY + scrollY, listWidth, listHeight);
                // Online friends get boldGreenFont for the name and fontBlue for the status;
                // offline friends get normalFont for both, with text 29 pixels right of the list
                // edge.
                if (entry.online) {
                    Font font = Font.boldGreenFont;
                    String name = entry.character.name;
                    listX += 29;
                    font.drawString(graphics, name, listX, rowY, 0);
                    Font.fontBlue.drawString(graphics, entry.status, listX, rowY + 11, 0);
                } else {
                    Font font = Font.normalFont;
                    String name = entry.character.name;
                    listX += 29;
                    font.drawString(graphics, name, listX, rowY, 0);
                    font.drawString(graphics, entry.status, listX, rowY + 11, 0);
                }
            }
            paintScrollArrows(graphics);
        }
    }

    /**
     * Sizes the skill list at 30 pixels per row, with six rows more than the player's class has
     * skill templates.
     */
    public final void initSkillList() {
        rowHeight = 30;
        // Example: 10 templates give 16 rows, 480 pixels, so a 300 pixel list gets maxScrollY 180.
        int max = this.maxScrollY = (rowCount = GameContext.getPlayer().classInfo.skillTemplates.length + 6) * rowHeight - listHeight;
        int firstIndex = 0;
        if (max < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[currentTab];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        int scrollY = this.scrollY;
        int maxScrollY = this.maxScrollY;
        if (scrollY > maxScrollY) {
            this.scrollY = maxScrollY;
        }
        selectedIndex = Config.touchScreen ? -1 : firstIndex;
    }

    /**
     * Builds the member's dialog text: name, a role line (0, 1, 2 pick leader, deputy or member
     * text, any other value an empty line), stats from the matching MemberData, the member's own
     * lines and, in state 1, a progress line.
     */
    public final void showMemberInfo(Member member) {
        infoDialog = new Dialog();
        String text = Strings.join("|0|", member.name);
        byte role = member.role;
        String withRole = StringUtils.appendPair(text, "\n|1|", role == 0 ? LocalizedText.clanLeaderText : role == 1 ? LocalizedText.clanCoLeaderText : role == 2 ? LocalizedText.memberText : "");
        int line = 0;
        int index = 0;
        // Linear search that stops at the first entry whose id equals member.charId; without a
        // match no stats are added and infoPartIds is left as it was.
        while (index < memberDataList.size()) {
            MemberData data = (MemberData) memberDataList.elementAt(index);
            if (member.charId != data.id) {
                index++;
                continue;
            }
            String withPower = withRole + "\n|5|" + LocalizedText.powerText + ": " + data.power;
            String withPoints = withPower + "\n|5|" + LocalizedText.pointsLabel + ": " + data.points;
            String withSent = withPoints + "\n|4|" + LocalizedText.giveBeanText + ": " + data.sent + LocalizedText.timeSuffixText;
            withRole = withSent + "\n|4|" + LocalizedText.receiveBeanText + ": " + data.received + LocalizedText.timeSuffixText;
            // Head, body and leg ids for the member, kept for the info view.
            infoPartIds = new int[]{data.headId, data.bodyId, data.legId};
            break;
        }
        // Each of member.lines follows the separator on its own line.
        String body = StringUtils.append(withRole, "\n--");
        while (true) {
            String[] lines = member.lines;
            if (line >= lines.length) {
                break;
            }
            body = StringUtils.appendPair(body, "\n", lines[line]);
            line++;
        }
        // Progress is shown as "progress/progressMax", for example 3/10, only when member.state is
        // 1.
        String dialogText = member.state == 1 ? body + "\n|6|" + LocalizedText.progressLabel + " " + member.progress + "/" + member.progressMax : body;
        layoutTooltip(infoDialog, dialogText);
        infoCharacter = null;
    }

    /**
     * Draws each notice as a full-width row with its text centred at anchor 2, skipping rows
     * outside the visible area.
     */
    public final void paintNotices(Graphics graphics) {
        graphics.setClip(this.listX, this.listY, listWidth, listHeight);
        int offset = -scrollY;
        int i = 0;
        graphics.translate(0, offset);
        while (true) {
            MyVector list = notices;
            if (i >= list.size()) {
                break;
            }
            Notice notice = (Notice) list.elementAt(i);
            int listX = this.listX;
            int listY = this.listY;
            int rowHeight = this.rowHeight;
            int rowY = i * rowHeight + listY;
            int cellWidth = listWidth - 1;
            int cellHeight = rowHeight - 1;
            int screenY = rowY - scrollY;
            if (screenY <= listHeight + listY && screenY >= listY - rowHeight) {
                graphics.setColor(i == selectedIndex ? 16383818 : 15196114);
                graphics.fillRect(listX, rowY, cellWidth, cellHeight);
                Font font = Font.normalFont;
                String title = notice.text;
                int left = this.listX;
                font.drawString(graphics, title, listWidth / 2 + left, rowY + 6, 2);
                // unread notices get a blinking mark
                if (!notice.read && Config.frameCounter % 20 > 10) {
                    // The mark is drawn 10 pixels right of and below the row corner with anchor 3;
                    // frameCount % 20 is 11 to 19 on 9 of every 20 frames.
                    listX += 10;
                    rowY += 10;
                    graphics.drawImage(newMarkImage, listX, rowY, 3);
                }
            }
            i++;
        }
        paintScrollArrows(graphics);
    }

    /**
     * Sizes the list from the player's tabEntries for the current tab at 24 pixels per row, then
     * restores and clamps the saved offset.
     */
    public final void initTabEntries() {
        rowHeight = 24;
        String[][] tabEntries = GameContext.getPlayer().tabEntries;
        int tab = currentTab;
        int max = this.maxScrollY = (rowCount = tabEntries[tab].length) * rowHeight - listHeight;
        int firstIndex = 0;
        if (max < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[tab];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        int scrollY = this.scrollY;
        int maxScrollY = this.maxScrollY;
        if (scrollY > maxScrollY) {
            this.targetScrollY = maxScrollY;
            this.scrollY = maxScrollY;
        }
        selectedIndex = Config.touchScreen ? -1 : firstIndex;
    }

    /**
     * With current null the skill is shown as not learned: the learning cost, then next's damage,
     * power and cooldown. Otherwise it shows current's level, damage, power and cooldown, then the
     * max level text when current.level equals skill.maxLevel, or else the upgrade cost (left out
     * when the template type is 4) and next's damage. So next must be non-null unless current is
     * at max level.
     */
    public final void showSkillInfo(Skill skill, QuickSlot current, QuickSlot next) {
        String text = Strings.join("|0|", skill.name);
        int i = 0;
        while (true) {
            String[] lines = skill.descriptions;
            if (i >= lines.length) {
                break;
            }
            text = StringUtils.appendPair(text, "\n|4|", lines[i]);
            i++;
        }
        String head = StringUtils.append(text, "\n--");
        String result;
        if (current != null) {
            // Every "#" in damageInfo is replaced by the level's param; the power value gets a "%"
            // when valueType is 1.
            String body = StringUtils.appendPair(head + "\n|2|" + LocalizedText.skillLevelText + ": " + current.level, "\n|5|", TimeFormat.replaceAll(skill.damageInfo, "#", String.valueOf(current.param)))
                    + "\n|5|" + LocalizedText.powerValueLabel + current.power + (skill.valueType == 1 ? "%" : "");
            String withCooldown = StringUtils.append(body + "\n|5|" + LocalizedText.cooldownText + ": " + current.getCooldown() + "s", "\n--");
            result = current.level == skill.maxLevel ? StringUtils.appendPair(withCooldown, "\n|0|", LocalizedText.maxLevelReachedText)
                    : StringUtils.appendPair(current.template.type != 4 ? withCooldown + "\n|1|" + LocalizedText.nextLevelRequiredText + Log.formatNumber(next.upgradeCost) + " " + LocalizedText.potentialText : withCooldown, "\n|4|",
                    TimeFormat.replaceAll(skill.damageInfo, "#", String.valueOf(next.param)));
        } else {
            String body = StringUtils.appendPair(StringUtils.appendPair(head, "\n|2|", LocalizedText.notLearntText) + "\n|1|" + LocalizedText.requireText + Log.formatNumber(next.upgradeCost) + " " + LocalizedText.potentialText, "\n|4|",
                    TimeFormat.replaceAll(skill.damageInfo, "#", String.valueOf(next.param))) + "\n|4|" + LocalizedText.powerValueLabel + next.power + (skill.valueType == 1 ? "%" : "");
            result = body + "\n|4|" + LocalizedText.cooldownText + ": " + next.getCooldown() + "s";
        }
        // Skill info uses no item, icon, parts or character, so all are reset and infoIconId is 0.
        selectedItem = null;
        infoPartIds = null;
        infoCharacter = null;
        layoutTooltip(infoDialog = new Dialog(), result);
        infoIconId = 0;
    }

    /**
     * Lines are 15 pixels apart, but the visibility test uses rowHeight from whichever list was
     * last initialised.
     */
    public final void paintTextLines(Graphics graphics) {
        graphics.setClip(listX, this.listY, listWidth, listHeight);
        int offset = -scrollY;
        int i = 0;
        graphics.translate(0, offset);
        for (; i < textLines.length; i++) {
            int listY = this.listY;
            int lineY = i * 15 + listY;
            int screenY = lineY - scrollY;
            if (screenY <= listHeight + listY && screenY >= listY - rowHeight) {
                Font.normalFont.drawString(graphics, textLines[i], listX + 5, lineY + 6, 0);
            }
        }
        paintScrollArrows(graphics);
    }

    /**
     * Builds optionNames: ten base entries, a special entry after the fixed BOSS entry when the
     * player has hasSpecialOption, an extra entry at the end when showExtraOption is on and the
     * clan level is at least 2, and a sound entry last when AudioManager.enabled is true.
     */
    public final void initOptions() {
        // Called before AudioManager.enabled is read below.
        AudioManager.getInstance();
        if (Config.settings.showExtraOption && GameContext.getPlayer().clanInfo != null && GameContext.getPlayer().clanInfo.level >= 2) {
            optionNames = new String[]{LocalizedText.infoOptionText, LocalizedText.mapText, LocalizedText.taskTitle, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.chatText, LocalizedText.optionText, LocalizedText.serverText, LocalizedText.logoutTitle,
                    LocalizedText.extraOptionText};
            if (GameContext.getPlayer().hasSpecialOption) {
                optionNames = new String[]{LocalizedText.infoOptionText, LocalizedText.mapText, LocalizedText.taskTitle, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.specialOptionText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.chatText, LocalizedText.optionText,
                        LocalizedText.serverText, LocalizedText.logoutTitle, LocalizedText.extraOptionText};
            }
        } else {
            optionNames = new String[]{LocalizedText.infoOptionText, LocalizedText.mapText, LocalizedText.taskTitle, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.chatText, LocalizedText.optionText, LocalizedText.serverText, LocalizedText.logoutTitle};
            if (GameContext.getPlayer().hasSpecialOption) {
                optionNames = new String[]{LocalizedText.infoOptionText, LocalizedText.mapText, LocalizedText.taskTitle, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.specialOptionText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.chatText, LocalizedText.optionText,
                        LocalizedText.serverText, LocalizedText.logoutTitle};
            }
        }
        if (AudioManager.enabled) {
            // Copies into an array one longer and puts the sound entry in the last slot; 11 names
            // become 12.
            String[] extended = new String[optionNames.length + 1];
            int i = 0;
            String[] current;
            while (true) {
                current = optionNames;
                if (i >= current.length) {
                    break;
                }
                extended[i] = current[i];
                i++;
            }
            extended[current.length] = LocalizedText.soundText;
            optionNames = extended;
        }
        // Rows are fixed at 24 pixels; 12 options in a 200 pixel list give maxScrollY 88.
        int count = rowCount = optionNames.length;
        rowHeight = 24;
        selectedIndex = Config.touchScreen ? -1 : 0;
        if ((this.maxScrollY = count * 24 - listHeight) < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[currentTab];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        int scrollY = this.scrollY;
        int maxScrollY = this.maxScrollY;
        if (scrollY > maxScrollY) {
            this.targetScrollY = maxScrollY;
            this.scrollY = maxScrollY;
        }
    }

    /**
     * The cost comes from chained ternaries, each falling back to the one before: selectedIndex 0
     * gives baseHp + 1000, 1 gives baseMp + 1000, 2 gives baseDamage * damageMultiplier, 3 gives
     * baseDefense * 100000 + 500000 (baseDefense 3 gives 800000), and any other index gives 0. The
     * option argument then picks the hint line, and options outside 0..3 get only the cost line.
     */
    public final void showUpgradeInfo(int option) {
        // The sums are done in long and then cast to int.
        int hpCost = selectedIndex == 0 ? (int) (GameContext.getPlayer().baseHp + 1000L) : 0;
        int mpCost = selectedIndex == 1 ? (int) (GameContext.getPlayer().baseMp + 1000L) : hpCost;
        int damageCost = selectedIndex == 2 ? GameContext.getPlayer().baseDamage * GameContext.getPlayer().damageMultiplier : mpCost;
        int cost = selectedIndex == 3 ? GameContext.getPlayer().baseDefense * 100000 + 500000 : damageCost;
        String text = "|5|2|" + LocalizedText.costLabel + " " + cost + " " + LocalizedText.potentialText;
        if (option == 0) {
            text = StringUtils.appendPair(text, "\n|5|2|", LocalizedText.gain20HpText);
        }
        if (option == 1) {
            text = StringUtils.appendPair(text, "\n|5|2|", LocalizedText.gain20MpText);
        }
        if (option == 2) {
            text = StringUtils.appendPair(text, "\n|5|2|", LocalizedText.gainPowerPointText);
        }
        String dialogText = option == 3 ? StringUtils.appendPair(text, "\n|5|2|", LocalizedText.gainPowerPointText) : text;
        selectedItem = null;
        infoPartIds = null;
        infoCharacter = null;
        // -1 marks no icon; parts, character and selectedItem are cleared as well, so no item data
        // stays attached to this dialog.
        infoIconId = -1;
        layoutTooltip(infoDialog = new Dialog(), dialogText);
    }
}
