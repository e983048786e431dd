/*
 * Plain data record holding a Header, its owning BossData, an array of Effect entries and numeric,
 * text and flag fields; the constructor marks the icon, mode and value fields unset with -1 and
 * the two strings empty. Its two methods answer questions from that data: whether any entry's
 * buffer has readPos equal to the character 'W', and whether the header's type falls in a fixed
 * set.
 */
package game;

public final class Font2 {

    public Header info;

    public BossData owner;

    public Effect[] entries;
    public int count;

    public boolean marked;
    public int amount;
    public int level;
    public int price;
    public int cost;
    public int limit;
    public int index;
    public int slot;
    public int rank;
    public boolean hidden;

    public short iconId;
    public byte mode;
    public boolean selected;
    public String label;

    public int minValue;
    public int maxValue;
    public int baseValue;
    public int bonusValue;

    public byte kind;
    public long stamp;

    public String caption;

    public Font2() {
        this.iconId = -1;
        this.mode = -1;
        this.selected = false;
        this.label = "";
        this.minValue = -1;
        this.maxValue = -1;
        this.baseValue = -1;
        this.bonusValue = -1;
        this.caption = "";
    }

    public boolean hasSpecialEntry() {
        if (entries == null) return false;
        for (int i = 0; i < entries.length; i++) {
            Effect entry = entries[i];
            if (entry == null || entry.buffer == null) continue;
            // Null entries and entries without a buffer are skipped, and the first match ends the
            // scan.
            if (entry.buffer.readPos == 'W')
                return true;
        }
        return false;
    }

    public boolean isSpecialKind() {
        return ((info.type >= 0) && (info.type < 6)) || info.type == 32 || info.type == 35
                || info.type == 11 || info.type == 23;
    }
}
