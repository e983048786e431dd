/*
 * Countdown timers are kept in two vectors: local ones in GameContext.timedEvents and server-sent
 * ones in Assets.savedEvents. Static lookups search those vectors by typeId. Time is held twice,
 * as remainingSeconds and as a minutes/seconds pair, and tick() decrements both. tick() must be
 * called repeatedly, and it removes the event from its vector once the time runs out. render draws
 * either a label with the formatted time or, for typeId 14, a progress bar driven by percent.
 */
package game;

import nro.Graphics;

import java.util.Vector;

public final class TimedEvent {
    public boolean fromServer;
    public boolean hidden;
    public String label;
    public int minutes;
    public int percent;
    public int remainingSeconds;
    public boolean special;
    public int totalSeconds;
    public short typeId;
    public int seconds;
    public long lastTickMillis;

    public TimedEvent(short type, int totalSeconds) {
        this.percent = 100;
        this.typeId = type;
        this.minutes = totalSeconds / 60;
        this.seconds = totalSeconds % 60;
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = totalSeconds;
        this.lastTickMillis = System.currentTimeMillis();
        this.special = this.typeId == 14;
    }

    public TimedEvent() {
        this.seconds = 0;
        this.percent = 100;
    }

    public static TimedEvent findByTypeId(int typeId) {
        for (int i = 0; i < GameContext.timedEvents.size(); i++) {
            TimedEvent timedEvent = (TimedEvent) GameContext.timedEvents.elementAt(i);
            if (timedEvent.typeId == typeId) {
                return timedEvent;
            }
        }
        return null;
    }

    public static boolean hasTypeId(int typeId) {
        for (int i = 0; i < GameContext.timedEvents.size(); i++) {
            if (((TimedEvent) GameContext.timedEvents.elementAt(i)).typeId == typeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as hasTypeId, but over Assets.savedEvents instead of GameContext.timedEvents.
     */
    public static boolean hasSecondaryTypeId(int typeId) {
        for (int i = 0; i < Assets.savedEvents.size(); i++) {
            if (((TimedEvent) Assets.savedEvents.elementAt(i)).typeId == typeId) {
                return true;
            }
        }
        return false;
    }

    public final String getTimeText() {
        int totalSeconds = this.remainingSeconds;
        // If remainingSeconds is spent, falls back to the minutes/seconds pair as long as minutes
        // is not negative.
        if (totalSeconds <= 0 && this.minutes >= 0) {
            totalSeconds = (this.minutes * 60) + this.seconds;
        }
        if (totalSeconds <= 0) {
            return "0s";
        }
        // Example: 3725 seconds gives days 0, hours 1 and minutes 2, so the result is "1h:2'".
        // Leftover seconds are only shown when the total is under a minute.
        int days = totalSeconds / 86400;
        int hours = (totalSeconds % 86400) / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        totalSeconds %= 60;
        if (days > 0) {
            return String.valueOf(days) + "d:" + hours + ":" + minutes;
        }
        if (hours > 0) {
            return String.valueOf(hours) + "h:" + minutes + "'";
        }
        if (minutes > 0) {
            return String.valueOf(minutes) + "'";
        }
        return String.valueOf(totalSeconds) + "s";
    }

    public final void resetTime(int totalSeconds) {
        this.minutes = totalSeconds / 60;
        this.seconds = totalSeconds % 60;
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = totalSeconds;
        this.fromServer = false;
        this.lastTickMillis = System.currentTimeMillis();
    }

    public final void initFromServer(byte type, int totalSeconds, String label) {
        // A total of -1 marks the event hidden. render blanks its time text, and tick never
        // removes it from savedEvents.
        this.hidden = totalSeconds == -1;
        this.fromServer = true;
        this.minutes = totalSeconds / 60;
        this.seconds = totalSeconds % 60;
        this.typeId = type;
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = totalSeconds;
        this.label = label;
        this.lastTickMillis = System.currentTimeMillis();
        this.special = this.typeId == 14;
    }

    public final void render(int x, int y, Graphics graphics) {
        if (this.special) {
            if (GameContext.getLocalPlayer() == null) {
                return;
            }
            // Draws an 80-pixel bar centred horizontally, 80 pixels above the bottom edge,
            // ignoring the x and y passed in. At percent 50 the white fill is 40 pixels wide.
            int startX = Config.screenWidth / 2 - 40;
            y = Config.screenHeight - 80;
            graphics.setColor(0x808080);
            graphics.fillRect(startX, y, 80, 2);
            graphics.setColor(0xFFFFFF);
            if (this.percent > 0) {
                graphics.fillRect(startX, y, (80 * this.percent) / 100, 2);
                return;
            }
            return;
        }
        String text = getTimeText();
        String timeText = this.hidden ? "" : text;
        Font.lightFont.drawStringBordered(graphics, Strings.concat(this.label, " ", timeText), x, y, 0, Font.normalFont);
    }

    public final void tick() {
        long currentTime = System.currentTimeMillis();
        // At most one second is counted per call, however long the gap since lastTickMillis. The
        // countdown therefore only keeps pace when tick runs at least once a second.
        if (currentTime - this.lastTickMillis >= 1000L) {
            this.lastTickMillis = System.currentTimeMillis();
            this.seconds--;
            this.remainingSeconds--;
            if (this.seconds < 0) {
                this.seconds = 59;
                this.minutes--;
            }
            if (this.totalSeconds > 0) {
                // Example: totalSeconds 120 with 30 remaining gives percent 25. A zero total
                // leaves percent at its last value.
                this.percent = (this.remainingSeconds * 100) / this.totalSeconds;
            }
        }
        // Expired local events leave GameContext.timedEvents, and expired visible server events
        // leave Assets.savedEvents.
        if ((this.remainingSeconds <= 0 || this.minutes < 0) && !this.fromServer) {
            GameContext.timedEvents.removeElement(this);
        }
        if ((this.remainingSeconds <= 0 || this.minutes < 0) && this.fromServer && !this.hidden) {
            Assets.savedEvents.removeElement(this);
        }
    }
}
