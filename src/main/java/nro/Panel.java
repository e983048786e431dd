/*
 * Draws and drives a scrollable list panel in several views: a two-sided trade list with an amount
 * row and lock and accept rows, a tabbed inventory of bag and box items, a block of player stats,
 * and a ranking or request list. Every list painter uses the same shared geometry: originX,
 * originY, panelWidth, viewHeight, rowHeight and rowCount. They also share scrollY, which shifts
 * the canvas, and selectedRow, which highlights one row. setupRows resets that geometry for a
 * record list. performSelection then acts on the chosen row, either by sending a request message
 * or by opening a ranking menu with detail text. openInput prepares the shared input dialog.
 */
package nro;

import java.util.Vector;

public final class Panel implements Callback, MessageListener {
   public static final Backdrop overlayIcon;
   /**
    * Drawn centred in the 34-pixel icon column of the trade amount row.
    */
   public static final Backdrop coinIcon;
   public static final Backdrop avatarFrame;
   public static final Backdrop arrowIcon;
   public static final int[] highlightColors;
   /**
    * When true, the own-side lock row in paintTradeItems is only a filled bar, with no button and
    * no status text.
    */
   public boolean finished;
   public String requestName;
   public int currentTab;
   public GameSession inputDialog;
   public boolean dirty;
   public boolean askConfirm;
   public int[] columnSelections;
   public boolean closing;
   /**
    * showChat forwards text to actors only while this is below 3.
    */
   public int chatLevel;
   /**
    * Number of rows painted. In the trade view the last three rows are the amount row, the lock
    * row and the accept row.
    */
   public int rowCount;
   public boolean canScroll;
   public int counter;
   public short selectedItemId;
   public boolean active;
   public int panelX;
   public short[] slotCodes;
   public int kind;
   public Backdrop backIcon;
   /**
    * Row pitch in pixels; setupRows sets it to 24. Each row is filled one pixel shorter than this,
    * which leaves a gap line between rows.
    */
   public int rowHeight;
   public int cellWidth;
   public int tabWidth;
   public int hoverIndex;
   public int targetScrollY;
   /**
    * Current vertical scroll offset. Painters translate the canvas by its negative and also
    * subtract it when testing whether a row is on screen.
    */
   public int scrollY;
   /**
    * Largest scroll offset; setupRows sets it to rowCount times rowHeight minus viewHeight, and
    * never lets it go below zero.
    */
   public int maxScroll;
   /**
    * Selects what performSelection does: send the selected row to the server, or open the ranking
    * menu.
    */
   public boolean requestMode;
   public int offsetX;
   public int offsetY;
   public int originX;
   public int lastCommand;
   public int originY;
   public int scrollSpeed;
   public int panelWidth;
   public int viewHeight;
   public GameContext viewedPlayer;
   public Dialog detailPanel;
   public boolean localMode;
   public int scrollOffset;
   public boolean inputActive;
   /**
    * Amount shown in the trade amount row for the own side; partnerAmount is shown for the other
    * side.
    */
   public int ownAmount;
   public int[] previewParts;
   public int partnerAmount;
   /**
    * Lock state of the trade. While set, item and amount rows are drawn in the flat colour
    * 13748667 in place of any selection or tier colour.
    */
   public boolean locked;
   public boolean accepted;
   /**
    * Index of the highlighted row. On touch screens setupRows starts it at -1, so no row is
    * highlighted.
    */
   public int selectedRow;
   public final SafeVector itemList = new SafeVector();
   public byte lastAction = -1;
   /**
    * Its first dimension sets how many column selections initColumns allocates.
    */
   public final String[][][] cells;
   /**
    * Items listed on the partner side of the trade; the row index is used directly as the element
    * index.
    */
   public final SafeVector partnerItems;
   public final SafeVector ownItems;
   public final SafeVector rankingEntries;
   public int screenX;
   public int screenY;
   public String[] labels;
   public final int[] rowColors;
   public byte pageState;
   public SpriteData2 selectedItem;

