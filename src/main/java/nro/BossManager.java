/*
 * Tracks boss sightings, boss kill notices and targetable players near the local player, and draws
 * them as a screen overlay with tap targets. Each update, updateTargets ages the kill notices,
 * rebuilds nearbyBosses from Assets.playerList and may set the local focus target. render then
 * draws lines to those players, the sighting box, the nearby list and the kill notices, and it
 * records a ClickArea for each drawn row. handleClick hit-tests those rectangles by list index, so
 * it depends on render having run against the same lists. Five toggles are read once, lazily, from
 * ResourceCache and written back on each menu toggle through accept.
 */
package nro;

import game.BossNameList;
import game.GameClient;
import com.badlogic.gdx.Gdx;
import game.ResourceCache;
import game.SafeVector;
import game.TimeFormat;
import java.util.Vector;
import game.ActionHandler;
import game.Assets;
import game.Callback;
import game.Config;
import game.Font;
import game.GameContext;
import game.Log;
import game.RenderLoop;

// Quản lý BOSS - danh sách boss đã xuất hiện, thông báo tiêu diệt, boss trong khu và dịch chuyển tới boss
public final class BossManager implements Callback {

    // === Trạng thái boss đang xuất hiện ===
    public static final class BossSighting {
        public String name;
        public String map;
        /**
         * Epoch milliseconds, compared against System.currentTimeMillis() in describe.
         */
        public long time;

        /**
         * Builds the display line with the age rounded down to seconds, minutes or hours plus
         * minutes; for example time 3725 s ago gives 62 minutes, shown as "1h2p trước".
         */
        public final String describe() {
            long elapsed = (System.currentTimeMillis() - this.time) / 1000L;
            // A time in the future would give a negative age, so it is shown as 0s.
            if (elapsed < 0L) {
                elapsed = 0L;
            }
            String value;
            if (elapsed < 60L) {
                value = elapsed + "s trước";
            } else {
                long minute = elapsed / 60L;
                if (minute < 60L) {
                    value = minute + "p trước";
                } else {
                    long hour = minute / 60L;
                    long spareMinute = minute % 60L;
                    // The minute part is dropped when it is zero: 7200 s gives 120 minutes, hour 2
                    // and spare 0, so the result is "2h trước".
                    value = spareMinute > 0L ? hour + "h" + spareMinute + "p trước" : hour + "h trước";
                }
            }
            // render calls this once to measure width and again to draw, so both calls produce the
            // same layout string.
            return name + " - " + map + " - " + value + " <<<";
        }
    }

    // === Thông báo boss bị tiêu diệt ===
    public static final class BossKillNotice {
        public String name;
        public String killer;
        public long time;
        /**
         * Used by render as the horizontal position of the notice; -350 starts it off the left
         * edge, and updateTargets slides it in to 8 and back out.
         */
        public int offsetY = -350;
        /**
         * Set false together with finished once the notice has slid out past -400; render skips
         * notices that are not visible.
         */
        public boolean visible = true;
        /**
         * updateTargets removes finished notices on its next pass.
         */
        public boolean finished = false;
    }

    // === Vùng click ===
    public static final class ClickArea {
        public final int left;
        public final int top;
        public final int width;
        public final int height;

