/*
 * One item's data: fixed template fields plus mutable state, timer and count. The constructor
 * stamps timestamp from Config.currentTime, sets stackSize to 1 and fixes maxSlots at 4 and
 * maxSize at 6.
 */
package game;

public final class ItemInfo {
    public int state;
    public int timer;
    public int delay;
    public int templateId;
    public final short type;
    public int currentHp;
    public final int maxSlots;
    public final int maxSize;
    public final String name;
    public final String description;
    public short level;
    public long timestamp;
    public int stackSize;
    public int count;

    public ItemInfo(int templateId, short type, String name, String description, int count, short level) {
        stackSize = 1;
        new SafeVector();
        this.templateId = templateId;
        this.type = type;
        this.name = name;
        this.description = description;
        this.level = level;
        timestamp = Config.currentTime;
        this.count = count;
        // A zero or negative count, such as 0 or -3, is stored as 1.
        if (count <= 0) {
            this.count = 1;
        }

        state = 0;
        timer = 0;
        maxSlots = 4;
        maxSize = 6;
    }
}
