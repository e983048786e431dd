/*
 * Turns chat announcements of boss appearances and kills into a short history for each boss. Both
 * record methods strip the message down to a boss name and resolve it through findBossName, so
 * spelling variants share one key. They then move that name to the front of bossNames and update
 * its list in sightings, where index 0 is always the newest entry. Each list is capped at three
 * entries, and the name list at fifty, with evicted names losing their history too. The
 * index-based getters are synchronized on the shared instance returned by getInstance.
 */
package game;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Theo dõi boss từ các tin nhắn xuất hiện và bị tiêu diệt.
 */
public final class BossTracker {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static BossTracker instance;

    // Lịch sử của từng boss theo tên
    public final LinkedHashMap<String, List<SpawnInfo>> sightings = new LinkedHashMap<>();
    // Tên boss, mới nhất đứng đầu
    public final ArrayList<String> bossNames = new ArrayList<>();

    // The last announcement taken and when (wall-clock milliseconds)
    public String lastMessage = "";

    public long lastUpdate = 0;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BossTracker getInstance() {
        if (instance == null) {
            instance = new BossTracker();
        }
        return instance;
    }

    /**
     * Xử lý tin nhắn boss xuất hiện: "[Boss Name] xuất hiện tại [Khu Vực]"
     */
    public final synchronized void recordAppearance(String message) {
        // A null message throws at trim and lands in the catch below, which prints the trace and
        // leaves state as it was at that point.
        try {
            String msg = message.trim();
            // Strips a leading "!" and then a case-insensitive "boss " prefix, e.g. "!Boss Kong
            // xuất hiện tại Đồi" becomes "Kong xuất hiện tại Đồi".
            if (msg.startsWith("!")) msg = msg.substring(1).trim();
            if (msg.toLowerCase().startsWith("boss ")) msg = msg.substring(5).trim();

            // Pattern 1: "[Name] vừa xuất hiện tại [Location]" (Có "vừa")
            // Pattern 2: "[Name] xuất hiện tại [Location]" (Không có "vừa")
            // Pattern 3: "[Name] appear at [Location]" (Tiếng Anh)

            String bossName = "";
            String location = "";

            // The " vừa" form must be tested first because " xuất hiện tại " is a substring of it;
            // testing the other form first would leave " vừa" stuck to the boss name.
            if (msg.contains(" vừa xuất hiện tại ")) {
                // The separators hold no regex metacharacters, so split treats them literally; any
                // text after a second occurrence of the separator is dropped.
                String[] parts = msg.split(" vừa xuất hiện tại ");
                bossName = parts[0].trim();
                if (parts.length > 1) {
                    location = parts[1].trim();
                }
            } else if (msg.contains(" xuất hiện tại ")) {
                String[] parts = msg.split(" xuất hiện tại ");
                bossName = parts[0].trim();
                if (parts.length > 1) {
                    location = parts[1].trim();
                }
            } else if (msg.contains(" appear at ")) {
                String[] parts = msg.split(" appear at ");
                bossName = parts[0].trim();
                if (parts.length > 1) {
                    location = parts[1].trim();
                }
            } else {
                // Messages matching none of the patterns change nothing.
                return; // Không nhận diện được format tin nhắn xuất hiện
            }

            // Cắt phần khu vực phía sau tên map
            if (location.contains(" khu vực ")) {
                // Cuts the location at the first " khu vực ", e.g. "Đồi khu vực 2" becomes "Đồi".
                location = location.substring(0, location.indexOf(" khu vực ")).trim();
            }
            // A separate " khu " cut catches the shorter form, e.g. "Làng khu 3" becomes "Làng".
            if (location.contains(" khu ")) {
                location = location.substring(0, location.indexOf(" khu ")).trim();
            }

            // A message that starts with the separator yields an empty name and is ignored.
            if (bossName.isEmpty()) return;
            lastMessage = message;
            lastUpdate = System.currentTimeMillis();

            // Reusing the stored spelling keeps variants under one sightings key, and moving it to
            // index 0 keeps bossNames ordered from most recently announced.
            String storedName = findBossName(bossName);
            if (storedName == null) {
                bossNames.add(0, bossName);
            } else {
                bossNames.remove(storedName);
                bossNames.add(0, storedName);
                bossName = storedName;
            }

            List<SpawnInfo> list = sightings.get(bossName);
            if (list == null) {
                list = new ArrayList<>();
                sightings.put(bossName, list);
            }

            // Wall-clock milliseconds, compared below with the entries' lastSeen values.
            long now = System.currentTimeMillis();

            if (!list.isEmpty()) {
                SpawnInfo first = list.get(0);
                // When the newest entry is still available and less than max(getRespawnDelay(),
                // 900000 ms) has passed, the announcement counts as the same appearance. For
                // example, with a 600000 ms delay the window is 900000 ms, so a repeat after 20
                // minutes creates a new entry. lastSeen is not refreshed here, so the window
                // counts from the first announcement.
                if (first.isAvailable()) {
                    // Vẫn trong thời gian hồi sinh: chỉ cập nhật map của dòng đầu
                    if (now - first.lastSeen < Math.max(first.getRespawnDelay(), 900000L)) {
                        if (!location.isEmpty()) {
                            first.location = location;
                            checkKnownMap(location);
                        }
                        // Walking backwards lets removals happen without shifting indices still to
                        // be visited; only index 0 may remain available.
                        for (int i = list.size() - 1; i >= 1; i--) {
                            if (list.get(i).isAvailable()) {
                                list.remove(i);
                            }
                        }
                        return;
                    }
                    // Quá thời gian: coi như boss cũ đã biến mất
                    first.deathTime = first.lastSeen + 60000;
                    // Past the window, the old entry has just been given a death time one minute
                    // after it was seen, and it gets a default note unless it already has one.
                    String note = first.note;
                    if (note == null || note.isEmpty()) {
                        first.note = "Tự biến mất";
                    }
                }
            }

            // Tạo dòng mới có trạng thái xuất hiện
            SpawnInfo entry = new SpawnInfo();
            // A new entry starts with deathTime 0 and is inserted at index 0.
            entry.bossName = bossName;
            entry.location = location;
            entry.note = "";
            checkKnownMap(location);
            entry.lastSeen = now;
            entry.deathTime = 0;
            list.add(0, entry);

            // Giới hạn 3 dòng
            while (list.size() > 3) {
                // Trims from the end, so the oldest entries go first.
                list.remove(list.size() - 1);
            }

            // Xóa các dòng còn sống từ dòng[1] trở đi
            for (int i = list.size() - 1; i >= 1; i--) {
                // This runs after the trim, so a list can end up shorter than three.
                if (list.get(i).isAvailable()) {
                    list.remove(i);
                }
            }

            // Tối đa 50 tên boss
            while (bossNames.size() > 50) {
                // Drops the least recently announced boss along with its history, keeping both
                // collections in step.
                String removeKey = bossNames.remove(bossNames.size() - 1);
                sightings.remove(removeKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Chỉ tìm tên trong danh sách map đã biết, không xử lý gì thêm
    public static void checkKnownMap(String name) {
        // Compares the name case-insensitively against BossNameList.mapNames and stops at the first
        // match; null or empty names skip the scan, and any exception during it is swallowed.
        if (name != null && !name.isEmpty()) {
            try {
                if (BossNameList.mapNames != null) {
                    for (String known : BossNameList.mapNames) {
                        if (known != null && known.equalsIgnoreCase(name)) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Xử lý tin nhắn boss bị tiêu diệt: "[Player] đã tiêu diệt được [Boss Name]"
     */
    public final synchronized void recordKilled(String message) {
        // The first matching pattern wins: the player is the text before the separator, and the
        // boss is the text after it, minus the trailing praise phrase. For example, "An vừa tiêu
        // diệt được Boss Kong mọi người đều ngưỡng mộ." gives player "An" and boss "Boss Kong".
        try {
            String msg = message.trim();
            if (msg.startsWith("!")) msg = msg.substring(1).trim();

            // Chuẩn hóa các pattern câu thông báo diệt boss
            String bossName = "";
            String player = "";
            if (msg.contains(": Đã tiêu diệt được ")) {
                String[] parts = msg.split(": Đã tiêu diệt được ");
                player = parts[0].trim();
                if (parts.length > 1) bossName = parts[1].replace(" mọi người đều ngưỡng mộ.", "").trim();
            } else if (msg.contains(" vừa tiêu diệt được ")) {
                String[] parts = msg.split(" vừa tiêu diệt được ");
                player = parts[0].trim();
                if (parts.length > 1) bossName = parts[1].replace(" mọi người đều ngưỡng mộ.", "").trim();
            } else if (msg.contains(" đã tiêu diệt được ")) {
                String[] parts = msg.split(" đã tiêu diệt được ");
                player = parts[0].trim();
                if (parts.length > 1) bossName = parts[1].replace(" mọi người đều ngưỡng mộ.", "").trim();
            } else if (msg.contains(" đã hạ gục ")) {
                String[] parts = msg.split(" đã hạ gục ");
                player = parts[0].trim();
                if (parts.length > 1) bossName = parts[1].trim();
            } else {
                return;
            }

            // Xóa tiền tố "Boss " nếu có
            if (bossName.toLowerCase().startsWith("boss ")) {
                // Unlike in recordAppearance, the "boss " prefix is stripped from the extracted
                // name rather than from the start of the message, so "Boss Kong" becomes "Kong".
                bossName = bossName.substring(5).trim();
            }

            if (bossName.isEmpty()) return;
            lastMessage = message;
            lastUpdate = System.currentTimeMillis();

            // The killer's name is stored as the entry's note.
            String note = player;

            String storedName = findBossName(bossName);
            if (storedName == null) {
                bossNames.add(0, bossName);
            } else {
                bossNames.remove(storedName);
                bossNames.add(0, storedName);
                bossName = storedName;
            }

            List<SpawnInfo> list = sightings.get(bossName);
            if (list == null) {
                list = new ArrayList<>();
                sightings.put(bossName, list);
            }

            long now = System.currentTimeMillis();

            // With no history yet, a dead entry is made up, with lastSeen one minute before the
            // kill and a placeholder location.
            if (list.isEmpty()) {
                SpawnInfo entry = new SpawnInfo();
                entry.bossName = bossName;
                entry.note = note;
                entry.deathTime = now;
                entry.lastSeen = now - 60000;
                entry.location = "Chưa rõ map";
                list.add(0, entry);
            } else {
                // Đánh dấu đã chết vào dòng[0]
                SpawnInfo entry = list.get(0);
                // Overwrites the newest entry's note and death time whatever its current state,
                // even if it was already marked dead.
                entry.note = note;
                entry.deathTime = now;
                // Xóa tất cả các dòng available=true từ dòng[1] trở đi
                for (int i = list.size() - 1; i >= 1; i--) {
                    if (list.get(i).isAvailable()) {
                        list.remove(i);
                    }
                }
            }

            // Đảm bảo không vượt quá 3 dòng
            while (list.size() > 3) {
                list.remove(list.size() - 1);
            }

            // Tối đa 50 tên boss
            while (bossNames.size() > 50) {
                String removeKey = bossNames.remove(bossNames.size() - 1);
                sightings.remove(removeKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First looks for an exact match that ignores case and a "boss " prefix. Failing that, when
     * both names have at least four characters, it accepts a substring match in either direction,
     * e.g. "Kong Vàng" resolves to a stored "Kong". It returns the first hit in bossNames order,
     * so the most recent boss wins, and it gives back the stored spelling. A null name throws,
     * which both callers catch.
     */
    public final String findBossName(String name) {
        if (name.trim().isEmpty()) return null;
        String target = name.trim().toLowerCase();
        if (target.startsWith("boss ")) target = target.substring(5).trim();
        for (String stored : bossNames) {
            String entry = stored.toLowerCase();
            if (entry.startsWith("boss ")) entry = entry.substring(5).trim();
            if (entry.equals(target)) return stored;
        }
        
        // Targets under four characters only ever match exactly, which stops short names from
        // matching many others.
        if (target.length() >= 4) {
            for (String stored : bossNames) {
                String entry = stored.toLowerCase();
                if (entry.startsWith("boss ")) entry = entry.substring(5).trim();
                if (entry.length() >= 4) {
                    if (entry.contains(target) || target.contains(entry)) {
                        return stored;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Index 0 is the most recently announced boss.
     */
    public final synchronized int getBossCount() {
        return bossNames.size();
    }

    public final synchronized String getBossName(int index) {
        if (index >= 0 && index < bossNames.size()) {
            return bossNames.get(index);
        }
        // An index out of range gives an empty string, not an exception.
        return "";
    }

    /**
     * Returns the list object held in sightings itself, so changes made by the caller change the
     * tracker's state; an index out of range gives null.
     */
    public final synchronized List<SpawnInfo> getSightings(int index) {
        if (index >= 0 && index < bossNames.size()) {
            String name = bossNames.get(index);
            return sightings.get(name);
        }
        return null;
    }
}
