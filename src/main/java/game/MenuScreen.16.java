/*
 * Draws several scrollable list panels inside a clipped viewport and opens detail dialogs for
 * their rows. The init methods set rowHeight and itemCount, then derive maxScroll2 and clamp
 * scrollY to it, starting from the saved offset in rowOffsets[selectedIndex]. The draw methods
 * translate the canvas by -scrollY, skip rows outside the view and shade the row equal to
 * selectedIndex3. The show methods build a multiline string whose lines start with "|n|" prefixes,
 * pass it with a new Dialog to layoutTooltip, and then clear selectedItem.
 */
package game;

public final class MenuScreen implements Callback, MessageListener
{

	/**
	 * Row 0 holds action buttons, row 1 a title, and later rows come from itemSlots, allEntries or
	 * QuestEntry.entries, depending on canScroll, showEntries and showQuests. The canvas is
	 * translated by both scrollX and scrollY. Any exception is printed and swallowed, so the rows
	 * after the failing one are not drawn.
	 */
	public final void drawSelectionRows(CanvasDrawer g)
	{
		String s;
		try
		{
			g.setClip(originX, originY, panelWidth, viewHeight);
			g.translate(-scrollX, -scrollY);
			g.setColor(0);
			// Centres a strip of bottomBound-wide buttons. For example, originX 0, panelWidth 160,
			// three labels and bottomBound 40 give 80 - 60 = 20, so the buttons span 20 to 140.
			int buttonsX = originX + (panelWidth / 2) - (actionLabels.length * bottomBound / 2);
			// When only the two fixed rows exist, subtitleText is drawn in the middle of the view.
			if (itemCount == 2)
			{
				Font.boldFont.drawString(g, subtitleText, originX + panelWidth / 2, originY + 24 + viewHeight / 2 - Font.normalFont.lineHeight / 2, 2);
				if (showQuests && allEntries.size() == 1)
				{
					// Lines are 12 px apart, and the block is centred on the same midpoint, 24 px
					// lower.
					for (int i1 = 0; i1 < Strings.clanOnlyMemberParts.length; i1++)
						Font.normalFont.drawString(g, Strings.clanOnlyMemberParts[i1], originX + panelWidth / 2, originY + 24 + viewHeight / 2 - Strings.clanOnlyMemberParts.length * 12 / 2 + i1 * 12, 2);

				}
			}
			// This runs after the check above, so that check sees itemCount from before this call.
			// With quests there are two fixed rows plus one per quest entry.
			if (showQuests)
				itemCount = 2 + QuestEntry.entries.size();
			for (int row = 0; row < itemCount; row++)
			{
				int rowTop = originY + row * rowHeight;
				int rowH = rowHeight - 1;
				int contentX = originX + 24;
				int contentW = panelWidth - 24;
				// screenY is the row's position after scrolling. Rows that start below the view or
				// end above it are skipped. For example, with originY 0, rowHeight 30 and scrollY
				// 60, row 0 gives -60 < -30 and is skipped, while row 1 gives -30 and is drawn.
				int screenY = rowTop - scrollY;
				if (screenY > originY + viewHeight || screenY < originY - rowHeight)
					continue;
				// row 0 holds the action buttons, row 1 the title, the rest the list
				if (row == 0)
				{
					for (int col = 0; col < actionLabels.length; col++)
					{
						// A button is highlighted only when row 0 is the selected row and its
						// column equals cursorOffset.
						boolean selected = col == cursorOffset && row == selectedIndex3;
						g.setColor(selected ? 16383818 : 15723751);
						g.fillRect(buttonsX + col * bottomBound, rowTop, bottomBound - 1, 23);
						for (int line = 0; line < actionLabels[col].length; line++)
							Font.normalFont.drawString(g, actionLabels[col][line], buttonsX + col * bottomBound + bottomBound / 2, originY + line * 11, 2);

					}

				} else
				if (row == 1)
				{
					g.setColor(row != selectedIndex3 ? 15196114 : 16383818);
					g.fillRect(originX, rowTop, panelWidth, rowH);
					if (titleText != null)
						Font.normalFont.drawString(g, titleText, originX + panelWidth / 2, rowTop + 6, 2);
				} else
				{
					if (canScroll)
					{
						if (itemSlots != null && itemSlots.length != 0)
						{
							g.setColor(row != selectedIndex3 ? 15196114 : 16383818);
							g.fillRect(contentX, rowTop, contentW, rowH);
							g.setColor(row != selectedIndex3 ? 9993045 : 9541120);
							g.fillRect(originX, rowTop, 24, rowH);
							// The two fixed rows come first, so list row 2 maps to slot 0.
							// itemSlots must hold at least itemCount - 2 entries.
							int idx = row - 2;
							if (IconCache.isCached(itemSlots[idx].iconId))
							{
								if (IconCache.get((short)itemSlots[idx].iconId).iconIds != null)
									IconDrawer.drawIcon(IconCache.get((short)itemSlots[idx].iconId).iconIds[0], 12 + originX, rowTop + rowH / 2, 0, 3, g);
							} else
							{
								// When the icon is not cached, a request is made with a new
								// IconCache carrying only the id, and this frame draws the row
								// without its icon.
								IconCache ic = new IconCache();
								ic.id = itemSlots[idx].iconId;
								if (!IconCache.isCached(ic.id))
									IconCache.request(ic);
							}
							// Names longer than 17 characters are cut to 17 and followed by "...".
							// A 20-character name therefore shows as 17 characters plus the dots.
							s = itemSlots[idx].name.length() <= 17 ? itemSlots[idx].name : (
								itemSlots[idx].name.substring(0, 17) + "...");
							Font.boldGreenFont.drawString(g, s, 29 + originX, rowTop, 0);
							Font.fontBlue.drawString(g, itemSlots[idx].description, 29 + originX, rowTop + 11, 0);
							// Right-aligned (mode 1) at originX + panelWidth - 5, since contentW
							// is panelWidth - 24.
							Font.boldFont.drawString(g, (new StringBuilder()).append(itemSlots[idx].amount).append("/").append(itemSlots[idx].maxAmount).toString(), originX + 24 + contentW - 5, rowTop, 1);
						}
					} else if (showEntries)
					{
						g.setColor(row != selectedIndex3 ? 15196114 : 16383818);
						g.fillRect(contentX, rowTop, contentW, rowH);
						g.setColor(row != selectedIndex3 ? 9993045 : 9541120);
						g.fillRect(originX, rowTop, 24, rowH);
						Entry e;
						// A non-null filteredEntries takes precedence over allEntries for the row
						// lookup.
						if (filteredEntries != null)
							e = (Entry)filteredEntries.elementAt(row - 2);
						else
							e = (Entry)allEntries.elementAt(row - 2);
						if (e.icon != -1)
						{
							IconDrawer.drawIcon(e.icon, originX, rowTop, 0, 0, g);
						} else
						{
							// Without an icon, the head part's frame is drawn using the index
							// stored in partFrameIndexes[0][0][0], shifted by that frame's own
							// offsets.
							FrameData fd = Assets.partGroups[e.headPart].FRAME_DATA[GameContext.partFrameIndexes[0][0][0]];
							IconDrawer.drawIcon(fd.imageId, originX + fd.offsetX, rowTop + 3 + fd.offsetY, 0, 0, g);
						}
						// The canvas is translated by -scrollY, so adding scrollY here keeps this
						// clip on the visible view for the text drawn next.
						g.setClip(originX, originY + scrollY, panelWidth, viewHeight);
						Font f2 = Font.normalFont;
						// Tiers 0, 1 and 2 choose their own font, and any other tier keeps
						// normalFont.
						if (e.tier == 0)
							f2 = Font.boldRedFont;
						else
						if (e.tier == 1)
							f2 = Font.boldBlueFont;
						else
						if (e.tier == 2)
							f2 = Font.boldGreenFont;
						f2.drawString(g, e.name, originX + 29, rowTop, 0);
						Font.fontBlue.drawString(g, (new StringBuilder()).append(Strings.infoLabel).append(": ").append(e.info).toString(), originX + 29, rowTop + 11, 0);
						IconDrawer.drawIcon(7223, originX + 24 + contentW - 7, rowTop + 12, 0, 3, g);
						Font.boldFont.drawString(g, (new StringBuilder()).append("").append(e.points).toString(), originX + 24 + contentW - 15, rowTop + 6, 1);
					} else if (showQuests && QuestEntry.entries.size() != 0)
					{
						// For a quest row that has options, the background highlight is suppressed
						// and the button under cursorOffset is highlighted instead.
						QuestEntry o = (QuestEntry)QuestEntry.entries.elementAt(row - 2);
						g.setColor(row != selectedIndex3 || o.options != null ? 15196114 : 16383818);
						g.fillRect(originX, rowTop, panelWidth, rowH);
						o.draw(originX, rowTop, g);
						if (o.options != null)
						{
							// Option buttons are 40 px wide and sit against the right edge with a
							// 2 px margin. For example, originX 0, panelWidth 176 and two options
							// give 94, with buttons centred at 114 and 154.
							int optsX = (originX + panelWidth) - 2 - o.options.length * 40;
							for (int i1 = 0; i1 < o.options.length; i1++)
								if (i1 == cursorOffset && row == selectedIndex3)
								{
									g.drawSprite(Assets.selectedButton, optsX + i1 * 40 + 20, rowH / 2 + rowTop, 3);
									Font.boldGreenFont.drawString(g, o.options[i1], optsX + i1 * 40 + 20, rowTop + 6, 2);
								} else
								{
									g.drawSprite(Assets.button, optsX + i1 * 40 + 20, rowH / 2 + rowTop, 3);
									Font.normalFont.drawString(g, o.options[i1], optsX + i1 * 40 + 20, rowTop + 6, 2);
								}

						}
					}
				}
			}

			paintScrollArrows(g);

		}

		catch (Exception _ex)
		{
			_ex.printStackTrace();
		}
	}


