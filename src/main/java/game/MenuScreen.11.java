/*
 * Reads text submitted from the shared input dialog, matches the dialog title to a known prompt
 * and sends the value to auto-buy, auto-use, clan, chat, password, trade or consignment actions.
 * It also holds a 250 ms repeat guard for item actions and an orbit placer that spreads points
 * around an anchor. onMessage relies on selection state set elsewhere on this screen (hoverSlot,
 * activeMenuIndex, pendingItem, lastKind, selectedItem, selectedIndex2, mode), so that state must
 * be set before the dialog is submitted. The auto prompts clear their state and hide the input box
 * before parsing, so a bad entry still ends the prompt.
 */
package game;

public final class MenuScreen
implements Callback,
MessageListener {
    /**
     * Price type chosen for an auto-buy: 0, 1 or 3 pick flagJ, flagK or flagL of the item. -1
     * means none, and onMessage resets it to -1 after reading it.
     */
    public byte activeMenuIndex = -1;
    /**
     * Count handed to AutoPlay.startAutoUse by the delay-only prompt; every use prompt resets it
     * to -1 when it finishes.
     */
    public int lastKind = -1;
    public static final Backdrop bantayTexture;
    public static final Backdrop arrowIcon;
    public static final Backdrop cursorIcon2;
    public Font2 pendingItem;
    public GameSession dialog;
    public int mode;
    public int anchorX;
    public int anchorY;
    public int markerSize;
    /**
     * Angle in degrees of the first orbit point; updateOrbit lowers it by angleStep for each point
     * placed.
     */
    public int angle;
    public int angleStep;
    /**
     * updateOrbit fills these per point: itemCounts and countList with absolute X and Y offsets,
     * heightList and iconY with the resulting X and Y positions. Each array must be at least as
     * long as countList.
     */
    public int[] itemCounts;
    public int[] countList;
    public int[] heightList;
    public int[] counts;
    public int[] iconY;
    public Panel currentChoice;
    public SafeVector listB;
    public int columnCount2;
    public boolean active2;
    public boolean bounceEnabled;
    public int boxHeight;
    public Backdrop backIcon;
    public int scrollMin;
    public int scrollY;
    public long lastActionTime;
    /**
     * Packed key and time of the last accepted item action, compared by isDuplicateAction.
     */
    public int lastActionKey = -1;
    public int dragStart;
    public int maxScroll2;
    public int scrollX;
    public int selectedIndex2;
    public ClanRequest chatInput;
    public boolean flagU1;
    public boolean awaitingRelease;
    public int counter;
    public boolean isWaiting;
    public Font2 hoverSlot;
    public boolean closing2;
    public final SafeVector bufferedList;
    public final SafeVector entryRows;
    public int rowOffset;
    public final int[] rowColors;
    public byte maxScroll;
    public Font2 selectedItem;

    /**
     * Runs the first branch whose prompt title equals the dialog title, so that title alone
     * decides what the text means. The extra argument is not read here.
     */
    @Override
    public final void onMessage(String input, String extra) {
        GameSession gameSession = this.dialog;
        // Auto-buy prompt: the hovered item and price type are copied into locals before the
        // fields are cleared, so the purchase uses the values captured when the prompt opened.
        if (gameSession != null && "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n mua".equals(gameSession.title)) {
            Font2 item = this.hoverSlot;
            byte priceType = this.activeMenuIndex;
            this.hoverSlot = null;
            this.activeMenuIndex = -1;
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
            MenuItem box = this.dialog.textField;
            box.focused = false;
            // Clears keyboard focus only if this box holds it, leaving another box's focus in
            // place.
            if (MenuItem.focusedItem == box) {
                MenuItem.focusedItem = null;
            }
            String trimmed = input != null ? input.trim() : "";
            if (trimmed.isEmpty()) {
                return;
            }
            boolean autoPlayEnabled = AutoPlay.autoUseOn;
            String digits = trimmed.trim();
            int quantity = -1;
            // Only ASCII digits pass, so signs, spaces and decimal points leave quantity at -1.
            // For example '12' becomes 12, while '-3' and '1.5' are rejected.
            boolean allDigits = !digits.isEmpty();
            for (int index = 0; allDigits && index < digits.length(); index++) {
                char c = digits.charAt(index);
                if (c < '0' || c > '9') {
                    allDigits = false;
                }
            }
            if (allDigits) {
                try {
                    long value = Long.parseLong(digits);
                    // Parsing as a long lets values above Integer.MAX_VALUE be rejected instead of
                    // wrapping. A digit string too long even for a long throws and is ignored,
                    // which leaves -1.
                    if (value > 0L && value <= Integer.MAX_VALUE) {
                        quantity = (int) value;
                    }
                }
                catch (NumberFormatException numberFormatException) {
                }
            }
            if (quantity <= 0) {
                // Falls back to a built-in message when the localized text is empty.
                Config.showAlert(!LocalizedText.wrongQuantityText.isEmpty() ? LocalizedText.wrongQuantityText : "Nh\u1eadp sai s\u1ed1 l\u01b0\u1ee3ng, vui l\u00f2ng nh\u1eadp l\u1ea1i");
                return;
            }
            if (item == null) return;
            Header info = item.info;
            if (info == null) return;
            if (quantity <= 0) return;
            if (priceType != 0 && priceType != 1 && priceType != 3) return;
            // Type 0 reads flagJ, 1 reads flagK and 3 reads flagL. A zero or negative price ends
            // the call without a message.
            long price = priceType == 0 ? item.flagJ : (priceType == 1 ? item.flagK : (priceType == 3 ? item.flagL : -1L));
            if (price <= 0L) return;
            String itemName = info.name;
            String displayName = itemName != null && !itemName.isEmpty() ? item.info.name : Messages.concat("ID ", item.info.id);
            // A non-null reason means the player cannot make this purchase; it is logged with the
            // item name and no job is started.
            String blockReason = AutoPlay.getBuyBlockReason(Player.current(), priceType, price);
            if (blockReason != null) {
                AutoPlay.setStatus(null);
                AutoPlay.logMessage(blockReason + " \u0111\u1ec3 mua " + displayName + "!");
                return;
            } else {
                // Starts the auto-buy job: buyRemaining begins at the full quantity, buyBought at
                // 0, and lastBuyTime is reset to 0.
                AutoPlay.autoBuy = true;
                AutoPlay.buyType = priceType;
                AutoPlay.buyItemId = item.info.id;
                AutoPlay.buyName = displayName;
                AutoPlay.lastBuyAttempt = price;
                AutoPlay.buyTotal = quantity;
                AutoPlay.buyRemaining = quantity;
                AutoPlay.buyBought = 0;
                AutoPlay.lastBuyTime = 0L;
                AutoPlay.logMessage("Tự động mua: " + quantity + " " + displayName);
                return;
            }
        }
        gameSession = this.dialog;
        // Auto-use prompt: takes 'count' or 'count delay' separated by whitespace. For example '5
        // 2' sends parts[0] and parts[1] to AutoPlay's parsers, while a lone '5' uses a fixed 1000
        // ms delay.
        if (gameSession != null && "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n d\u00f9ng".equals(gameSession.title)) {
            Font2 item = this.pendingItem;
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
            MenuItem box = this.dialog.textField;
            box.focused = false;
            if (MenuItem.focusedItem == box) {
                MenuItem.focusedItem = null;
            }
            String trimmed = input != null ? input.trim() : "";
            if (trimmed.isEmpty()) {
                this.pendingItem = null;
                this.lastKind = -1;
                return;
            }
            String[] parts = trimmed.split("\\s+");
            // With two or more tokens only the first two are read; any extra tokens are ignored.
            if (parts.length >= 2) {
                this.pendingItem = null;
                this.lastKind = -1;
                int count = AutoPlay.parseDigits(parts[0]);
                long delay = AutoPlay.parseDelayMs(parts[1]);
                if (count >= 0 && delay >= 0L) {
                    AutoPlay.startAutoUse(item, count, delay);
                } else {
                    Config.showAlert("Th\u00f4ng s\u1ed1 kh\u00f4ng h\u1ee3p l\u1ec7, vui l\u00f2ng th\u1eed l\u1ea1i!");
                }
                return;
            }
            int count = AutoPlay.parseDigits(parts[0]);
            if (count < 0) {
                this.pendingItem = null;
                this.lastKind = -1;
                Config.showAlert("S\u1ed1 l\u01b0\u1ee3ng kh\u00f4ng h\u1ee3p l\u1ec7, vui l\u00f2ng nh\u1eadp l\u1ea1i!");
                return;
            }
            this.pendingItem = null;
            this.lastKind = -1;
            AutoPlay.startAutoUse(item, count, 1000L);
            return;
        }
        gameSession = this.dialog;
        // Delay-only prompt: the count comes from lastKind, stored when the prompt opened, and
        // only the delay is parsed from the input.
        if (gameSession != null && "Nh\u1eadp th\u1eddi gian delay (gi\u00e2y)".equals(gameSession.title)) {
            Font2 item = this.pendingItem;
            int kind = this.lastKind;
            this.pendingItem = null;
            this.lastKind = -1;
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
            MenuItem box = this.dialog.textField;
            box.focused = false;
            if (MenuItem.focusedItem == box) {
                MenuItem.focusedItem = null;
            }
            long delay = AutoPlay.parseDelayMs(input != null ? input.trim() : "");
            if (delay < 0L) {
                Config.showAlert("Th\u1eddi gian delay kh\u00f4ng h\u1ee3p l\u1ec7!");
            } else {
                AutoPlay.startAutoUse(item, kind, delay);
            }
            return;
        }
        // From here on, null or empty text just stops editing. The branches below read this.dialog
        // directly, so it must be set.
        if (input == null || input.equals("")) {
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.enterClanNameInputText)) {
            GameUtils.showDefaultMessage();
            this.dialog.visible = false;
            GameClient.getInstance().findClan(input);
        } else if (this.dialog.title.equals(LocalizedText.clanChatText)) {
            GameUtils.showDefaultMessage();
            this.dialog.visible = false;
            GameClient.getInstance().sendClanChat(0, -1, input);
        } else if (this.dialog.title.equals(LocalizedText.enterCreateClanNameText)) {
            if (input.equals("")) {
                Assets.notifier.show(LocalizedText.enterClanNameText, 0);
            } else {
                // The clan-creation request is built once and reused; only its name is replaced
                // before each send.
                if (this.chatInput == null) {
                    this.chatInput = new ClanRequest();
                }
                this.chatInput.name = input;
                this.chatInput.send();
                this.dialog.visible = false;
            }
        } else if (this.dialog.title.equals(LocalizedText.enterClanSloganPromptText)) {
            if (input.equals("")) {
                Assets.notifier.show(LocalizedText.enterClanSloganText, 0);
            } else {
                // Action code 4 with the current player's clan id carries the new slogan.
                GameClient.getInstance().updateClan((byte)4, Player.current().clan.id, input);
                this.dialog.visible = false;
            }
        } else if (this.dialog.title.equals(LocalizedText.enterSecurityPasswordText)) {
            // Security password: the text must parse as an int and be exactly six characters.
            // '123456' is sent as an int in a message with command -104, '12345' shows the length
            // alert and 'abc' shows the number alert. The value goes out as a number, so leading
            // zeros are not kept.
            try {
                int password = Integer.parseInt(input);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                this.resetState();
                if (input.length() == 6 && !input.equals("")) {
                    GameClient client = GameClient.getInstance();
                    Message message = null;
                    try {
                        message = new Message((byte)-104);
                        message.writer.writeInt(password);
                        client.connection.send(message);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    finally {
                        message.cleanup();
                    }
                    this.dialog.visible = false;
                    this.dialog.textField.setInputMode(0);
                    this.resetState();
                } else {
                    Config.showAlert(LocalizedText.securityPasswordLengthText);
                }
            }
            catch (Exception exception) {
                Config.showAlert(LocalizedText.privateNumberTextTwo);
            }
        } else if (this.dialog.title.equals(LocalizedText.worldChatCostText)) {
            if (!input.equals("")) {
                GameClient.getInstance().sendWorldChat(input);
                this.dialog.visible = false;
                this.resetState();
            }
        } else if (this.dialog.title.equals(LocalizedText.chatPlayerText)) {
            this.dialog.visible = false;
            Chat chat = null;
            // The chat being answered comes from bufferedList in mode 8 or from entryRows in mode
            // 11, at selectedIndex2.
            if (this.mode == 8) {
                chat = (Chat)this.bufferedList.elementAt(this.selectedIndex2);
            } else if (this.mode == 11) {
                chat = (Chat)this.entryRows.elementAt(this.selectedIndex2);
            }
            // No private message is sent when the chat's sender is the player's own character.
            if (chat.sender.charId != Player.current().charId) {
                GameClient.getInstance().sendPrivateChat(input, chat.sender.charId);
            }
        } else if (this.dialog.title.equals(LocalizedText.enterTradeQuantityText)) {
            int amount;
            try {
                amount = Integer.parseInt(input);
            }
            catch (Exception exception) {
                Config.showAlert(LocalizedText.wrongQuantityText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                return;
            }
            // The amount must be from 1 to the selected item's flagG. With flagG 10, '10' is
            // accepted and '11' is rejected.
            if (amount <= 0 || amount > this.selectedItem.flagG) {
                Config.showAlert(LocalizedText.wrongQuantityText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                return;
            }
            // Marks the source item through flagE, adds a new entry to the trade screen with the
            // chosen amount in flagG and the source's flagF, then reports it with trade action 2.
            this.selectedItem.flagE = true;
            Font2 offer = new Font2();
            offer.info = this.selectedItem.info;
            offer.flagG = amount;
            offer.flagF = this.selectedItem.flagF;
            offer.entries = this.selectedItem.entries;
            Config.tradeScreen.offeredItems.addElement(offer);
            GameClient.getInstance().tradeAction((byte)2, -1, (byte)offer.flagF, offer.flagG);
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
        } else if (this.dialog.title == LocalizedText.enterMoneyTradeText) {
            int amount;
            try {
                amount = Integer.parseInt(input);
            }
            catch (Exception exception) {
                Config.showAlert(LocalizedText.wrongAmountText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                return;
            }
            // A money offer above the player's money is refused. Otherwise it is kept in counter
            // and sent with -1 where an item offer sends flagF.
            if (amount > Player.current().money) {
                Config.showAlert(LocalizedText.notEnoughMoneyText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
            } else {
                this.counter = amount;
                GameClient.getInstance().tradeAction((byte)2, -1, (byte)-1, amount);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
            }
        } else if (this.dialog.title.equals(LocalizedText.consignByGoldTwoText)) {
            try {
                GameClient.getInstance().consignItem((byte)0, this.selectedItem.count, (byte)0, Integer.parseInt(input), 1);
            }
            catch (Exception exception) {
                Config.showAlert(LocalizedText.wrongAmountText);
            }
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.consignByGoldTwoText + " ")) {
            try {
                GameClient.getInstance().consignItem((byte)0, this.selectedItem.count, (byte)0, Integer.parseInt(input), this.selectedItem.flagH);
            }
            catch (Exception exception) {
                Config.showAlert(LocalizedText.wrongAmountText);
            }
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.consignByGemTwoText)) {
            // The gem consign prompts are likewise told apart by two trailing spaces and pass
            // false or true to submitAmount.
            this.submitAmount(input, false);
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.consignByGemTwoText + "  ")) {
            this.submitAmount(input, true);
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.enterQuantityText.concat(" "))) {
            // Quantity prompts, told apart by one or two trailing spaces, store the count in
            // flagH. If it is not above flagG, they set awaitingRelease (one space) or isWaiting
            // (two spaces).
            this.selectedItem.flagH = Integer.parseInt(input);
            if (this.selectedItem.flagH > this.selectedItem.flagG) {
                Config.showAlert(LocalizedText.wrongQuantityText);
            } else {
                this.awaitingRelease = true;
                this.dialog.visible = false;
            }
        } else if (this.dialog.title.equals(LocalizedText.enterQuantityText.concat("  "))) {
            this.selectedItem.flagH = Integer.parseInt(input);
            if (this.selectedItem.flagH > this.selectedItem.flagG) {
                Config.showAlert(LocalizedText.wrongQuantityText);
            } else {
                this.isWaiting = true;
                this.dialog.visible = false;
            }
        }
    }

    // Blocks the same action on the same slot when repeated within 250 ms.
    public final boolean isDuplicateAction(int action, int where, int slot) {
        long now = System.currentTimeMillis();
        // Puts the action in the high bits, with the low bytes of where and slot below it. For
        // example action 3, where 1 and slot 5 give 196608 + 256 + 5 = 196869. Only the low 8 bits
        // of where and slot count, so slots 5 and 261 share a key.
        int key = action << 16 ^ (where & 0xFF) << 8 ^ slot & 0xFF;
        if (key == this.lastActionKey) {
            long elapsed = now - this.lastActionTime;
            // A negative elapsed time, as from a clock set backwards, does not count as a repeat.
            if (elapsed >= 0L && elapsed < 250L) {
                DiagLogger.logEvent("DUPLICATE_ITEM_ACTION_BLOCKED", DiagLogger.lastRequestId, Messages.concat("PANEL_PERFORM_", action), 429, "ERR_DUPLICATE_REQ", "NONE", "action=" + action + ",where=" + where + ",slot=" + slot);
                return true;
            }
        }
        // Only accepted actions update the key and time, so a blocked repeat does not extend the
        // window. Clicks at 0, 200 and 300 ms block only the second one.
        this.lastActionKey = key;
        this.lastActionTime = now;
        return false;
    }

    // Places each orbit point around the anchor; the sine and cosine tables are scaled by 1024.
    public final void updateOrbit() {
        int index = 0;
        while (index < this.countList.length) {
            // Folds angle back into 0..359 by one turn in either direction. This keeps it in range
            // only while angleStep stays within one turn.
            if (this.angle >= 360) {
                this.angle -= 360;
            }
            if (this.angle < 0) {
                this.angle += 360;
            }
            // Offsets are stored as magnitudes, and the quadrant test below restores their signs.
            // For example, with markerSize 40 and a table value of 512, the offset is 512 * 40 /
            // 1024 = 20.
            int offsetY = Log.sin(this.angle) * this.markerSize / 1024;
            if (offsetY <= 0) {
                offsetY = -offsetY;
            }
            this.countList[index] = offsetY;
            int offsetX = Log.cos(this.angle) * this.markerSize / 1024;
            if (offsetX <= 0) {
                offsetX = -offsetX;
            }
            this.itemCounts[index] = offsetX;
            int current = this.angle;
            // The quadrant decides the direction from the anchor: 0-89 is right and up (Y shrinks
            // upward), 90-179 left and up, 180-269 left and down, 270-359 right and down.
            if (current < 90) {
                this.heightList[index] = this.anchorX + this.itemCounts[index];
                this.iconY[index] = this.anchorY - this.countList[index];
            } else if (current >= 90 && current < 180) {
                this.heightList[index] = this.anchorX - this.itemCounts[index];
                this.iconY[index] = this.anchorY - this.countList[index];
            } else if (current >= 180 && current < 270) {
                this.heightList[index] = this.anchorX - this.itemCounts[index];
                this.iconY[index] = this.anchorY + this.countList[index];
            } else {
                this.heightList[index] = this.anchorX + this.itemCounts[index];
                this.iconY[index] = this.anchorY + this.countList[index];
            }
            // Each later point sits angleStep degrees further back. The field keeps the angle
            // after the last point, so the next call starts one step beyond it.
            this.angle = current - this.angleStep;
            ++index;
        }
    }
}