        /**
         * Screen rectangle of one drawn row, rebuilt every frame by render and hit-tested by
         * handleClick.
         */
        public ClickArea(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    // === Singleton ===
    public static BossManager instance;
    /**
     * The single instance is the Callback handed to every menu ActionHandler, so accept receives
     * the action codes 1 to 6 that showMenu assigns.
     */
    public static BossManager getInstance() {
        if (instance == null) instance = new BossManager();
        return instance;
    }

    // === Trạng thái toàn cục ===
    public static boolean showBoss       = true;
    public static boolean notifyKill     = true;
    public static boolean showBossMap    = true;
    public static boolean lineToBoss     = true;
    public static boolean autoFocusBoss;
    /**
     * Guards loadSettings so the store is read at most once per run.
     */
    public static boolean initialized;

    public static final Vector<BossSighting>   sightings        = new Vector<BossSighting>();
    public static final Vector<BossKillNotice> killNotices      = new Vector<BossKillNotice>();
    /**
     * Rebuilt from scratch in each updateTargets call: boss-type players first, then every other
     * targetable player, with no duplicates.
     */
    public static final Vector<GameContext>    nearbyBosses     = new Vector<GameContext>();
    /**
     * Holds one rectangle per row that render drew for nearbyBosses, in row order.
     */
    public static final Vector<ClickArea>      nearbyMarkers    = new Vector<ClickArea>();
    /**
     * Holds one rectangle per drawn sighting line, in the same order as sightings.
     */
    public static final Vector<ClickArea>      sightingMarkers  = new Vector<ClickArea>();

    // =======================================================
    // KIỂM TRA CÓ THỂ TẤN CÔNG (KHÔNG PHẢI NPC/PET/BẢN THÂN)
    // =======================================================
    public static boolean canTarget(GameContext player) {
        // Checks run cheapest first. A null or blank name, zero health, a pet, an NPC, a referee
        // name, a name starting with "Đệ" or the placeholder names "$" and "#" all reject.
        if (player == null || player.name == null) return false;
        String name = player.name.trim();
        if (name.isEmpty()) return false;
        if (player.health <= 0) return false;
        if (player.isPet || player.isNpc || player.charId == -114) return false;
        if (name.equalsIgnoreCase("Trọng tài") || name.equalsIgnoreCase("Trong tai")) return false;
        if (name.startsWith("Đệ") || name.startsWith("đệ")) return false;
        if (name.equals("$") || name.equals("#")) return false;
        // Rejects the entry whose id is the negation of the local player's id; for example, local
        // 1234 rejects charId -1234.
        if (GameContext.getLocalPlayer() != null && player.charId == -GameContext.getLocalPlayer().charId) return false;
        // Every other negative id is accepted at this point. A non-negative id passes only when it
        // is type 5 and its name matches a recorded sighting.
        if (player.charId < 0) return true;
        if (player.type == 5) {
            for (int i = 0; i < sightings.size(); i++) {
                BossSighting sighting = sightings.elementAt(i);
                if (sighting != null && sighting.name != null) {
                    String sightName = sighting.name.trim().toLowerCase();
                    String playerName = name.toLowerCase();
                    // The match runs in both directions and ignores case, so a sighting "abc"
                    // matches a player "Abc 2", and a sighting "abc 2" matches a player "abc".
                    if (playerName.contains(sightName) || sightName.contains(playerName)) return true;
                }
            }
        }
        return false;
    }

    // =======================================================
    // ISBOSS - XÁC ĐINH PLAYER LÀ BOSS HAY KHÔNG
    // =======================================================
    public static boolean isBossType(GameContext player) {
        if (player == null) return false;
        // Because type 5 is neither 0 nor 4, the result reduces to "type is anything but 0 or 4":
        // type 3 gives true, type 4 gives false.
        return player.type == 5 || (player.type != 0 && player.type != 4);
    }

    // =======================================================
    // LOAD CẤU HÌNH TỪ STORE
    // =======================================================
    public static void loadSettings() {
        // The flag is set before reading, so a failed read is not retried and the remaining
        // toggles keep their defaults.
        if (initialized) return;
        initialized = true;
        try {
            int v;
            // -1 means nothing was stored; any stored value other than 1 reads as off.
            v = ResourceCache.readByte("nro_show_boss");        if (v != -1) showBoss      = v == 1;
            v = ResourceCache.readByte("nro_notif_kill_boss");   if (v != -1) notifyKill    = v == 1;
            v = ResourceCache.readByte("nro_show_boss_map");     if (v != -1) showBossMap   = v == 1;
            v = ResourceCache.readByte("nro_line_to_boss");      if (v != -1) lineToBoss    = v == 1;
            v = ResourceCache.readByte("nro_auto_focus_boss");   if (v != -1) autoFocusBoss = v == 1;
        } catch (Exception e) {}
    }

    // =======================================================
    // SAVE CẤU HÌNH VÀO STORE
    // =======================================================
    public static void saveSettings() {
        // The store needs libGDX file access, so saving is skipped until Gdx.files exists.
        if (Gdx.files == null) return;
        try {
            // Writes 1 or 0, the values that loadSettings maps back to true or false.
            ResourceCache.writeByte("nro_show_boss",       showBoss       ? 1 : 0);
            ResourceCache.writeByte("nro_notif_kill_boss",  notifyKill    ? 1 : 0);
            ResourceCache.writeByte("nro_show_boss_map",    showBossMap   ? 1 : 0);
            ResourceCache.writeByte("nro_line_to_boss",     lineToBoss    ? 1 : 0);
            ResourceCache.writeByte("nro_auto_focus_boss",  autoFocusBoss ? 1 : 0);
        } catch (Exception e) {}
    }

    // =======================================================
    // MENU CHÍNH
    // =======================================================
    public static void showMenu() {
        // Loads first so the labels reflect stored settings even when the menu is opened before
        // any update.
        loadSettings();
        SafeVector items = new SafeVector();
        // The codes 1 to 6 passed here are the cases dispatched in accept; the data argument is
        // unused there.
        items.addElement(new ActionHandler("Thông báo BOSS: " + (showBoss ? "[BẬT]" : "[TẮT]"), getInstance(), 1, null));
        items.addElement(new ActionHandler("Thông báo tiêu diệt: " + (notifyKill ? "[BẬT]" : "[TẮT]"), getInstance(), 2, null));
        items.addElement(new ActionHandler("Hiện Boss trong khu: " + (showBossMap ? "[BẬT]" : "[TẮT]"), getInstance(), 3, null));
        items.addElement(new ActionHandler("Tia chỉ BOSS: " + (lineToBoss ? "[BẬT]" : "[TẮT]"), getInstance(), 4, null));
        items.addElement(new ActionHandler("Tự Focus BOSS: " + (autoFocusBoss ? "[BẬT]" : "[TẮT]"), getInstance(), 5, null));
        items.addElement(new ActionHandler("Xem tình trạng BOSS", getInstance(), 6, null));
        Config.popupMenu.show(items);
    }

    @Override
    public final void accept(int action, Object data) {
        loadSettings();
        switch (action) {
            case 1:
                showBoss = !showBoss;
                saveSettings();
                if (Assets.notifier != null) Assets.notifier.show("Thông báo BOSS: " + (showBoss ? "BẬT" : "TẮT"), 0);
                showMenu();
                break;
            case 2:
                notifyKill = !notifyKill;
                saveSettings();
                if (Assets.notifier != null) Assets.notifier.show("Thông báo tiêu diệt BOSS: " + (notifyKill ? "BẬT" : "TẮT"), 0);
                showMenu();
                break;
            case 3:
                showBossMap = !showBossMap;
                saveSettings();
                if (Assets.notifier != null) Assets.notifier.show("Hiện Boss trong khu: " + (showBossMap ? "BẬT" : "TẮT"), 0);
                showMenu();
                break;
            case 4:
                lineToBoss = !lineToBoss;
                saveSettings();
                if (Assets.notifier != null) Assets.notifier.show("Tia chỉ BOSS: " + (lineToBoss ? "BẬT" : "TẮT"), 0);
                showMenu();
                break;
            case 5:
                autoFocusBoss = !autoFocusBoss;
                saveSettings();
                if (Assets.notifier != null) Assets.notifier.show("Tự Focus BOSS: " + (autoFocusBoss ? "BẬT" : "TẮT"), 0);
                showMenu();
                break;
            case 6:
                if (Config.primaryMenu != null) {
                    Config.primaryMenu.enterView();
                    Config.primaryMenu.openPanel();
                }
                break;
        }
    }

    // =======================================================
    // DỊCH CHUYỂN TỚI BOSS TRONG MAP
    // =======================================================
    public static void teleportTo(GameContext player) {
        if (player == null) return;
        GameContext local = GameContext.getLocalPlayer();
        if (local == null) return;
        // Clearing focusedObject leaves focusTarget as the only selection, the same pattern that
        // updateTargets and handleClick use.
        local.focusedObject = null;
        local.focusTarget = player;
        int x = player.posX;
        int y = player.posY;
        // Performs the same lookup as local; self is the object that gets moved.
        GameContext self = GameContext.getLocalPlayer();
        if (self != null) {
            // Đặt nhân vật tại vị trí boss và gửi vị trí lên server
            self.posX = x;
            self.posY = y;
            GameClient.getInstance().sendPosition();
            // When server flag 4387 is not set, two more positions are sent: one unit below the
            // boss, then the boss position again. The final position is the boss position either
            // way.
            if (!ServerFlags.isSet(4387)) {
                // Gửi thêm vị trí lệch 1 đơn vị rồi quay lại vị trí boss
                self.posX = x;
                self.posY = y + 1;
                GameClient.getInstance().sendPosition();
                self.posX = x;
                self.posY = y;
                GameClient.getInstance().sendPosition();
            }
        }
        if (Assets.notifier != null) {
            Assets.notifier.show("Dịch chuyển tới " + player.name, 0);
        }
    }

    // =======================================================
    // CẬP NHẬT DANH SÁCH MỤC TIÊU
    // =======================================================
    public static void updateTargets() {
        // Loads lazily so the toggles are correct even if the menu was never opened.
        if (!initialized) loadSettings();

        long currentTime = System.currentTimeMillis();
        // Iterates backwards so removing element i does not skip the element that moves into its
        // slot.
        for (int i = killNotices.size() - 1; i >= 0; i--) {
            BossKillNotice killNotice = killNotices.elementAt(i);
            if (killNotice == null || killNotice.finished) {
                killNotices.removeElementAt(i);
                continue;
            }
            // For the first 15 s a notice slides toward 8. After that it moves 12 left per update
            // until it passes -400; from 8 that takes 35 updates, after which it is marked
            // finished.
            if (currentTime - killNotice.time < 15000L) {
                if (killNotice.offsetY < 8) {
                    // The step shrinks as the notice nears 8. From -350 the step is 358/3+3 = 122,
                    // giving -228, then 236/3+3 = 81, giving -147, and so on, with the last step
                    // clamped so the value never exceeds 8.
                    int step = Math.max(2, (8 - killNotice.offsetY) / 3 + 3);
                    killNotice.offsetY += step;
                    if (killNotice.offsetY > 8) killNotice.offsetY = 8;
                }
            } else {
                killNotice.offsetY -= 12;
                if (killNotice.offsetY < -400) {
                    killNotice.visible  = false;
                    killNotice.finished = true;
                }
            }
        }

        // Two passes over the player list put boss-type players at the top of the list, and the
        // contains check keeps the second pass from adding them again.
        nearbyBosses.removeAllElements();
        if (Assets.playerList != null) {
            for (int i = 0; i < Assets.playerList.size(); i++) {
                GameContext player = (GameContext) Assets.playerList.elementAt(i);
                if (player != null && canTarget(player) && isBossType(player) && !nearbyBosses.contains(player)) {
                    nearbyBosses.addElement(player);
                }
            }
            for (int i = 0; i < Assets.playerList.size(); i++) {
                GameContext player = (GameContext) Assets.playerList.elementAt(i);
                if (player != null && canTarget(player) && !nearbyBosses.contains(player)) {
                    nearbyBosses.addElement(player);
                }
            }
        }

        // Auto-focus boss: chọn boss đầu tiên trong nearbyBosses còn sống (once the local player is set)
        if (autoFocusBoss && !nearbyBosses.isEmpty() && GameContext.getLocalPlayer() != null) {
            GameContext target = GameContext.getLocalPlayer().focusTarget;
            // Nếu chưa có mục tiêu hợp lệ hoặc mục tiêu đã chết → tìm mục tiêu mới
            boolean needSearch = false;
            if (target == null || !canTarget(target) || target.health <= 0) {
                needSearch = true;
            }
            if (needSearch) {
                target = null;
                for (int i = 0; i < nearbyBosses.size(); i++) {
                    GameContext p = nearbyBosses.elementAt(i);
                    if (p != null && isBossType(p) && p.health > 0) {
                        target = p;
                        break;
                    }
                }
                // If no living boss-type player exists, the first listed player is chosen;
                // firstElement cannot throw here because emptiness was checked above.
                if (target == null) {
                    // Fallback: chọn phần tử đầu tiên trong danh sách
                    target = nearbyBosses.firstElement();
                }
                if (target != null) {
                    GameContext local = GameContext.getLocalPlayer();
                    local.focusedObject = null;
                    local.focusTarget = target;
                }
            }
        }
    }

    // =======================================================
    // RENDER GIAO DIỆN BOSS
    // =======================================================
    public static void render(Graphics g) {
        if (!initialized) loadSettings();
        if (RenderLoop.paused) return;

        // Drops any translation left by earlier drawing so all coordinates below are screen
        // pixels, and clips to the full screen.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);

        if (lineToBoss && !nearbyBosses.isEmpty()) {
            GameContext local = GameContext.getLocalPlayer();
            if (local != null) {
                // Lines start at mid-body, using 18 pixels when bodyHeight is not positive;
                // subtracting the camera converts world positions to screen positions.
                int fromOffset = (local.bodyHeight > 0) ? local.bodyHeight / 2 : 18;
                int fromX = local.posX - Assets.cameraX;
                int fromY = local.posY - fromOffset - Assets.cameraY;
                for (int i = 0; i < nearbyBosses.size(); i++) {
                    GameContext player = nearbyBosses.elementAt(i);
                    if (player == null || player.health <= 0) continue;
                    int toOffset = (player.bodyHeight > 0) ? player.bodyHeight / 2 : 18;
                    int toX = player.posX - Assets.cameraX;
                    int toY = player.posY - toOffset - Assets.cameraY;
                    boolean isBoss = isBossType(player);
                    boolean focused = local.focusTarget == player;
                    // Boss-type targets get red lines and other targets yellow ones; the focused
                    // target's line is drawn twice, one pixel apart, to look thicker.
                    if (isBoss) {
                        g.setColor(0xD32F2F);
                    } else {
                        g.setColor(0xFFEB3B);
                    }
                    g.drawLine(fromX, fromY, toX, toY);
                    if (focused) {
                        g.drawLine(fromX + 1, fromY, toX + 1, toY);
                    }
                }
            }
        }

        boolean overlayEnabled = Config.overlayEnabled;
        // Each custom font falls back to a built-in one when it is not loaded.
        Font listFont = Font.customRegular == null ? Font.lightFont : Font.customRegular;
        Font highlightFont = Font.customHighlight == null ? Font.fontGreen : Font.customHighlight;
        Font outlineFont = Font.customBorder == null ? Font.normalFont : Font.customBorder;

        // Markers are cleared every frame, so a click can only match rows drawn in the most recent
        // frame.
        sightingMarkers.removeAllElements();
        // When no sighting box is drawn, the nearby list starts at y 40.
        int sightingBottom = 40;
        if (showBoss && !sightings.isEmpty()) {
            int maxWidth = 0;
            for (int i = 0; i < sightings.size(); i++) {
                BossSighting sighting = sightings.elementAt(i);
                if (sighting != null) {
                    int lw = listFont.measureWidth(sighting.describe());
                    if (lw > maxWidth) maxWidth = lw;
                }
            }
            // The box is the widest line plus 12 and 11 pixels per line, right-aligned 8 pixels
            // from the screen edge. With 3 sightings and a widest line of 150, the box is 162 wide
            // and 38 tall at y 38, and sightingBottom becomes 82.
            int boxWidth = maxWidth + 12;
            int boxHeight = sightings.size() * 11;
            int top = 38;
            int left = Config.screenWidth - 8 - boxWidth;

            g.setColorWithAlpha(0.55f, 0x15453B);
            g.fillRoundRect(left, top, boxWidth, boxHeight + 5, 3);

            for (int i = 0; i < sightings.size(); i++) {
                BossSighting sighting = sightings.elementAt(i);
                if (sighting == null) continue;
                String line = sighting.describe();
                // Text is right-aligned at 5 pixels inside the box; the click rectangle for row i
                // starts one pixel above the text, at 39 + i*11.
                int y = 40 + i * 11;
                // A sighting whose map equals the current map name, ignoring case and surrounding
                // spaces, is drawn in the highlight font.
                boolean matchMap = BossNameList.mapName != null
                        && sighting.map != null
                        && BossNameList.mapName.trim().equalsIgnoreCase(sighting.map.trim());
                Font lineFont = matchMap ? highlightFont : listFont;
                lineFont.drawStringBordered(g, line, left + boxWidth - 5, y, 1, outlineFont);
                sightingMarkers.addElement(new ClickArea(left, i * 11 + 39, boxWidth, 11));
            }
            sightingBottom = boxHeight + 49;
        }

        nearbyMarkers.removeAllElements();
        if (showBossMap && !nearbyBosses.isEmpty()) {
            // The first pass builds the same line as the drawing pass, only to find the widest row
            // so every row shares one width.
            int maxWidth = 0;
            for (int i = 0; i < nearbyBosses.size(); i++) {
                GameContext player = nearbyBosses.elementAt(i);
                if (player != null) {
                    int dist = 0;
                    if (GameContext.getLocalPlayer() != null) {
                        dist = Log.distance(GameContext.getLocalPlayer().posX, GameContext.getLocalPlayer().posY,
                                                player.posX, player.posY) / 10;
                    }
                    // Distance is divided by 10 and shown with an "m" suffix; the "> " prefix
                    // marks the current focus target and is included in the width.
                    String line = ((GameContext.getLocalPlayer() != null && GameContext.getLocalPlayer().focusTarget == player) ? "> " : "")
                            + (i + 1) + ". " + player.name + " [" + TimeFormat.formatNumber(player.health) + "] (" + dist + "m)";
                    int lw = listFont.measureWidth(line);
                    if (lw > maxWidth) maxWidth = lw;
                }
            }
            int listWidth = maxWidth + 12;
            int listLeft = Config.screenWidth - 8 - listWidth;
            int listTextRight = listLeft + listWidth - 5;

            for (int i = 0; i < nearbyBosses.size(); i++) {
                GameContext player = nearbyBosses.elementAt(i);
                if (player == null) continue;
                // Rows are 13 pixels tall and spaced 15 apart, starting just below the sighting
                // box.
                int listTop = sightingBottom + i * 15;
                boolean isFocused = GameContext.getLocalPlayer() != null && GameContext.getLocalPlayer().focusTarget == player;
                boolean isBoss = isBossType(player);

                if (isFocused) {
                    g.setColorWithAlpha(0.7f, 0x227858);
                    g.fillRoundRect(listLeft, listTop, listWidth, 13, 3);
                    g.setColorWithAlpha(0.85f, 0x55E0A0);
                    g.drawRoundRect(listLeft, listTop, listWidth, 13, 3);
                } else {
                    g.setColorWithAlpha(0.55f, 0x1A6B4D);
                    g.fillRoundRect(listLeft, listTop, listWidth, 13, 3);
                }

                int dist = 0;
                if (GameContext.getLocalPlayer() != null) {
                    dist = Log.distance(GameContext.getLocalPlayer().posX, GameContext.getLocalPlayer().posY,
                                            player.posX, player.posY) / 10;
                }
                String line = (isFocused ? "> " : "")
                        + (i + 1) + ". " + player.name + " [" + TimeFormat.formatNumber(player.health) + "] (" + dist + "m)";

                Font usedFont = isBoss ? highlightFont : listFont;
                usedFont.drawStringBordered(g, line, listTextRight, listTop + 2, 1, outlineFont);

                // Markers are appended in row order; handleClick maps marker i back to
                // nearbyBosses element i.
                nearbyMarkers.addElement(new ClickArea(listLeft, listTop, listWidth, 13));
            }
        }

        // Notices stack 16 pixels apart from y 63, and offsetY serves as their x position so they
        // slide horizontally.
        if (notifyKill) {
            for (int i = 0; i < killNotices.size(); i++) {
                BossKillNotice killNotice = killNotices.elementAt(i);
                if (killNotice == null || !killNotice.visible) continue;
                int top = 65 + i * 16;
                if (!killNotice.visible) continue;
                String line = "[" + killNotice.name + "] đã bị [" + killNotice.killer + "] hạ gục";
                Font noticeFont = Font.customRegular == null ? Font.lightFont : Font.customRegular;
                int textWidth = noticeFont.measureWidth(line);
                g.setColorWithAlpha(0.55f, 0x15453B);
                g.fillRoundRect(killNotice.offsetY, 63 + i * 16, textWidth + 10, 15, 3);
                Font noticeOutline = Font.customBorder == null ? Font.normalFont : Font.customBorder;
                noticeFont.drawStringBordered(g, line, killNotice.offsetY + 5, top, 0, noticeOutline);
            }
        }
    }

    // =======================================================
    // XỬ LÝ CLICK
    // =======================================================
    public static boolean handleClick() {
        // Acts only on a press and a release both inside a marker, then clears the pointer state
        // so the same tap is not handled again elsewhere.
        if (!initialized) loadSettings();
        if (RenderLoop.paused) return false;

        if (showBossMap && !nearbyBosses.isEmpty()) {
            for (int i = 0; i < nearbyMarkers.size(); i++) {
                ClickArea marker = nearbyMarkers.elementAt(i);
                if (marker == null) continue;
                if (Config.isPointerInside(marker.left, marker.top, marker.width, marker.height)
                        && Config.pointerPressed && Config.pointerReleased) {
                    Config.pointerPressed  = false;
                    Config.pointerReleased = false;
                    Config.clearPointer();
                    // The bounds check guards against nearbyBosses having shrunk since the markers
                    // were drawn.
                    if (i < nearbyBosses.size()) {
                        GameContext clicked = nearbyBosses.elementAt(i);
                        // Boss-type players are teleported to; other players are only focused,
                        // with a message that they cannot be attacked yet.
                        if (isBossType(clicked)) {
                            teleportTo(clicked);
                        } else {
                            GameContext local = GameContext.getLocalPlayer();
                            if (local != null) {
                                local.focusedObject = null;
                                local.focusTarget = clicked;
                            }
                            if (Assets.notifier != null) {
                                Assets.notifier.show(clicked.name + " đang đứng chờ, chưa thể tấn công!", 0);
                            }
                        }
                    }
                    return true;
                }
            }
        }

        // Sighting rows are tested only when no nearby row took the tap, and the first hit returns
        // true.
        if (showBoss && !sightings.isEmpty()) {
            for (int i = 0; i < sightingMarkers.size(); i++) {
                ClickArea marker = sightingMarkers.elementAt(i);
                if (marker == null) continue;
                if (Config.isPointerInside(marker.left, marker.top, marker.width, marker.height)
                        && Config.pointerPressed && Config.pointerReleased) {
                    Config.pointerPressed  = false;
                    Config.pointerReleased = false;
                    Config.clearPointer();
                    if (i < sightings.size()) {
                        focusSighting(sightings.elementAt(i));
                    }
                    return true;
                }
            }
        }

        return false;
    }

    // =======================================================
    // Khi nhấn vào một dòng trong danh sách boss đã xuất hiện:
    //   - Cùng map + có trong nearbyBosses → dịch chuyển tới boss
    //     (nếu chưa thể tấn công thì chỉ chọn làm mục tiêu)
    //   - Cùng map nhưng không thấy → thông báo khác khu
    //   - Khác map → thông báo map boss đang ở
    // =======================================================
    public static void focusSighting(BossSighting sighting) {
        if (sighting == null) return;
        // Map names are compared trimmed and ignoring case, the same rule render uses for
        // highlighting.
        String currentMap = BossNameList.mapName;

        // Cùng map → teleport 1 phát tới boss
        if (currentMap != null && sighting.map != null
                && currentMap.trim().equalsIgnoreCase(sighting.map.trim())) {
            GameContext found = null;
            for (int i = 0; i < nearbyBosses.size(); i++) {
                GameContext p = nearbyBosses.elementAt(i);
                if (p == null || p.name == null) continue;
                // Matching uses the same two-way, case-insensitive substring test as canTarget, so
                // the first listed player whose name contains the sighting name, or is contained
                // in it, is chosen.
                String sName = sighting.name.trim().toLowerCase();
                String pName = p.name.trim().toLowerCase();
                if (pName.contains(sName) || sName.contains(pName)) {
                    found = p;
                    break;
                }
            }
            if (found != null) {
                // Tìm thấy trong tầm nhìn → dịch chuyển tới boss
                if (isBossType(found)) {
                    teleportTo(found);
                } else {
                    GameContext local = GameContext.getLocalPlayer();
                    if (local != null) {
                        local.focusedObject = null;
                        local.focusTarget = found;
                    }
                    if (Assets.notifier != null) {
                        Assets.notifier.show(found.name + " đang đứng chờ, chưa thể tấn công!", 0);
                    }
                }
            } else {
                // Cùng map nhưng không thấy trong khung → thông báo
                if (Assets.notifier != null) {
                    Assets.notifier.show(sighting.name + " cùng map nhưng khác khu!", 0);
                }
            }
        } else {
            // Khác map
            if (Assets.notifier != null) {
                // This branch is also taken when either map name is null.
                Assets.notifier.show(sighting.name + " đang ở: " + sighting.map, 0);
            }
        }
    }
}