	/**
	 * Sizes the list as items plus quick slots at 30 px per row. Unlike the other init methods, an
	 * offset beyond maxScroll2 resets to 0 rather than clamping. For example, 10 rows of 30 px
	 * with viewHeight 120 give a maximum of 180, and a saved offset of 200 becomes 0.
	 */
	public final void initTabScroll()
	{
		rowHeight = 30;
		SpriteData2 tmp[] = GameContext.current().items;
		QuickSlot tmp2[] = GameContext.current().quickSlots;
		itemCount = tmp.length + tmp2.length;
		// The maximum scroll is the content height minus the view height, floored at 0 below.
		maxScroll2 = -viewHeight + itemCount * rowHeight;
		scrollMin = rowOffsets[selectedIndex];
		scrollY = scrollMin;
		if (maxScroll2 < 0)
			maxScroll2 = 0;
		if (scrollMin < 0)
		{
			scrollMin = 0;
			scrollY = 0;
		}
		if (scrollY > maxScroll2)
		{
			scrollMin = 0;
			scrollY = 0;
		}
		// With reduced motion no row starts highlighted (-1); otherwise the first row does.
		selectedIndex3 = Config.touchScreen ? -1 : 0;
	}

	/**
	 * Wraps the description to panelWidth - 60 and adds the item's stats below a "--" line.
	 * hoverIndex becomes the first icon id of the item's cached icon. Exceptions are printed and
	 * swallowed, so the steps after a failing one do not run.
	 */
	public final void showItemDetail(ItemEntry detail)
	{
		try
		{
			String s = "|0|" + detail.name;
			String arr[] = Font.normalFont.splitLines(detail.description, panelWidth - 60);
			for (int i = 0; i < arr.length; i++)
				s = s + "\n|2|" + arr[i];

			s = s + "\n--";
			s = s + "\n|7|" + Strings.primaryLabel + ": " + detail.primaryValue;
			s = s + "\n|1|" + Strings.valueLabel + ": " + detail.value;
			s = s + "\n|4|" + Strings.amountLabel + ": " + detail.amount + "/" + detail.maxAmount;
			s = s + "\n|4|" + Strings.extraLabel + ": " + detail.extraValue;
			s = s + "\n|4|" + Strings.dateLabel + ": " + TimeFormat.formatDate(detail.date);
			activeMenu = new Dialog();
			layoutTooltip(activeMenu, s);
			hoverIndex = IconCache.get((short)detail.iconId).iconIds[0];
			selectedItem = null;
		}

		catch (Exception _ex)
		{
			_ex.printStackTrace();
		}
	}


