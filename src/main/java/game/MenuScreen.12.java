/*
 * Routes every menu and input-dialog command to its effect through one method, accept, which takes
 * an integer action code and a payload object. Depending on the code, it sends a request through
 * GameClient or a raw Message, opens the shared GameSession text dialog, edits the action and
 * trade queues held by Config.primaryMenu, or closes menus and panels. Many branches first turn the
 * payload into a slot or choice index with findSlot or findChoiceIndex. Repeated sends are
 * filtered through isDuplicateAction. Any Throwable raised inside is handed to rethrowUnchecked
 * and then thrown.
 */
package game;

import lib.network.ConnectionSession;

/**
 * Keeps menu state in public fields that other code reads and writes directly. Commands arrive
 * only through accept. Many branches act on Config.primaryMenu rather than on this instance, so its
 * queues and selected tab decide the outcome.
 */
public final class MenuScreen implements Callback, MessageListener {
	public static short lastItemId;
	public static final Backdrop backgroundImage;
    public static final Backdrop frameImage;
    public static final String[] tabNames;
    public static int tabCount;
    public static final byte MODE_IDLE;
    public static final byte MODE_SHOP;
    public static final byte MODE_BAG;
    public static final byte MODE_QUEST;
    public static final byte MODE_MAP;
    public static final byte MODE_SETTINGS;
    public static int keySelected;
    public boolean active;
    /**
     * Set by command 2020 to the item whose use quantity is being asked for, before the dialog
     * opens.
     */
    public SpriteData2 pendingItem;
    public String titleText;
    public int scrollOffset;
    /**
     * Lazily created input dialog shared by the chat, trade-quantity, consign and use-quantity
     * prompts. Because it is reused, every branch that shows it sets the title, hint, text and
     * input mode again.
     */
    public GameSession dialog;
    public int selectedIndex;
    public int rowCount;
    public int[] grantedSkills;
    public String[][] infoLines;
    public int lineCount;
    public String[][] detailLines;
    public int columnCount;
    public int scrollY;
    public int[] itemIds;
    public ItemEntry selectedEntry;
    public QuestEntry selectedQuest;
    public Entry selectedRecord;
    public ItemEntry[] entries;
    public SafeVector itemList;
    public SafeVector optionList;
    public int amount;
    public short selectedItemId;
    public boolean active2;
    public boolean visible;
    public short itemType;
    public int posX;
    public int posY;
    public int panelWidth;
    public Backdrop iconImage;
    public int achievementCount;
    public int panelHeight;
    public int facing;
    public int cursorY;
    public int onDead;
    public int cursorX;
    public int startIndex;
    public int endIndex;
    public int itemHeight;
    public int[] columnWidths;
    public int answer;
    public int lastHitX;
    public int lastHitY;
    public int offsetX;
    public int offsetY;
    public int level;
    public int partner;
    public int jumpCounter;
    public int key;
    public int timer;
    public ChatInput chatInput;
    public int counter;
    public int lastCommand;
    /**
     * When true, command 7000 refuses to add trade items and shows a message instead.
     */
    public boolean active3;
    public boolean closing;
    public int selectedIndex3;
    /**
     * Items added by command 6000 and removed by 6001. Command 6000 rejects an item whose info.id
     * is already present, so this path never queues two items with the same id.
     */
    public final SafeVector actionQueue = new SafeVector();
    public int pageIndex = 0;
    public byte activeMenuIndex = -1;
    /**
     * Reset to -1 by command 2020 each time a use-quantity prompt opens.
     */
    public int lastKind = -1;
    public final ActionHandler backButton = new ActionHandler(LocalizedText.selectWordText, 0);
    /**
     * eventQueue holds the trade-item copies queued by command 7000. Command 7001 removes them,
     * and 7000 checks it for duplicates by flagF.
     */
    public final SafeVector bufferedList, bossInfo, entryRows, eventQueue, altList, collectionItems;
    public int closeTimer;
    public int row2;
    public String[][] rows;
    public String waitMessage;
    public int charge;
    public final int[] channelMax;
    public byte menuMode;
    public final ActionHandler closeButton;
    /**
     * Used as the fallback item for command 2001 when the payload is not a SpriteData2. Commands
     * 10012, 10013, 11000 and 11001 read it without a null check.
     */
    public SpriteData2 selectedItem;

