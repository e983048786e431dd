/*
 * The mod's auto jobs and its settings window state. Auto-use (MenuScreen's "Auto Sử Dụng",
 * codes 2020/2021) uses one bag item by template id every autoUseDelay ms, limitCount times or,
 * with a limit of 0, until none is left. Buy-many (codes 3006-3009) buys one shop item per
 * BUY_INTERVAL ms with the chosen price type until buyRemaining reaches 0 or the money runs out.
 * update() runs both jobs and must be called once per tick. While the window is open (running),
 * RenderLoop.InputHandler feeds the field being edited through Config.pendingChar and
 * handleEditKeys, commits it on Enter/Esc and saves the fields through ResourceCache, and the
 * mouse wheel scrolls the active tab.
 */
package game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AutoPlay {

    /**
     * Milliseconds between two purchases of the buy-many job.
     */
    public static final long BUY_INTERVAL = 500L;
    /**
     * Longest text an edited field takes; further characters are dropped.
     */
    public static final int MAX_FIELD_LENGTH = 24;
    /**
     * Log lines kept for the window; the oldest line is dropped beyond this.
     */
    public static final int MAX_LOG_LINES = 50;

    // ---- window ----
    /**
     * The settings window is open; keys and the mouse wheel go to it only then.
     */
    public static boolean running;
    /**
     * Tab shown: 0 first, 1 second, 2 third, any other value the remaining tab.
     */
    public static int activeTab;
    /**
     * Scroll offset of each tab, from 0 to its MaxScroll.
     */
    public static int firstTabScroll, secondTabScroll, thirdTabScroll, otherTabScroll;
    /**
     * Height of each tab's rows, set by the window when it lays the tab out.
     */
    public static int firstTabHeight, secondTabHeight, thirdTabHeight, otherTabHeight;
    /**
     * Number of the field being edited, 0 when none; its text is editText until commitEditField.
     */
    public static int editingField;
    public static final StringBuilder editText = new StringBuilder();
    /**
     * Committed text of each field by its number, saved and loaded under "nro_auto_fields".
     */
    public static final HashMap<Integer, String> fields = new HashMap<Integer, String>();
    /**
     * Status line of the job that runs; null when none.
     */
    public static String status;
    /**
     * The latest log lines, oldest first.
     */
    public static final ArrayList<String> log = new ArrayList<String>();

    // ---- auto-use ----
    /**
     * Auto-use runs (the item list marks its item " [AUTO]" and the item info shows its state).
     */
    public static boolean autoUseOn;
    /**
     * Template id of the item auto-use uses; -1 when off.
     */
    public static int autoUseItemId = -1;
    public static String autoUseName;
    /**
     * Uses asked for; 0 means until none is left.
     */
    public static int limitCount;
    /**
     * Uses still to make while limitCount is positive.
     */
    public static int usesLeft;
    /**
     * Milliseconds between two uses, and when the last use was sent.
     */
    public static long autoUseDelay;
    public static long lastUseTime;

    // ---- buy-many ----
    /**
     * The buy-many job runs.
     */
    public static boolean autoBuy;
    /**
     * Price type: 0 gold, 1 gems, 3 rubies; also the shop action that buys with it.
     */
    public static byte buyType;
    public static int buyItemId;
    public static String buyName;
    /**
     * Unit price of the item being bought, checked against the money before each purchase.
     */
    public static long buyPrice;
    public static int buyTotal;
    public static int buyRemaining;
    public static int buyBought;
    /**
     * When the last purchase was sent; 0 lets the first one go at once.
     */
    public static long lastBuyTime;

    static {
        loadSettings();
    }

    /**
     * Runs one tick of the jobs: the next use once autoUseDelay has passed, the next purchase
     * once BUY_INTERVAL has passed.
     */
    public static void update() {
        long now = System.currentTimeMillis();
        if (autoUseOn && now - lastUseTime >= autoUseDelay) {
            lastUseTime = now;
            useNext();
        }
        if (autoBuy && buyRemaining > 0 && now - lastBuyTime >= BUY_INTERVAL) {
            lastBuyTime = now;
            buyNext();
        }
    }

    /**
     * Uses the first bag item of autoUseItemId, as MenuScreen's use command does for a bag slot;
     * stops when none is left or the limit is reached.
     */
    private static void useNext() {
        GameContext context = GameContext.getLocalPlayer();
        Font2[] bag = context != null ? context.bagItems : null;
        int slot = -1;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].template != null && bag[i].template.id == autoUseItemId) {
                slot = i;
                break;
            }
        }
        if (slot < 0) {
            stopAutoUse("\u0110\u00e3 h\u1ebft " + autoUseName + ", d\u1eebng t\u1ef1 d\u00f9ng!");
            return;
        }
        GameClient.getInstance().sendItemAction((byte) 0, (byte) 1, (byte) slot, (short) -1);
        if (limitCount > 0 && --usesLeft <= 0) {
            stopAutoUse("\u0110\u00e3 d\u00f9ng xong " + limitCount + " " + autoUseName + "!");
        }
    }

    /**
     * Buys one more item if the money still covers it, through the shop action of buyType.
     */
    private static void buyNext() {
        String reason = getBuyBlockReason(GameContext.getLocalPlayer(), buyType, buyPrice);
        if (reason != null) {
            stopAutoBuy(reason + " \u0111\u1ec3 mua " + buyName + "!");
            return;
        }
        GameClient.getInstance().sendShopAction(buyType, buyItemId);
        buyBought++;
        buyRemaining--;
        setStatus("Mua " + buyName + ": " + buyBought + "/" + buyTotal);
        if (buyRemaining <= 0) {
            stopAutoBuy("\u0110\u00e3 mua xong " + buyBought + " " + buyName + "!");
        }
    }

    /**
     * Starts using the item every delayMs ms, count times (0 or less: until none is left).
     */
    public static void startAutoUse(Font2 item, int count, long delayMs) {
        if (item == null || item.template == null) return;
        autoUseOn = true;
        autoUseItemId = item.template.id;
        autoUseName = item.template.name;
        limitCount = count;
        usesLeft = count;
        autoUseDelay = delayMs;
        lastUseTime = 0L;
        logMessage("T\u1ef1 d\u00f9ng: " + autoUseName + ", " + perRunText() + "/l\u1ea7n");
    }

    public static void stopAutoUse(String message) {
        autoUseOn = false;
        autoUseItemId = -1;
        limitCount = 0;
        usesLeft = 0;
        logMessage(message);
    }

    public static void stopAutoBuy(String message) {
        autoBuy = false;
        buyRemaining = 0;
        setStatus(null);
        logMessage(message);
    }

    /**
     * Why the player cannot pay price in the price type (e.g. "Bạn không đủ vàng"), or null
     * when the money covers it. Type 0 is gold, 1 gems, 3 rubies.
     */
    public static String getBuyBlockReason(GameContext player, int priceType, long price) {
        long money;
        String currency;
        if (priceType == 0) {
            money = player != null ? player.gold : 0L;
            currency = LocalizedText.goldText;
        } else if (priceType == 1) {
            money = player != null ? player.gems : 0L;
            currency = LocalizedText.gemText;
        } else {
            money = player != null ? player.rubies : 0L;
            currency = "h\u1ed3ng ng\u1ecdc";
        }
        return money < price ? LocalizedText.notEnoughText + " " + currency : null;
    }

    /**
     * The use delay in seconds, e.g. 1000 gives "1s" and 500 gives "0.5s".
     */
    public static String perRunText() {
        return (autoUseDelay % 1000L == 0L ? String.valueOf(autoUseDelay / 1000L) : String.valueOf(autoUseDelay / 1000.0)) + "s";
    }

    /**
     * The value of a string of ASCII digits, or -1 when it is empty, holds anything else or
     * exceeds Integer.MAX_VALUE.
     */
    public static int parseDigits(String text) {
        if (text == null || text.isEmpty() || text.length() > 10) return -1;
        long value = 0L;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') return -1;
            value = value * 10 + (c - '0');
        }
        return value > Integer.MAX_VALUE ? -1 : (int) value;
    }

    /**
     * A delay in seconds, with at most one decimal point, as milliseconds ("0.5" gives 500,
     * "2" gives 2000); -1 when the text is no such number.
     */
    public static long parseDelayMs(String text) {
        if (text == null || text.isEmpty() || text.equals(".")) return -1L;
        int points = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') points++;
            else if (c < '0' || c > '9') return -1L;
        }
        if (points > 1) return -1L;
        return Math.round(Double.parseDouble(text) * 1000.0);
    }

    public static void setStatus(String text) {
        status = text;
    }

    /**
     * Adds a line to the window's log and prints it.
     */
    public static void logMessage(String text) {
        log.add(text);
        if (log.size() > MAX_LOG_LINES) log.remove(0);
        Log.log("[Auto] " + text);
    }

    /**
     * Applies Config.pendingChar to the field being edited: -8 deletes the last character, any
     * other character from space up is appended up to MAX_FIELD_LENGTH. Clears pendingChar.
     */
    public static void handleEditKeys() {
        int c = Config.pendingChar;
        Config.pendingChar = 0;
        if (c == -8) {
            if (editText.length() > 0) editText.setLength(editText.length() - 1);
        } else if (c >= 0x20 && editText.length() < MAX_FIELD_LENGTH) {
            editText.append((char) c);
        }
    }

    /**
     * Stores the edited text as the field's value and ends editing.
     */
    public static void commitEditField() {
        fields.put(editingField, editText.toString());
        editText.setLength(0);
        editingField = 0;
    }

    /**
     * Saves every field as "number=text" lines under "nro_auto_fields".
     */
    public static void saveSettings() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, String> entry : fields.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        ResourceCache.writeString("nro_auto_fields", builder.toString());
    }

    /**
     * Reads the fields saveSettings stored; nothing stored leaves them empty.
     */
    public static void loadSettings() {
        String stored = ResourceCache.readString("nro_auto_fields");
        if (stored == null) return;
        for (String line : stored.split("\n")) {
            int split = line.indexOf('=');
            if (split > 0) {
                fields.put(parseDigits(line.substring(0, split)), line.substring(split + 1));
            }
        }
    }

    public static int firstTabMaxScroll(int visible) {
        return Math.max(0, firstTabHeight - visible);
    }

    public static int secondTabMaxScroll(int visible) {
        return Math.max(0, secondTabHeight - visible);
    }

    public static int thirdTabMaxScroll(int visible) {
        return Math.max(0, thirdTabHeight - visible);
    }

    public static int otherTabMaxScroll(int visible) {
        return Math.max(0, otherTabHeight - visible);
    }
}