	/**
	 * Only a vertical translation is applied here. An empty queue shows buttonLabels centred at 14
	 * px spacing. Otherwise there is one row per queue element plus a footer row.
	 */
	public final void drawActionQueue(CanvasDrawer g)
	{
		g.setColor(0xff0000);
		g.setClip(originX, originY, panelWidth, viewHeight);
		g.translate(0, -scrollY);
		SafeVector vect = actionQueue;
		if (vect.size() == 0)
		{
			if (buttonLabels != null)
			{
				for (int i = 0; i < buttonLabels.length; i++)
					Font.normalFont.drawString(g, buttonLabels[i], originX + panelWidth / 2, (originY + viewHeight / 2 - buttonLabels.length * 14 / 2) + i * 14 + 5, 2);

			}
		} else
		{
			// The loop runs one row past the last element so that the footer is reached.
			for (int row = 0; row < vect.size() + 1; row++)
			{
				int rowTop = originY + row * rowHeight;
				int textX = originX + 36;
				int iconY = rowTop;
				int contentW = panelWidth - 36;
				int rowH = rowHeight - 1;
				int screenY = rowTop - scrollY;
				if (screenY > originY + viewHeight || screenY < originY - rowHeight)
					continue;
				// the extra last row is the footer button
				if (row == vect.size())
				{
					if (vect.size() > 0)
					{
						// The highlight fill needs both a selected row and no reduced motion. The
						// selected sprite is also shown under reduced motion, but only when
						// activeTab is 1.
						if (!Config.touchScreen && row == selectedIndex3)
						{
							g.setColor(16383818);
							g.fillRect(originX, rowTop, panelWidth, rowHeight + 1);
						}
						if (row == selectedIndex3 && activeTab == 1 || !Config.touchScreen && row == selectedIndex3)
						{
							g.drawSprite(Assets.selectedWideButton, panelWidth / 2 + originX, rowH / 2 + iconY + 1, 3);
							Font.boldGreenFont.drawString(g, Strings.footerLabel, originX + panelWidth / 2, (rowH / 2 + iconY) - 4, 2);
						}
						else
						{
							g.drawSprite(Assets.wideButton, panelWidth / 2 + originX, rowH / 2 + iconY + 1, 3);
							Font.normalFont.drawString(g, Strings.footerLabel, originX + panelWidth / 2, (rowH / 2 + iconY) - 4, 2);
						}
					}
					continue;
				}
				g.setColor(row != selectedIndex3 ? 15196114 : 16383818);
				g.fillRect(textX, iconY, contentW, rowH);
				// This is the default icon-cell shade. An option with template id 72 and a
				// positive param may replace it with the color that colorOf returns for that
				// param's icon index, unless the result is -1. The last such option wins.
				g.setColor(row != selectedIndex3 ? 9993045 : 9541120);
				SpriteData2 s = (SpriteData2)vect.elementAt(row);
				if (s != null)
				{
					for (int i1 = 0; i1 < s.options.length;i1++)
					{
						if (s.options[i1].template.id != 72 || s.options[i1].param <= 0)
							continue;
						byte b0 = tableIndex(s.options[i1].param);
						if (colorOf(b0) != -1)
							g.setColor(colorOf(b0));
					}

				}
				g.fillRect(originX, iconY, 34, rowH);
				if (s != null)
				{
					Font fc = Font.boldFont;
					String s1 = "";
					if (s.options != null)
					{
						// The name suffix comes from the last option with template id 72.
						for (int i1 = 0; i1 < s.options.length; i1++)
							if (s.options[i1].template.id == 72)
								s1 = StringConcat.surround(" [+", s.options[i1].param, "]");

						// Options with template id 41 and param 1 to 4 pick the name font through
						// fontFor (0, 8, 2, 7). Any other param keeps boldFont.
						for (int i1 = 0; i1 < s.options.length; i1++)
							if (s.options[i1].template.id == 41)
								switch (s.options[i1].param)
								{
								case 1:
									fc = fontFor(0);
									break;

								case 3:
									fc = fontFor(8);
									break;

								case 2:
									fc = fontFor(2);
									break;

								case 4:
									fc = fontFor(7);
									break;
								}

					}
					String s2 = "";
					byte b0 = 0;
					// A negative remaining value switches the description line to fontRed,
					// except for template type 5.
					if (s.remaining < 0 && s.template.type != 5)
						b0 = 1;
					Font fd = Font.fontBlue;
					if (b0 == 1)
						fd = Font.fontRed;
					fc.drawString(g, StringUtils.concat(s.template.name, s1), originX + 41, iconY + 1, 0);
					// The description joins the getText() of every option except those with
					// template ids 102 and 107, separated by commas.
					if (s.options != null)
					{
						if (s.options.length > 0)
							if (s.options[0] != null && s.options[0].template.id != 102 && s.options[0].template.id != 107)
								s2 = StringConcat.concat("", s.options[0].getText());
						if (s.options.length > 1)
						{
							for (int i1 = 1; i1 < s.options.length; i1++)
								if (s.options[i1] != null && s.options[i1].template.id != 102 && s.options[i1].template.id != 107)
									s2 = StringUtils.concat3(s2, ",", s.options[i1].getText());

						}
						fd.drawString(g, s2, originX + 41, iconY + 11, 0);
					}
					IconDrawer.drawIcon(s.template.iconId, originX + 17, rowH / 2 + iconY, 0, 3, g);
					if (s.options != null)
					{
						// All overlay icons are drawn first and the effect icons afterwards, so
						// effects paint on top.
						for (int i1 = 0; i1 < s.options.length; i1++)
							drawOptionOverlay(s.options[i1].template.id, originX, iconY, rowH, g);

						for (int i2 = 0; i2 < s.options.length; i2++)
							drawOptionParamEffect(s.options[i2].template.id, s.options[i2].param, originX, iconY, rowH, g);

					}
					// The count is shown only above 1, right-aligned at the icon cell's right edge
					// and bottom.
					if (s.quantity > 1)
						Font.lightFont.drawString(g, "" + s.quantity, originX + 34, (iconY + rowH) - Font.lightFont.lineHeight, 1);
				}
			}

			paintScrollArrows(g);
		}
	}