    // Handles the commands chosen in menus and input dialogs.
    @Override
    public final void accept(int action, Object data) {
      // Each code is tested by its own if rather than else-if. The codes are distinct, so at most
      // one branch matches per call, and any early return leaves the whole method.
      try {
        if(action == 9999) {
         RankEntry rank = (RankEntry)data;
         GameClient.getInstance().selectRank(rank.id);
        }

        // Clears the cache first and only then records whether CanvasDrawer.scale exceeds 1 under
        // "levelScreenKN". For example, scale 2 stores 1 and scale 1 stores 0. Writing before
        // clearAll would erase the value before ScreenConfig.apply runs.
        if(action == 170391) {
         ResourceCache.clearAll();
         if(CanvasDrawer.scale > 1) {
            ResourceCache.writeByte("levelScreenKN", 1);
         } else {
            ResourceCache.writeByte("levelScreenKN", 0);
         }

         ScreenConfig.apply();
        }

        // Clears flagE, removes the item from the main screen's queue, and rebuilds the menu only
        // when tab 0 is the one showing.
        if(action == 6001) {
         SpriteData2 item = (SpriteData2)data;
         item.flagE = false;
         Config.primaryMenu.actionQueue.removeElement(item);
         if(Config.primaryMenu.selectedIndex == 0) {
            Config.primaryMenu.refreshMenu();
         }
        }

        if(action == 6000) {
         SpriteData2 item = (SpriteData2)data;

         // A linear scan compares info.id against every queued item. A match shows a message and
         // returns before flagE is set or anything is added.
         for (int index = 0; index < Config.primaryMenu.actionQueue.size(); ++index) {
            if (((SpriteData2)Config.primaryMenu.actionQueue.elementAt(index)).info.id == item.info.id) {
               Config.showMessage(LocalizedText.alreadyHaveItemText);
               return;
            }
         }

         item.flagE = true;
         Config.primaryMenu.actionQueue.addElement(item);
         if(Config.primaryMenu.selectedIndex == 0) {
            Config.primaryMenu.refreshMenu();
         }
        }

        if(action == 7000) {
            // The active3 check comes before any cast or scan, so a set active3 blocks every trade
            // add whatever the payload.
            if(active3) {
                Config.showMessage(LocalizedText.unlockBeforeTradeText);
                return;
            }

            SpriteData2 item = (SpriteData2)data;

            // Duplicates here are matched by flagF, not by info.id as in command 6000.
            for (int index = 0; index < Config.primaryMenu.eventQueue.size(); ++index) {
               if(((SpriteData2)Config.primaryMenu.eventQueue.elementAt(index)).flagF == item.flagF) {
                  Config.showMessage(LocalizedText.alreadyHaveItemText);
                  return;
               }
            }

            // Items with flagG above 1 get a numeric quantity prompt (input mode 1) and return
            // without being queued or sent. Only items with flagG of at most 1 continue to the
            // send below.
            if(item.flagG > 1) {
               if(dialog == null) {
                  dialog = new GameSession();
                  // Places the input 35 pixels plus the current input height above the bottom of
                  // the screen. For example, screenHeight 320 and input height 30 give posY 255.
                  dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                  dialog.init();
                  // Submitted text goes to the main screen, because it is set as the listener.
                  dialog.listener = Config.primaryMenu;
               }
               GameSession session = dialog;
               session.title = LocalizedText.enterTradeQuantityText;
               MenuItem field = session.textField;
               field.hint = LocalizedText.enterQuantityText;
               session.message = "";
               session.visible = true;
               field.setInputMode(1);
               if (Config.touchScreen) {
                   dialog.textField.openKeyboard();
                }
                return;
            }

            item.flagE = true;
            // The queue receives a new wrapper that copies info, flagG, entries and flagF, not the
            // payload object itself. The payload keeps flagE set to true.
            SpriteData2 wrapper = new SpriteData2();
            wrapper.info = item.info;
            wrapper.flagG = item.flagG;
            wrapper.entries = item.entries;
            wrapper.flagF = item.flagF;

            Config.primaryMenu.eventQueue.addElement(wrapper);
            // Sends trade action 2 with flagF narrowed to a byte and flagG as the quantity.
            GameClient.getInstance().sendTradeAction((byte)2, -1, (byte)wrapper.flagF, wrapper.flagG);
        }

        // Removes the item and, if tab 1 is showing, rebuilds the tabs. It then sends trade action
        // 4 with -1 as the quantity.
        if(action == 7001) {
         SpriteData2 item = (SpriteData2)data;
         item.flagE = false;
         Config.primaryMenu.eventQueue.removeElement(item);
         if(Config.primaryMenu.selectedIndex == 1) {
            Config.primaryMenu.initMainTabs(true);
         }

         GameClient.getInstance().sendTradeAction((byte)4, -1, (byte)item.flagF, -1);
        }

        // Marks this screen active and closes the menu before sending trade action 7. resetState
        // runs last.
        if(action == 7002) {
            active = true;

            Config.closeMenu();

            GameClient.getInstance().sendTradeAction((byte)7, -1, (byte)-1, -1);
            resetState();
        }

        // Command 8003 sends invite type 1 and 8002 sends invite type 2, both for the chat's
        // player id.
        if(action == 8003) {
         Chat chat = (Chat)data;
         GameClient.getInstance().sendInvite((byte)1, chat.player.id);
        }

        if(action == 8002) {
         Chat chat = (Chat)data;
         GameClient.getInstance().sendInvite((byte)2, chat.player.id);
        }

        // Builds a type-18 Message whose body is the player id as an int. cleanup runs in finally
        // whether send succeeds or throws.
        if(action == 8004) {
         Chat chat = (Chat)data;
         GameClient client = GameClient.getInstance();
         int playerId = chat.player.id;
         Message message = null;
         try {
            message = new Message((byte)18);
            message.writer.writeInt(playerId);
            client.session.send(message);
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            message.cleanup();
         }
        }

        // chat to player
        if(action == 8001) {
         Log.debug("chat player");
         Chat chat = (Chat)data;

         // Creates and positions the shared dialog only on first use. Later calls reuse it with
         // its existing position and listener.
         if(dialog == null) {
            dialog = new GameSession();
            dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
            dialog.init();
            dialog.listener = Config.primaryMenu;
         }

         GameSession session = dialog;
         session.title = LocalizedText.chatPlayerText;
         dialog.textField.hint = StringUtils.concat(LocalizedText.chatWithText, " ", chat.player.name);
         dialog.message = "";
         dialog.visible = true;
         session = dialog;
         // The input is focused in text mode 0, unlike the numeric mode 1 used by the quantity
         // prompts.
         session.textField.focused = true;
         session.textField.setInputMode(0);
         if (Config.touchScreen) {
            dialog.textField.openKeyboard();
         }
        }

        if(action == 1000) {
            // A negative result means the payload matched no choice, and nothing is sent.
            final int choice = findChoiceIndex(data);
            if(choice < 0) {
               return;
            }

            GameClient.getInstance().sendMenuAction((byte)0, (byte)choice);
        }

        if(action == 1001) {
            final boolean[] flags = new boolean[1];
            // findSlot writes a second result into flags[0]. Command 1001 proceeds only when it is
            // false and sends MODE_IDLE. Command 1002 proceeds only when it is true and sends
            // MODE_SHOP. So the same payload can trigger at most one of the two.
            final int slot = findSlot(data, flags);
            if(slot < 0 || flags[0]) {
               return;
            }

            GameClient.getInstance().sendMenuAction(MODE_IDLE, (byte)slot);
        }

        if(action == 1003) {
         resetState();
        }

        if(action == 1002) {
            final boolean[] flags = new boolean[1];
            final int slot = findSlot(data, flags);
            if(slot < 0 || !flags[0]) {
            return;
            }

            GameClient.getInstance().sendMenuAction(MODE_SHOP, (byte)slot);
        }

        // Commands 2011 and 2010 differ only in the first byte sent, 1 versus 0. Both pass 2 as
        // the second byte and the choice index as the third.
        if (action == 2011) {
           final int choice = findChoiceIndex(data);
           if (choice < 0) return;
           GameClient.getInstance().sendItemAction((byte) 1, (byte) 2, (byte) choice, (short) -1);
        }

        if (action == 2010) {
           final int choice = findChoiceIndex(data);
           if (choice < 0) return;
           GameClient.getInstance().sendItemAction((byte) 0, (byte) 2, (byte) choice, (short) -1);
           // After the send, the main screen state is reset only for two specific item ids, and
           // only when the payload is a SpriteData2 with info.
           final SpriteData2 item = data instanceof SpriteData2 ? (SpriteData2) data : null;
           if (item != null && item.info != null) {
              final short itemId = item.info.id;
              if (itemId == 193 || itemId == 194) {
                 Config.primaryMenu.resetState();
              }
           }
        }

        // Sends MODE_BAG only for a found slot whose findSlot flag is false.
        if(action == 2000) {
         final boolean[] lockState = new boolean[1];
         final int slot = findSlot(data, lockState);
         if(slot < 0 || lockState[0]) {
            return;
         }

         GameClient.getInstance().sendMenuAction(MODE_BAG, (byte)slot);
        }

        // use item
        if(action == 2001) {
         Log.debug("use item");
         // Falls back to selectedItem when the payload is not a SpriteData2, so both menu and
         // direct triggers resolve an item.
         SpriteData2 source = data instanceof SpriteData2 ? (SpriteData2)data : selectedItem;
         final boolean[] unlockState = new boolean[1];
         final int slot = findSlot(source, unlockState);
         if (slot < 0) {
            // An unresolved slot only logs a diagnostic event carrying selectedIndex3 and
            // scrollOffset. Nothing is sent.
            DiagLogger.logEvent("USE_ITEM_ABORTED_INVALID_SLOT", DiagLogger.newRequestId("USE"), "CMD_-43_USE_ITEM", 400, "ERR_INVALID_SLOT", "NONE", "selected=" + selectedIndex3 + ",newSelected=" + scrollOffset);
         } else {
            // The byte sent is the inverted flag: a true flag sends 0 and a false flag sends 1.
            int resultIndex = unlockState[0] ? 1 : 0;
            // The duplicate key is the action code, the inverted flag and the slot. A repeated
            // request skips both the send and the item-specific reset.
            if (!isDuplicateAction(2001, resultIndex ^ 1, slot)) {
               GameClient.getInstance().sendItemAction((byte) 0, (byte) (resultIndex ^ 1), (byte) slot, (short) -1);
               final SpriteData2 item = source;
               if (item != null && item.info != null) {
                  final short itemId = item.info.id;
                  if (itemId == 193 || itemId == 194) {
                     Config.primaryMenu.resetState();
                  }
               }
            }
         }
        }

        if (action == 2002) {
           final boolean[] lockState = new boolean[1];
           final int slot = findSlot(data, lockState);
           // Sends MODE_QUEST only when a slot is found and its findSlot flag is true.
           if (slot >= 0 && lockState[0]) {
              GameClient.getInstance().sendMenuAction(MODE_QUEST, (byte) slot);
           }
        }


        if (action == 2003) {
           Log.debug("remove item");
           final boolean[] unlockState = new boolean[1];
           final int slot = findSlot(data, unlockState);
           // Sends item action 1 with the inverted flag. This branch has no duplicate check.
           if (slot >= 0) {
              GameClient.getInstance().sendItemAction((byte) 1, (byte) ((unlockState[0] ? 1 : 0) ^ 1), (byte) slot, (short) -1);
           }
        }

        if(action == 2004) {
            // The menu closes before the payload is checked, so it closes even when no request
            // follows.
            Config.closeMenu();
            if(data instanceof SlotRequest) {
               SlotRequest req = (SlotRequest)data;
               final byte type = (byte)req.source;

                final byte slot = (byte)req.slot;
                // The byte cast means only slots 0 to 127 reach the send. Larger values wrap to
                // negative numbers and return here.
                if(slot<0) {
                return;
                }
                int slotIndex = slot;
                if (isDuplicateAction(2004, type, slotIndex)) {
                    return;
                }
                // A request with mode 0 sends item action 3, and any other mode sends 2.
                GameClient.getInstance().sendItemAction((byte)(req.mode==0?3:2), type, slot, (short)-1);
            }
        }
        if(action == 2006) {
                      // Clears the selection before sending selectedIndex3, narrowed to a byte,
                      // with MODE_SETTINGS.
                      GameContext.clearSelection();
                      byte arg = (byte)selectedIndex3;
                      GameClient.getInstance().sendMenuAction(MODE_SETTINGS, arg);
          }
        if(action == 2005) {
            boolean[] flags = new boolean[1];
            // Sends MODE_MAP only for a found slot whose findSlot flag is false.
            final int slot = findSlot(data, flags);
            if(slot < 0 || flags[0]) {
            return;
         }
         GameClient.getInstance().sendMenuAction(MODE_MAP, (byte)slot);
          }
        // Commands 30001 to 30003 send shop actions 0, 1 and 2 for selectedIndex3.
        if (action == 30001) {
           Log.debug("nhan do");
           GameClient.getInstance().sendShopAction((byte) 0, selectedIndex3);
        }
        if (action == 30002) {
           Log.debug("xoa do");
           GameClient.getInstance().sendShopAction((byte) 1, selectedIndex3);
        }
        if (action == 30003) {
           Log.debug("nhan tat");
           GameClient.getInstance().sendShopAction((byte) 2, selectedIndex3);
        }
        // buy item
        if(action==3000) {
         Log.debug("mua do");
         SpriteData2 item = (SpriteData2)data;
         GameClient.getInstance().sendShopAction((byte)0, item.info.id);
        }

        // Shows the wait dialog with an expiry 5000 ms from now, then sends shop action 1 for the
        // item id.
        if(action == 3001) {
            SpriteData2 item = (SpriteData2)data;
            InfoDialog waitDialog = Config.waitDialog;
            waitDialog.show(LocalizedText.pleaseWaitText, null, null, null);
            Config.currentDialog = waitDialog;
            waitDialog.expireTime = System.currentTimeMillis() + 5000L;
            GameClient.getInstance().sendShopAction((byte)1, item.info.id);
        }

        // sell item
        if (action == 3002) {
           Config.closeMenu();
           final boolean[] equipped = new boolean[1];
           final int slot = findSlot(data, equipped);
           if (slot < 0) {
              DiagLogger.logEvent("SALE_REQUEST_ABORTED_INVALID_SLOT", DiagLogger.newRequestId("SALE"), "CMD_7_SALE_ITEM", 400, "ERR_INVALID_SLOT", "NONE", "selected=" + selectedIndex3 + ",newSelected=" + scrollOffset);
           } else {
              // Uses the same flag inversion as item use: an equipped slot sends 0, otherwise 1.
              final int orderByte = equipped[0] ? 1 : 0;
              if (!isDuplicateAction(3002, orderByte ^ 1, slot)) {
                 GameClient.getInstance().sendSaleAction((byte) 0, (byte) (orderByte ^ 1), (short) slot);
              }
           }
        }

        // confirm sell item
        if (action == 3003) {
           Config.closeMenu();
           if (data instanceof SlotRequest) {
              SlotRequest saleReq = (SlotRequest) data;
              final byte type = (byte) saleReq.mode;
              final short id = (short) saleReq.slot;
              // Mode 0 selects primaryItems and any other mode selects secondaryItems.
              final int inventory = type == 0 ? 1 : 0;
              GameContext gc = GameContext.current();
              SpriteData2[] items = null;
              if (gc != null && id >= 0) {
                 items = inventory != 0 ? gc.primaryItems : gc.secondaryItems;
                 // Sends only if the slot index is in range and still holds an item. The return
                 // after that check keeps the stale-slot event from being logged.
                 if (items != null && id < items.length && items[id] != null) {
                    if (!isDuplicateAction(3003, type, id)) {
                       GameClient.getInstance().sendSaleAction((byte) 1, type, id);
                    }
                    return;
                 }
              }
              DiagLogger.logEvent("SALE_CONFIRM_ABORTED_STALE_SLOT", DiagLogger.newRequestId("SALE"), "CMD_7_SALE_ITEM", 400, "ERR_STALE_OR_INVALID_SLOT", "NONE", "type=" + type + ",slot=" + id);
           }
        }

        // Commands 3004 and 3005 both send shop action 3 for the item id.
        if (action == 3004) {
           SpriteData2 item = (SpriteData2) data;
           GameClient.getInstance().sendShopAction((byte) 3, item.info.id);
        }
        if (action == 3005) {
           Log.debug("mua do");
           SpriteData2 item = (SpriteData2) data;
           GameClient.getInstance().sendShopAction((byte) 3, item.info.id);
        }
        // Commands 3006, 3007 and 3008 open the quantity dialog with modes 3, 0 and 1.
        if (action == 3006) {
           openQuantityDialog((SpriteData2) data, (byte) 3);
        }
        if (action == 3007) {
           openQuantityDialog((SpriteData2) data, (byte) 0);
        }
        if (action == 3008) {
           openQuantityDialog((SpriteData2) data, (byte) 1);
        }
        if (action == 3009) {
           AutoPlay.stopAutoBuy("Đã dừng tự động mua!");
        }

        // load clan member
        if(action == 4001) {
         // A null entry returns before the panel closes or the wait message is set.
         final ItemEntry entry = (ItemEntry)data;
         if(entry == null) {
            return;
         }

         GameUtils.closePanel();
         waitMessage = LocalizedText.pleaseWaitText;
         GameClient client = GameClient.getInstance();
         int clanId = entry.id;
         Log.debug("MEMBER CLAN " + clanId);
         Message message = null;
         try {
            // Builds a type -50 Message whose body is the clan id as an int.
            message = new Message((byte)-50);
            message.writer.writeInt(clanId);
            client.session.send(message);
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            message.cleanup();
         }
        }

        if(action == 4005) {
         Config.closeMenu();
        }

        if(action == 4007) {
            Config.closeMenu();
        }
        if(action == 4000) {
         final ItemEntry entry = (ItemEntry)data;
         if(entry == null) {
            return;
         }
         Config.closeMenu();
         // Sends clan action 2 for the entry id after closing the menu.
         GameClient.getInstance().sendClanAction(2, entry.id, null);
        }
        if(action == 4006) {
            GameClient.getInstance().sendQuestRequest(((QuestEntry)data).id);
        }

        // Commands 5001 to 5004 send entry actions 0, 1, 2 and -1 for the Entry id.
        if(action == 5001) {
            GameClient.getInstance().sendEntryAction((byte)0, ((Entry)data).id);
        }

        if(action == 5002) {
            GameClient.getInstance().sendEntryAction((byte)1, ((Entry)data).id);
        }

        if (action == 5003) {
            GameClient.getInstance().sendEntryAction((byte) 2, ((Entry) data).id);
        }
        if(action == 5004) {
            GameClient.getInstance().sendEntryAction((byte)-1, ((Entry)data).id);
        }
        
        if (action == 9000) {
           // Commands 9000, 9006 and 9007 send amounts 1, 10 and 100 for selectedIndex3, then
           // close both the menu and the panel.
           GameClient.getInstance().sendAmount(selectedIndex3, 1);
           Config.closeMenu();
           GameUtils.closePanel();
          }
        if (action == 9006) {
           GameClient.getInstance().sendAmount(selectedIndex3, 10);
           Config.closeMenu();
           GameUtils.closePanel();
          }
        if (action == 9007) {
           GameClient.getInstance().sendAmount(selectedIndex3, 100);
           Config.closeMenu();
           GameUtils.closePanel();
          }
        if(action == 9002) {
            QuickSlot slot = (QuickSlot)data;
            // Skills whose template type is 4 show a fixed text. Others get a message built from
            // the slot's requirement and upgradeValue.
            if(slot.template.type == 4) {
               Config.showMessage(LocalizedText.upgradeSkillAtWhisText);
            } else {
               Config.showMessage(LocalizedText.atPotentialText + slot.requirement + LocalizedText.freeUpgradePotentialText + slot.upgradeValue + LocalizedText.buyRecipesText);
            }
        }
        if (action == 9003) {
                  // In touch mode the loop bound evaluates to 10. Each option carries the quick
                  // slot and the index as a string under code 11120. The label number is the index
                  // plus one, so index 0 shows 1.
                  if (Config.touchScreen) {
                        Config.clearPointer();
                        Skill skill = (Skill) data;
                        Log.debug("DO SET ONSCREEN SKILL");
                        QuickSlot slot = GameContext.current().getQuickSlot(skill);
                        SafeVector options = new SafeVector();
                        ActionHandler option;
                        for (int index = 0; index < (Config.touchScreen ? 10 : 5); index++) {
                              Object[] args = new Object[] {slot , String.valueOf(index)};
                              option = new ActionHandler(LocalizedText.inPlaceText+(1 +index), 11120, args);
                              // An option is marked when an on-screen skill already occupies that
                              // place.
                              if (Assets.onScreenSkills[index] != null) {
                                    option.marked = true;
                                 }
                              options.addElement(option);
                           }
                        Config.popupMenu.showOptions(options);
                     } else {
                        Config.clearPointer();
                        Skill skill = (Skill) data;
                        Log.debug("DO SET KEY SKILL");
                        QuickSlot slot = GameContext.current().getQuickSlot(skill);
                        int[] keyCodes = MenuItem.keyCodes;
                        String[] labels = LocalizedText.keyShortcutLabels;
                        SafeVector options = new SafeVector();
                        // Outside touch mode the bound evaluates to 5, giving options labelled
                        // from keyShortcutLabels under code 11121.
                        for(int index = 0; index < (Config.touchScreen ? 10 : 5); ++index) {
                           options.addElement(new ActionHandler(labels[index], 11121, new Object[]{slot , String.valueOf(index)}));
                        }
                        Config.popupMenu.showOptions(options);
                     }
                  }
        
        if(action == 9004) {
            QuickSlot slot = (QuickSlot)data;
            if(slot.template.type == 4) {
               Config.showMessage(LocalizedText.goToWhisLearnSkillText);
            } else {
               Config.showMessage(LocalizedText.atPotentialText + slot.requirement + LocalizedText.freeUpgradePotentialText + slot.upgradeValue + LocalizedText.buyRecipesText);
            }
        }

        if (action == 10000) {
           Chat invite = (Chat) data;
           // Command 10000 sends player action 1 and resets the main screen. Command 10001 sends
           // action 2 and closes the panel.
           GameClient.getInstance().sendPlayerAction((byte) 1, invite.player.id);
           Config.primaryMenu.reset();
        }

        if (action == 10001) {
           Chat invite = (Chat) data;
           GameClient.getInstance().sendPlayerAction((byte) 2, invite.player.id);
           GameUtils.closePanel();
          }

        if(action == 10012) {
            if(dialog == null) {
                dialog = new GameSession();
                dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                dialog.init();
                // Here a new dialog reports to Config.secondaryMenu when one exists, otherwise to the
                // main screen.
                dialog.listener = Config.secondaryMenu != null ? Config.secondaryMenu : Config.primaryMenu;
            }

            dialog.textField.setInputMode(1);
            dialog.textField.setText("");
            // With flagG equal to 1 the prompt asks for money. Any other flagG asks for a
            // quantity.
            if(selectedItem.flagG == 1) {
            GameSession session = dialog;
            session.title = LocalizedText.consignByGoldTwoText;
            dialog.textField.hint = LocalizedText.enterMoneyText;
            } else {
                dialog.title = LocalizedText.enterQuantityText.concat(" ");
                dialog.textField.hint = LocalizedText.enterQuantityText;
            }

            // The input is capped at 10 characters in this prompt.
            dialog.textField.maxLength = 10;
            dialog.message = "";
            dialog.visible = true;
            dialog.textField.setInputMode(1);
            if(Config.touchScreen) {
            dialog.textField.openKeyboard();
            }
        }
        if(action == 10013) {
            if(dialog == null) {
                dialog = new GameSession();
                dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                dialog.init();
                dialog.listener = Config.secondaryMenu != null ? Config.secondaryMenu : Config.primaryMenu;
            }

            dialog.textField.setInputMode(1);
            dialog.textField.setText("");
            if(selectedItem.flagG == 1) {
            GameSession session = dialog;
            session.title = LocalizedText.consignByGemTwoText;
            dialog.textField.hint = LocalizedText.enterMoneyText;
            } else {
                dialog.title = LocalizedText.enterQuantityText.concat("  ");
                dialog.textField.hint = LocalizedText.enterQuantityText;
            }

            dialog.message = "";
            dialog.visible = true;
            dialog.textField.setInputMode(1);
            if(Config.touchScreen) {
            dialog.textField.openKeyboard();
            }
        }
        if(action == 10014) {
            SpriteData2 item = (SpriteData2)data;
            // Commands 10014, 10015 and 10018 send consign actions 1, 2 and 5 with the item count
            // and -1 placeholders.
            GameClient.getInstance().sendConsignAction((byte)1, item.count, (byte)-1, -1, -1);
            GameUtils.closePanel();
        }
        if(action == 10015) {
            SpriteData2 item = (SpriteData2)data;
            GameClient.getInstance().sendConsignAction((byte)2, item.count, (byte)-1, -1, -1);
            GameUtils.closePanel();
        }
        if(action == 10016) {
            SpriteData2 item = (SpriteData2)data;
            // Commands 10016 and 10017 both send consign action 3. The first passes 0 with flagJ
            // and the second passes 1 with flagK.
            GameClient.getInstance().sendConsignAction((byte)3, item.count, (byte)0, item.flagJ, -1);
            GameUtils.closePanel();
        }
        if(action == 10017) {
            SpriteData2 item = (SpriteData2)data;
            GameClient.getInstance().sendConsignAction((byte)3, item.count, (byte)1, item.flagK, -1);
            GameUtils.closePanel();
        }
        if(action == 10018) {
            SpriteData2 item = (SpriteData2)data;
            GameClient.getInstance().sendConsignAction((byte)5, item.count, (byte)-1, -1, -1);
            GameUtils.closePanel();
        }
        if (action == 10019) {
                      // The connection is closed and the saved credentials are blanked before the
                      // login fields are cleared and auto login is disabled. Nothing stored or
                      // prefilled can then log back into the old account.
                      DiagLogger.logLogoutRedirect("PANEL_10019_CHANGE_ACCOUNT", 200, "NONE", "USER_EXPLICIT_CHANGE_ACCOUNT", "User triggered account switch");
                      ConnectionSession.instance.close();
                      ResourceCache.writeString("acc", "");
                      ResourceCache.writeString("pass", "");
                      Config.loginScreen.usernameField.setText("");
                      Config.loginScreen.passwordField.setText("");
                      Config.loginScreen.autoLogin = false;
                      Config.network.disconnect();
                      // lastIndex -1 is saved so no previous login entry stays selected.
                      LoginState.lastIndex = -1;
                      LoginState.save();
                      Config.closeMenu();
                      resetState();
                  }
        if (action == 10020) {
                      Config.closeMenu();
                  }
        if(action == 10030) {
            // Sends selection 1 with selectedIndex3 narrowed to a byte, then resets the main
            // screen.
            GameClient.getInstance().sendSelection((byte)1, (byte)selectedIndex3);
            Config.primaryMenu.reset();
        }
        if(action == 10031) {
            Config.closeMenu();
            reset();
        }
        if (action == 11000) {
           // Commands 11000 and 11001 send the same consign request except for the last argument:
           // 11000 passes 1 and 11001 passes flagH.
           GameClient.getInstance().sendConsignAction((byte) 0, selectedItem.count, (byte) 1, selectedItem.flagM, 1);
           Config.closeMenu();
          }
        if (action == 11001) {
           GameClient.getInstance().sendConsignAction((byte) 0, selectedItem.count, (byte) 1, selectedItem.flagM, selectedItem.flagH);
           Config.closeMenu();
          }
        if (action == 11002) {
           dialog.visible = false;
           Config.closeMenu();
          }
        if (action == 2020) {
            SpriteData2 sd = (SpriteData2) data;
            // Returns without closing the menu when the payload or its info is null.
            if (sd == null || sd.info == null) return;

            Config.closeMenu();

            // Input and key-repeat state are cleared so a held key from the menu does not carry
            // into the new dialog.
            Config.clearKeyHold();
            MenuItem.repeating = false;
            MenuItem.repeatStart = 0;
            MenuItem.repeatDelay = 0;

            pendingItem = sd;
            lastKind = -1;

            if (dialog == null) {
               // Unlike the other prompts, this dialog is not repositioned when created. init runs
               // on every call and the listener is this instance.
               dialog = new GameSession();
            }
            dialog.init();

            dialog.listener = this;
            dialog.title = "Nhập số lượng muốn dùng";

            dialog.textField.hint = "Số lượng [delay]: vd 10 1 hoặc 10 0.5 (0 = hết)";
            dialog.textField.setInputMode(0);
            dialog.textField.maxLength = 24;
            // Prefills the quantity from flagG plus a delay of 1. For example, flagG 5 gives "5 1"
            // and flagG 0 gives "1 1".
            dialog.textField.setText((sd.flagG > 0 ? sd.flagG : 1) + " 1");
            dialog.textField.focused = true;
            MenuItem.focusedItem = dialog.textField;
            dialog.message = "";

            // Falls back to a fixed caption when closeText is empty.
            dialog.closeAction.caption = !LocalizedText.closeText.isEmpty() ? LocalizedText.closeText : "Đóng";
            dialog.visible = true;
            // The keyboard opens only in touch mode and only when GameUtils.activity is set.
            if (Config.touchScreen && GameUtils.activity != null) {
               dialog.textField.openKeyboard();
            }
        }
        if (action == 2021) {
            AutoPlay.stopAutoUse("Đã dừng tự dùng vật phẩm!");
        }
      } catch (Throwable thrown) {
         // Whatever rethrowUnchecked returns is thrown, so failures in any branch leave accept as
         // unchecked throwables.
         throw rethrowUnchecked(thrown);
      }
   }
}