   /**
    * Rows 0 to rowCount-4 are items, rowCount-3 is the amount row, rowCount-2 the lock row and
    * rowCount-1 the accept row. For example, with rowCount 5, rows 0 and 1 are items, row 2 is the
    * amount, row 3 is lock and row 4 is accept.
    */
   public final void paintTradeItems(CanvasDrawer g, boolean ownSide) {
      g.setColor(16711680);
      g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
      g.translate(0, -this.scrollY);
      SafeVector items = ownSide ? this.ownItems : this.partnerItems;

      for (int row = 0; row < this.rowCount; row++) {
         int rows = this.rowCount;
         int left = this.originX;
         int contentX = left + 36;
         int top = this.originY;
         int height = this.rowHeight;
         int rowY = row * height + top;
         int width = this.panelWidth;
         int contentWidth = width - 36;
         int cellHeight = height - 1;
         int screenRowY = rowY - this.scrollY;
         // Only rows near the view are drawn. With top 50, height 24 and viewHeight 200, a row is
         // painted when its scrolled y lies between 26 and 250.
         if (screenRowY <= this.viewHeight + top && screenRowY >= top - height) {
            int bgColor = 15196114;
            if (row == rows - 1) {
               if (ownSide) {
                  g.setColor(15196114);
                  g.fillRect(left, rowY, this.panelWidth, cellHeight);
                  // Before the own side locks, the accept row shows only centred status text and
                  // has no button.
                  if (!this.locked) {
                     if (!this.accepted) {
                        Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.waitingSuffix), this.panelWidth / 2 + this.originX, cellHeight / 2 + rowY - 4, 2);
                     } else {
                        Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.doneSuffix), this.panelWidth / 2 + this.originX, cellHeight / 2 + rowY - 4, 2);
                     }
                  } else if (this.accepted) {
                     g.setColor(15196114);
                     g.fillRect(left, rowY, this.panelWidth, cellHeight);
                     g.drawSprite(row == this.selectedRow ? Assets.buttonPressedImage : Assets.buttonImage, this.originX + this.panelWidth - 5, rowY + 2, 24);
                     (row == this.selectedRow ? Font.boldFont : Font.normalFont).drawString(g, LocalizedText.okText, this.originX + this.panelWidth - 22, rowY + 7, 2);
                     Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.doneSuffix), this.originX + 5, cellHeight / 2 + rowY - 4, 0);
                  } else {
                     Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.waitingSuffix), this.panelWidth / 2 + this.originX, cellHeight / 2 + rowY - 4, 2);
                  }
               }
            } else if (row == rows - 2) {
               if (ownSide) {
                  g.setColor(15196114);
                  g.fillRect(left, rowY, this.panelWidth, cellHeight);
                  // When finished, the bar is filled but no button and no text are drawn.
                  if (!this.finished) {
                     // The same button slot toggles its label between lock and unlock, depending
                     // on the locked flag.
                     if (!this.locked) {
                        g.drawSprite(row == this.selectedRow ? Assets.buttonPressedImage : Assets.buttonImage, this.originX + this.panelWidth - 5, rowY + 2, 24);
                        (row == this.selectedRow ? Font.boldFont : Font.normalFont).drawString(g, LocalizedText.lockText, this.originX + this.panelWidth - 22, rowY + 7, 2);
                        Font.normalFont.drawString(g, LocalizedText.lockText.concat(LocalizedText.waitingSuffix), this.originX + 5, cellHeight / 2 + rowY - 4, 0);
                     } else {
                        g.drawSprite(row == this.selectedRow ? Assets.buttonPressedImage : Assets.buttonImage, this.originX + this.panelWidth - 5, rowY + 2, 24);
                        (row == this.selectedRow ? Font.boldFont : Font.normalFont).drawString(g, LocalizedText.unlockText, this.originX + this.panelWidth - 22, rowY + 7, 2);
                        Font.normalFont.drawString(g, LocalizedText.lockText.concat(LocalizedText.doneSuffix), this.originX + 5, cellHeight / 2 + rowY - 4, 0);
                     }
                  }
               } else if (!this.accepted) {
                  Font.normalFont.drawString(g, LocalizedText.transactionNotLockedText, width / 2 + left, cellHeight / 2 + rowY - 4, 2);
               } else {
                  Font.normalFont.drawString(g, LocalizedText.transactionLockedText, width / 2 + left, cellHeight / 2 + rowY - 4, 2);
               }
            } else {
               // After subtracting 3, rows equals the amount row index, so every lower row is an
               // item row.
               rows -= 3;
               if (row == rows) {
                  // amount row shown above the two button rows
                  if (this.locked) {
                     bgColor = 13748667;
                  } else if (row == this.selectedRow) {
                     bgColor = 16383818;
                  }

                  g.setColor(bgColor);
                  g.fillRect(contentX, rowY, contentWidth, cellHeight);
                  g.setColor(this.locked ? 13748667 : row == this.selectedRow ? 7300181 : 9993045);
                  g.fillRect(left, rowY, 34, cellHeight);
                  int centerY = cellHeight / 2 + rowY;
                  g.drawSprite(coinIcon, left + 17, centerY, 3);
                  String amount = TextUtil.formatNumber(ownSide ? this.ownAmount : this.partnerAmount) + " " + LocalizedText.goldText;
                  int textX = left + 41;
                  Font.normalFont.drawString(g, amount, textX, rowY + 11, 0);
                  Font.boldFont.drawString(g, LocalizedText.transactionAmountText, textX, rowY, 0);
               } else {
                  // An empty item list makes the method return at the first item row, so no
                  // further rows are painted in that call.
                  if (items.size() == 0) {
                     return;
                  }

                  if (this.locked) {
                     bgColor = 13748667;
                  } else if (row == this.selectedRow) {
                     bgColor = 16383818;
                  }

                  g.setColor(bgColor);
                  g.fillRect(contentX, rowY, contentWidth, cellHeight);
                  g.setColor(this.locked ? 13748667 : row == this.selectedRow ? 9541120 : 9993045);
                  SpriteData2 item = (SpriteData2) items.elementAt(row);
                  if (item != null) {
                     // The icon column colour comes from the option with template id 72. A
                     // positive param is turned into a tier by tableIndex, and colorOf gives the
                     // colour unless it returns -1. If several options match, the last one sets
                     // the colour.
                     for (int k = 0; k < (item.entries == null ? 0 : item.entries.length); k++) {
                        ItemOption option = item.entries[k];
                        if (option.template.id == 72) {
                           int param = option.param;
                           if (param > 0) {
                              byte level = tableIndex(param);
                              if (colorOf(level) != -1) {
                                 g.setColor(this.locked ? 13748667 : colorOf(level));
                              }
                           }
                        }
                     }
                  }

                  g.fillRect(left, rowY, 34, cellHeight);
                  if (item != null) {
                     Font font = Font.normalFont;
                     String optionText = "";
                     String suffix = "";
                     if (item.entries != null) {
                        for (int k = 0; k < item.entries.length; k++) {
                           ItemOption option = item.entries[k];
                           // Option 72 adds a " [+param]" suffix to the name. For example, param 5
                           // gives " [+5]".
                           if (option.template.id == 72) {
                              suffix = " [+" + option.param + "]";
                           }

                           if (option.template.id == 41) {
                              // Grade 1 to 4 picks the name font through fontFor(0), fontFor(2),
                              // fontFor(8) or fontFor(7). Any other grade keeps normalFont.
                              int grade = option.param;
                              if (grade == 1) {
                                 font = fontFor(0);
                              } else if (grade == 2) {
                                 font = fontFor(2);
                              } else if (grade == 3) {
                                 font = fontFor(8);
                              } else if (grade == 4) {
                                 font = fontFor(7);
                              }
                           }
                        }
                     }

                     String title = item.info.name + suffix;
                     int textX = left + 41;
                     font.drawString(g, title, textX, rowY + 1, 0);
                     if (item.entries != null) {
                        if (item.entries.length > 0) {
                           ItemOption first = item.entries[0];
                           if (first != null) {
                              // The subtitle always starts with the first option here, even one
                              // with id 102 or 107. Every later option is appended after a comma
                              // unless its id is 102 or 107.
                              optionText = "" + first.describe();
                           }
                        }

                        Font optionFont = Font.fontBlue;
                        // A negative remaining count switches the subtitle to the warning font,
                        // except for items whose template type is 5.
                        if (item.remaining < 0 && item.info.type != 5) {
                           optionFont = Font.fontRed;
                        }

                        if (item.entries.length > 1) {
                           for (int k = 1; k < item.entries.length; k++) {
                              ItemOption option = item.entries[k];
                              if (option != null) {
                                 int optionId = option.template.id;
                                 if (optionId != 102 && optionId != 107) {
                                    optionText = optionText + "," + option.describe();
                                 }
                              }
                           }
                        }

                        optionFont.drawString(g, optionText, textX, rowY + 11, 0);
                     }

                     // The item icon is centred in the 34-pixel column, at left+17 and the
                     // vertical middle of the row.
                     IconPainter.drawIcon(item.info.iconId, left + 17, cellHeight / 2 + rowY, 0, 3, g);
                     if (item.entries != null) {
                        // Option icons are drawn for every option first. Option levels are drawn
                        // in a second pass, so they land on top of the icons.
                        for (int k = 0; k < item.entries.length; k++) {
                           this.drawOptionOverlay(item.entries[k].template.id, left, rowY, cellHeight, g);
                        }

                        for (int k = 0; k < item.entries.length; k++) {
                           ItemOption option = item.entries[k];
                           drawOptionParamEffect(option.template.id, option.param, left, rowY, cellHeight, g);
                        }
                     }

                     int quantity = item.quantity;
                     // The quantity appears only for stacks above 1. It is drawn at the right edge
                     // of the icon column, one font height above the row bottom.
                     if (quantity > 1) {
                        Font small = Font.lightFont;
                        small.drawString(g, "" + quantity, left + 34, rowY + cellHeight - small.lineHeight, 1);
                     }
                  }
               }
            }
         }
      }

      // Runs after all rows, to close the list drawing that began with the clip and translate
      // above.
      this.paintScrollArrows(g);
   }

   /**
    * Screen position is the global base plus this panel's offsets. Every column selection starts
    * at -1, and the cells array must already be set because its length sizes the array.
    */
   public final void initColumns() {
      this.screenX = Config.panelX + this.offsetX;
      this.screenY = Config.panelY + this.offsetY;
      this.columnSelections = new int[this.cells.length];

      for (int i = 0; i < this.columnSelections.length; i++) {
         this.columnSelections[i] = -1;
      }
   }

   public final void showChat(String text, int actorId) {
      // Text is dropped when chatLevel is 3 or more, or when actorId is -1. Every actor whose
      // profile id matches receives it, not just the first.
      if (this.chatLevel < 3 && actorId != -1) {
         for (int i = 0; i < Assets.npcs.size(); i++) {
            Actor actor = (Actor) Assets.npcs.elementAt(i);
            if (actor.profile.id == actorId) {
               actor.say(text);
            }
         }
      }
   }

   /**
    * Row 0 is covered by the tab strip; item rows start at 1, and which row shows which bag or box
    * slot depends on currentTab.
    */
   public final void paintInventory(CanvasDrawer g) {
      g.setColor(16711680);
      SpriteData2[] bag = GameContext.current().bagItems;
      SpriteData2[] box = GameContext.current().boxItems;
      this.rowCount = this.rowCountFor(bag.length + box.length);
      // twenty items per tab
      int tabCount = (bag.length + box.length) / 20 + ((bag.length + box.length) % 20 > 0 ? 1 : 0);
      this.tabWidth = this.panelWidth / tabCount;

      for (int tab = 0; tab < tabCount; tab++) {
         int lift = -1;
         int current = this.currentTab;
         // The current tab is lifted one pixel for 7 of every 10 ticks, but only while selectedRow
         // is 0. Otherwise the lift stays at zero.
         if (tab != current || this.selectedRow != 0 || Config.frameCounter % 10 >= 7) {
            lift = 0;
         }

         g.setColor(tab == current ? 16383818 : 15723751);
         g.fillRect(tab * this.tabWidth + this.originX, lift + 79, this.tabWidth - 1, 21);
         if (tab == this.currentTab) {
            g.setColor(13524492);
            g.fillRect(tab * this.tabWidth + this.originX, lift + 97, this.tabWidth - 1, 3);
         }

         Font.normalFont.drawString(g, "" + (tab + 1), this.tabWidth / 2 + (tab * this.tabWidth + this.originX), lift + 81, 2);
      }

      // The clip starts 21 pixels lower than the origin, so scrolled rows never draw over the tab
      // strip.
      g.setClip(this.originX, this.originY + 21, this.panelWidth, this.viewHeight - 21);
      g.translate(0, -this.scrollY);

      try {
         for (int row = 1; row < this.rowCount; row++) {
            int left = this.originX;
            int contentX = left + 36;
            int top = this.originY;
            int height = this.rowHeight;
            int rowY = row * height + top;
            int contentWidth = this.panelWidth - 36;
            int cellHeight = height - 1;
            int screenRowY = rowY - this.scrollY;
            if (screenRowY <= this.viewHeight + top && screenRowY >= top - height) {
               // isValidSlot decides whether this row shows a bag slot or a box slot, and the two
               // slot helpers give the index for the current tab. Bag and box rows use different
               // background colours.
               boolean inBag = isValidSlot(row, this.currentTab, GameContext.current().bagItems);
               int bagSlot = slotIndex(row, this.currentTab);
               int boxSlot = slotIndexAfter(row, this.currentTab, GameContext.current().bagItems);
               g.setColor(row == this.selectedRow ? 16383818 : inBag ? 15196114 : 15723751);
               g.fillRect(contentX, rowY, contentWidth, cellHeight);
               g.setColor(row == this.selectedRow ? 9541120 : inBag ? 9993045 : 11837316);
               SpriteData2 item = inBag ? bag[bagSlot] : box[boxSlot];
               if (item != null) {
                  for (int k = 0; k < item.entries.length; k++) {
                     ItemOption option = item.entries[k];
                     if (option.template.id == 72) {
                        int param = option.param;
                        if (param > 0) {
                           byte level = tableIndex(param);
                           if (colorOf(level) != -1) {
                              g.setColor(colorOf(level));
                           }
                        }
                     }
                  }
               }

               g.fillRect(left, rowY, 34, cellHeight);
               // Marked items get a separate icon-column colour, but only while Config.primaryMenu.type
               // is 12.
               if (item != null && item.marked && Config.primaryMenu.type == 12) {
                  g.setColor(row == this.selectedRow ? 7040779 : 6047789);
                  g.fillRect(left, rowY, 34, cellHeight);
               }

               if (item != null) {
                  Font font = Font.normalFont;
                  String optionText = "";
                  String suffix = "";
                  if (item.entries != null) {
                     for (int k = 0; k < item.entries.length; k++) {
                        ItemOption option = item.entries[k];
                        if (option.template.id == 72) {
                           suffix = " [+" + option.param + "]";
                        }

                        if (option.template.id == 41) {
                           int grade = option.param;
                           if (grade == 1) {
                              font = fontFor(0);
                           } else if (grade == 2) {
                              font = fontFor(2);
                           } else if (grade == 3) {
                              font = fontFor(8);
                           } else if (grade == 4) {
                              font = fontFor(7);
                           }
                        }
                     }
                  }

                  ItemTemplate template = item.info;
                  if (template != null) {
                     short templateId = template.id;
                     // The item chosen for auto use gets an " [AUTO]" suffix and fontGreen. If
                     // fontGreen is null, fontRed is used in its place.
                     if (AutoPlay.autoUseOn && AutoPlay.autoUseItemId == templateId) {
                        suffix = suffix + " [AUTO]";
                        font = Font.fontGreen;
                        if (font == null) {
                           font = Font.fontRed;
                        }
                     }
                  }

                  String title = item.info.name + suffix;
                  int textX = left + 41;
                  font.drawString(g, title, textX, rowY + 1, 0);
                  if (item.entries != null) {
                     if (item.entries.length > 0) {
                        ItemOption first = item.entries[0];
                        if (first != null) {
                           int optionId = first.template.id;
                           // Unlike the trade view, the inventory omits the first option from the
                           // subtitle when its id is 102 or 107.
                           if (optionId != 102 && optionId != 107) {
                              optionText = "" + first.describe();
                           }
                        }
                     }

                     Font optionFont = Font.fontBlue;
                     if (item.remaining < 0 && item.info.type != 5) {
                        optionFont = Font.fontRed;
                     }

                     if (item.entries.length > 1) {
                        // Only option index 1 is appended, so the subtitle shows at most two
                        // options.
                        for (int k = 1; k < 2; k++) {
                           ItemOption option = item.entries[k];
                           if (option != null) {
                              int optionId = option.template.id;
                              if (optionId != 102 && optionId != 107) {
                                 optionText = optionText + "," + option.describe();
                              }
                           }
                        }
                     }

                     optionFont.drawString(g, optionText, textX, rowY + 11, 0);
                  }

                  IconPainter.drawIcon(item.info.iconId, left + 17, cellHeight / 2 + rowY, 0, 3, g);
                  if (item.entries != null) {
                     for (int k = 0; k < item.entries.length; k++) {
                        this.drawOptionOverlay(item.entries[k].template.id, left, rowY, cellHeight, g);
                     }

                     for (int k = 0; k < item.entries.length; k++) {
                        ItemOption option = item.entries[k];
                        drawOptionParamEffect(option.template.id, option.param, left, rowY, cellHeight, g);
                     }
                  }

                  int quantity = item.quantity;
                  if (quantity > 1) {
                     Font small = Font.lightFont;
                     small.drawString(g, "" + quantity, left + 34, rowY + cellHeight - small.lineHeight, 1);
                  }
               }
            }
         }
      } catch (Exception ignored) {
      }

      this.paintScrollArrows(g);
   }

   /**
    * Record count sets rowCount. For example, 10 records times 24 is 240, so with viewHeight 200
    * maxScroll is 40. Fewer rows than fit in the view give 0. Scrolling resets to the top.
    */
   public final void setupRows() {
      this.rowHeight = 24;
      this.rowCount = Assets.getInstance().records.length;
      this.maxScroll = this.rowCount * this.rowHeight - this.viewHeight;
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      this.targetScrollY = 0;
      this.scrollY = 0;
      this.selectedRow = Config.touchScreen ? -1 : 0;
   }

   public final void performSelection() {
      // Any row of -1 or above is accepted here.
      if (this.selectedRow >= -1) {
         if (this.requestMode) {
            // sends the chosen row to the server
            NetService service = NetService.instance();
            String name = this.requestName;
            // The row is cast to a byte, so rows above 127 wrap to negative values.
            byte index = (byte) this.selectedRow;
            Message message = null;

            try {
               // Message -96 carries requestName followed by the row index. A send failure is
               // printed, and cleanup runs in finally either way.
               message = new Message((byte) -96);
               message.writer.writeUTF(name);
               message.writer.writeByte(index);
               service.session.send(message);
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               message.cleanup();
            }
         } else {
            SafeVector commands = new SafeVector();
            Vector entries = this.rankingEntries;
            // Builds a one-item menu whose command uses id 9999, this panel as handler and the
            // selected ranking entry as its argument.
            commands.addElement(new ActionHandler(LocalizedText.challengeMenuItems[0], this, 9999, (RankEntry) entries.elementAt(this.selectedRow)));
            // The menu opens at the bottom of the selected row in screen space. For example, row
            // 2, rowHeight 24, scrollY 10 and originY 50 give 72 - 10 + 50 = 112.
            Config.popupMenu.startAt(commands, this.panelX, (this.selectedRow + 1) * this.rowHeight - this.scrollY + this.originY);
            RankEntry entry = (RankEntry) entries.elementAt(this.selectedRow);
            // Detail text is built from lines that each start with a |n| marker, holding the name,
            // the rank, info and detail.
            String text = "|0|1|" + entry.name + "\n|1|Top " + entry.rank + "\n|1|" + entry.info + "\n|2|" + entry.detail;
            this.layoutTooltip(this.detailPanel = new Dialog(), text);
            // Preview parts come from the entry's head, body and leg. The selected item and the
            // viewed player are cleared.
            this.previewParts = new int[]{entry.head, entry.body, entry.leg};
            this.selectedItem = null;
            this.viewedPlayer = null;
         }
      }
   }

   /**
    * Four lines are drawn 12 pixels apart, at y 2, 14, 26 and 38, starting at panelX+60, in
    * lightFont bordered with normalFont.
    */
   public final void paintStats(CanvasDrawer g) {
      Font font = Font.lightFont;
      String text = LocalizedText.hpText + ": " + GameContext.current().health + " / " + GameContext.current().maxHealth;
      int textX = this.panelX + 60;
      Font border = Font.normalFont;
      font.drawStringBordered(g, text, textX, 2, 0, border);
      font.drawStringBordered(g, LocalizedText.kiText + ": " + GameContext.current().energy + " / " + GameContext.current().maxEnergy, this.panelX + 60, 14, 0, border);
      font.drawStringBordered(g, LocalizedText.attackStatText + ": " + GameContext.current().damage + ", " + LocalizedText.armorText + ": " + GameContext.current().defense + "%", this.panelX + 60, 26, 0, border);
      font.drawStringBordered(g, LocalizedText.criticalText + ": " + GameContext.current().critRate + "%, " + LocalizedText.dodgeLabel + ": " + GameContext.current().dodgeRate + "%", this.panelX + 60, 38, 0, border);
   }

   /**
    * The input title is also used as the field hint. The text is cleared, the dialog is shown and
    * the field is focused with input mode 0. On touch screens the keyboard is opened as well.
    */
   public final void openInput() {
      GameSession dialog = this.inputDialog;
      String title = dialog.title = LocalizedText.inputTitle;
      MenuItem field = dialog.textField;
      field.hint = title;
      dialog.message = "";
      dialog.visible = true;
      field.focused = true;
      field.setInputMode(0);
      if (Config.touchScreen) {
         this.inputDialog.textField.openKeyboard();
      }
   }
}