	/**
	 * Uses one 24 px row per label and clamps the offset into [0, maxScroll2]. For example, 8
	 * labels with viewHeight 120 give 192 - 120 = 72, so a saved offset of 100 becomes 72.
	 */
	public final void initLabelScroll()
	{
		itemCount = labels.length;
		rowHeight = 24;
		selectedIndex3 = Config.touchScreen ? -1 : 0;
		maxScroll2 = itemCount * 24 - viewHeight;
		if (maxScroll2 < 0)
			maxScroll2 = 0;
		scrollMin = rowOffsets[selectedIndex];
		scrollY = scrollMin;
		if (scrollMin < 0)
		{
			scrollMin = 0;
			scrollY = 0;
		}
		if (scrollY > maxScroll2)
		{
			scrollMin = maxScroll2;
			scrollY = maxScroll2;
		}
	}

	/**
	 * The tier picks both the prefix and the label of the second line: 2 gives amountLabel, 1
	 * secondaryLabel, 0 primaryLabel, and anything else an empty label. The head, body and leg
	 * parts are stored in highlightColors, and both selectedItem and activeSelection are cleared.
	 */
	public final void showEntryDetail(Entry detail)
	{
		String s = StringConcat.concat("|0|1|", detail.name);
		s = StringUtils.concat3(s, detail.tier == 2 ? "\n|0|1|" : (detail.tier == 1 ? "\n|1|1|" : (detail.tier == 0 ? "\n|7|1|" : "\n|2|1|")), detail.tier == 0 ? Strings.primaryLabel : (detail.tier == 1 ? Strings.secondaryLabel : ( detail.tier == 2 ? Strings.amountLabel : "")));
		s = StringConcat.concatAll(s, "\n|2|1|", Strings.infoLabel, ": ", detail.info);
		s = StringUtils.concat(s, "\n--");
		s = s + "\n|5|" + Strings.pointsLabel + ": " + detail.points;
		s = s + "\n|5|" + Strings.countLabel + ": " + detail.count;
		s = s + "\n|4|" + Strings.rateLabel + ": " + detail.rate + Strings.unitSuffix;
		s = s + "\n|4|" + Strings.bonusLabel + ": " + detail.bonus + Strings.unitSuffix;
		s = StringConcat.concatAll(s, "\n|6|", Strings.noteLabel, ": ", detail.note);
		activeMenu = new Dialog();
		layoutTooltip(activeMenu, s);
		highlightColors = (new int[] {
			detail.headPart, detail.bodyPart, detail.legPart
		});
		selectedItem = null;
		activeSelection = null;
	}

