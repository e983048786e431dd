/*
 * One item (in the bag, on the body, in the box or on sale): a record holding its ItemTemplate, its
 * owning SafeVector, an array of ItemOption entries and numeric, text and flag fields; the constructor marks the icon, mode and part fields unset with -1 and
 * the two strings empty. Its two methods answer questions from that data: whether any entry's
 * template has id equal to the character 'W', and whether the template's type falls in a fixed
 * set.
 */
package game;

public final class Font2 {

    public ItemTemplate template;

    public SafeVector owner;

    public ItemOption[] options;
    /** How many of the item the slot holds. */
    public int quantity;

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

    /** The head, body, leg and bag parts the item shows on the character when previewed; -1 for none. */
    public int headPart;
    public int bodyPart;
    public int legPart;
    public int bagPart;

    public byte kind;
    public long stamp;

    public String caption;

    /** Prices when the item is on sale, by currency. */
    public int goldPrice;
    public int gemPrice;
    public int rubyPrice;
    public int specialPrice;
    /** Potential the item costs to learn when both gold and gem prices are 0; 0 for none. */
    public long potentialPrice;
    /** A further price, drawn at the row's right end with the icon of its currency; 0 for none. */
    public int extraPrice;
    public short extraIcon;
    /** Bought through the special-buy action only, and only while specialPrice is above 0. */
    public boolean isSpecialBuy;
    /** Consignment state: 0 not consigned, 1 on sale, 2 sold. */
    public byte consignStatus;
    /** A worn item that is locked: its extra action puts it in the bag (2000) instead of using it. */
    public boolean locked;
    /** Consignment values the shop screens send back as they are. */
    public int flagH;
    public int flagM;
    /** Set on an item the player has not looked at yet. */
    public boolean isNew;
    /** When a timed item runs out, in ms; 0 for an item that does not. */
    public long expireTime;
    /**
     * Below 0 the item is listed in the warning font (red, or grey where rows are dimmed), except
     * for template type 5.
     */
    public int remaining;
    /** How much better (above 0) or worse (below -1) than the worn one; drawn with an arrow. */
    public int bonus;

    public Font2() {
        this.iconId = -1;
        this.mode = -1;
        this.selected = false;
        this.label = "";
        this.headPart = -1;
        this.bodyPart = -1;
        this.legPart = -1;
        this.bagPart = -1;
        this.caption = "";
    }

    public boolean hasSpecialEntry() {
        if (options == null) return false;
        for (int i = 0; i < options.length; i++) {
            ItemOption entry = options[i];
            if (entry == null || entry.template == null) continue;
            // Null entries and entries without a template are skipped, and the first match ends the
            // scan.
            if (entry.template.id == 'W')
                return true;
        }
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isWearable() {
        return ((template.type >= 0) && (template.type < 6)) || template.type == 32 || template.type == 35
                || template.type == 11 || template.type == 23;
    }
}
