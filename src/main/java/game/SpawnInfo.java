/*
 * Tracks one spawning target's location, map name, death time and last sighting, and turns them
 * into display texts. The target counts as alive while deathTime is not positive. Otherwise
 * getRespawnText compares the time since death with a delay picked from keywords in bossName.
 */
package game;

import java.util.Calendar;

public final class SpawnInfo {
    public String location;
    public String bossName;        // name matched against keywords for the respawn delay
    public long deathTime;        // time of death; 0 or less while alive
    public long lastSeen; 
    public String note = "";

    public SpawnInfo() {
        this.lastSeen = 0L; // 0 means unknown
        this.deathTime = 0;
    }

    /**
     * A null or blank location returns a fixed placeholder text instead.
     */
    public final String getLocation() {
        if (this.location == null || this.location.trim().isEmpty()) {
            return "Chưa có thông tin";
        }
        return this.location;
    }

  

    /**
     * Get respawn time in milliseconds based on bossName keyword matching.
     * Default: 30 minutes (1800000 ms)
     */
    public final long getRespawnDelay() {
        if (this.bossName == null) return 1800000L;
        // Matching uses contains on the trimmed, lowercased name, and the groups are tried in
        // order, so a name with keywords from two groups gets the earlier delay. For example,
        // "Black Goku" becomes "black goku" and takes 15 minutes.
        String name = this.bossName.trim().toLowerCase();
     
      
        if (name.contains("kuku") || name.contains("rambo") || name.contains("mập đầu đinh") || name.contains("map dau dinh") || name.contains("thỏ") || name.contains("tho dai ca") || name.contains("ăn trộm") || name.contains("an trom")) {
            return 300000L; // 5 phút
        }
        if (name.contains("black") || name.contains("goku") || name.contains("clone")) {
            return 900000L; // 15 phút
        }
        if (name.contains("fide vàng") || name.contains("fide gold") || name.contains("broly")) {
            return 3600000L; // 1 tiếng
        }

       

        
        return 1800000L; // 30 phút mặc định
    }

    public final String getLastSeenText() {
        if (this.lastSeen <= 0) {
            return "Chưa có thông tin";
        }
        final long now = System.currentTimeMillis();
        long diffSeconds = (now - this.lastSeen) / 1000L;
        // A lastSeen later than the current clock is clamped to zero seconds ago.
        if (diffSeconds < 0) diffSeconds = 0;

        // Format time HH:mm
        String timeStr = "Chưa có";
        if (this.lastSeen > 0) {
            // The clock time uses the default calendar and time zone, with the hour and minute
            // padded to two digits, so 9:05 becomes "09h:05".
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(this.lastSeen);
            int h = cal.get(java.util.Calendar.HOUR_OF_DAY);
            int m = cal.get(java.util.Calendar.MINUTE);
            String hStr = h < 10 ? "0" + h : "" + h;
            String mStr = m < 10 ? "0" + m : "" + m;
            timeStr = hStr + "h:" + mStr;
        }

        // Format duration
        String durationStr;
        if (diffSeconds < 60) {
            durationStr = diffSeconds + "s";
        } else {
            // Durations of a minute or more are whole minutes rounded down, so 125 seconds shows
            // as "2ph".
            durationStr = (diffSeconds / 60) + "ph";
        }

        return timeStr + " (" + durationStr + " trước)";
    }

    /**
     * getRespawnText: shows respawn status.
     * - Available: "Đang sống tại {location}"
     * - Dead: "~X phút nữa xuất hiện", or "Sắp xuất hiện lại" once the delay has passed
     */
    public final String getRespawnText() {
        if (isAvailable()) {
            return Strings.concat("Đang sống tại ", getLocation());
        }
        
        long now = System.currentTimeMillis();
        long elapsed = now - deathTime;
        long delay = getRespawnDelay();
        long remaining = delay - elapsed;
        
        if (remaining <= 0) {
            return "Sắp xuất hiện lại";
        }
        
        // Convert to readable format
        long totalSeconds = remaining / 1000;
        long min = totalSeconds / 60;
        long sec = totalSeconds % 60;
        
        // Minutes are rounded up by adding one: 125000 ms left gives 125 seconds, min 2 and sec 5,
        // shown as "~3". Under a minute, 45000 ms shows as "~45s".
        if (min > 0) {
            return "~" + (min + 1) + " phút nữa xuất hiện";
        } else {
            return "~" + sec + "s nữa xuất hiện";
        }
    }

    /**
     * isAvailable: true while no death time is recorded (deathTime <= 0)
     */
    public final boolean isAvailable() {
        return this.deathTime <= 0;
    }
}