	/**
	 * With itemCount 0 only emptyListText is drawn and the method returns before the scroll
	 * arrows. Rows are read from characterEntries while itemCount comes from
	 * collectionItems.size(), so characterEntries must hold at least that many entries. Rows are
	 * not culled here, and active entries use boldBlueFont while inactive ones use normalFont.
	 */
	public final void drawSkillRows(CanvasDrawer g)
	{
		g.setClip(originX, originY, panelWidth, viewHeight);
		g.translate(0, -scrollY);
		g.setColor(0);
		if (itemCount == 0)
		{
			Font.boldFont.drawString(g, Strings.emptyListText, originX + panelWidth / 2, originY + viewHeight / 2 - Font.normalFont.lineHeight / 2, 2);
			return;
		}
		for (int i = 0; i < itemCount; i++)
		{
			int rowTop = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			int contentX = originX + 24;
			int contentW = panelWidth - 24;
			g.setColor(i != selectedIndex3 ? 15196114 : 16383818);
			g.fillRect(contentX, rowTop, contentW, rowH);
			g.setColor(i != selectedIndex3 ? 9993045 : 9541120);
			g.fillRect(originX, rowTop, 24, rowH);
			SkillEntry o = (SkillEntry)characterEntries.elementAt(i);
			if (o.character.avatarIcon != -1)
				IconDrawer.drawIcon(o.character.avatarIcon, originX, rowTop, 0, 0, g);
			else
			{
				FrameData fd = Assets.partGroups[o.character.headPart].FRAME_DATA[GameContext.partFrameIndexes[0][0][0]];
				IconDrawer.drawIcon(fd.imageId, originX + fd.offsetX, rowTop + 3 + fd.offsetY, 0, 0, g);
			}
			g.setClip(originX, originY + scrollY, panelWidth, viewHeight);
			if (o.active)
			{
				Font.boldBlueFont.drawString(g, o.character.name, originX + 29, rowTop, 0);
				Font.fontBlue.drawString(g, o.info, originX + 29, rowTop + 11, 0);
			} else
			{
				Font.normalFont.drawString(g, o.character.name, originX + 29, rowTop, 0);
				Font.normalFont.drawString(g, o.info, originX + 29, rowTop + 11, 0);
			}
		}

		paintScrollArrows(g);
	}

	/**
	 * Sizes the list from collectionItems at 24 px per row and clamps the saved offset into [0,
	 * maxScroll2], as initLabelScroll does.
	 */
	public final void initSkillScroll()
	{
		rowHeight = 24;
		itemCount = collectionItems.size();
		maxScroll2 = -viewHeight + itemCount * rowHeight;
		if (maxScroll2 < 0)
			maxScroll2 = 0;
		scrollMin = rowOffsets[selectedIndex];
		scrollY = scrollMin;
		if (scrollMin < 0)
		{
			scrollMin = 0;
			scrollY = 0;
		}
		if (scrollY > maxScroll2)
		{
			scrollMin = maxScroll2;
			scrollY = maxScroll2;
		}
		selectedIndex3 = Config.touchScreen ? -1 : 0;
	}

	/**
	 * The status line uses onlineText or offlineText according to active. The entry's character is
	 * kept in activeSelection after the dialog opens.
	 */
	public final void showChatDetail(SkillEntry detail)
	{
		String s = StringUtils.concat(StringConcat.concat("|0|1|", detail.character.name), "\n");
		if (detail.active)
			s = StringUtils.concat3(s, "|4|1|", Strings.onlineText);
		else
			s = StringUtils.concat3(s, "|3|1|", Strings.offlineText);
		s = StringUtils.concat(s, "\n--");
		s = s + "\n|5|" + Strings.infoLabel + ": " + detail.info;
		activeMenu = new Dialog();
		layoutTooltip(activeMenu, s);
		activeSelection = detail.character;
		selectedItem = null;
	}

	public static Backdrop stateIcon;
	public static final Backdrop cursorIcon;
	public static final Backdrop diamondIcon;
	public static final Backdrop arrowIcon;
	public static final int colorTable[];
	/**
	 * Column of the highlighted button in row 0, or of the highlighted option on a quest row.
	 */
	public int cursorOffset;
	public boolean drawBorder;
	public boolean canScroll;
	public boolean showQuests;
	public int selectedIndex;
	public boolean showEntries;
	public boolean awaitingRelease;
	public int itemCount;
	public boolean inputActive;
	public ItemEntry itemSlots[];
	public SafeVector filteredEntries;
	public SafeVector allEntries;
	public int counter;
	public boolean finished;
	public short cursorY;
	public short slotCodes[];
	public int dragStart;
	/**
	 * Pixel height of one row, including the 1 px gap left below each drawn row.
	 */
	public int rowHeight;
	public String buttonLabels[];
	public Backdrop spriteAtlas;
	/**
	 * Width of one action button in row 0 of drawSelectionRows.
	 */
	public int bottomBound;
	public int scrollMin;
	/**
	 * Vertical scroll in pixels, kept within [0, maxScroll2] by the init methods.
	 */
	public int scrollY;
	public int lastRow;
	public int maxScroll2;
	/**
	 * Saved scroll offset per selectedIndex, used as the starting point of each init method.
	 */
	public int rowOffsets[];
	public int lastIndex;
	public boolean moving;
	public int scrollSpeed;
	public int scrollX;
	public int lastCommand;
	public int markerX;
	public int itemSpacing;
	public int originX;
	public int originY;
	public int minScrollY;
	public int panelWidth;
	public int viewHeight;
	public GameContext activeSelection;
	public Dialog activeMenu;
	public int hoverIndex;
	public boolean closing;
	public int maxY;
	public int highlightColors[];
	public int maxY2;
	public boolean dirty;
	/**
	 * Row index to highlight; -1 highlights none.
	 */
	public int selectedIndex3;
	/**
	 * Rows for drawActionQueue. Elements are cast to SpriteData2, and null elements draw only
	 * their background.
	 */
	public final SafeVector actionQueue = new SafeVector();
	public int pageIndex = 0;
	public byte activeMenuIndex = -1;
	public final SafeVector collectionItems;
	public final SafeVector characterEntries;
	public int scrollOffset;
	public int activeTab;
	public String actionLabels[][];
	public String titleText;
	public String subtitleText;
	public String labels[];
	public final int rowColors[];
	public byte activeMenuIndex2;
	public SpriteData2 selectedItem;
}
