/*
 * Plain data holder for one item's definition; index starts at -1 while every other field keeps
 * its Java default. Items (Font2.template) and item options (ItemOption.template) point at one;
 * the server sends the fields with each item.
 */
package game;

public final class ItemTemplate
{
    public int index;
    public short id;
    public short width;
    public short height;
    public String name;
    public String description;
    public int level;
    public int price;
    public String icon;
    /**
     * Item type: 0-5 the worn parts, 32, 35, 11 and 23 other wearables (Font2.isWearable); for an
     * option's template, the colour code its line is written in (above 0; otherwise colour 1).
     */
    public byte type;
    /** Gender the item is made for; the panel warns when it differs from the player's. */
    public byte gender;
    /** Icon drawn for the item or the box slot. */
    public short iconId;
    /** Power the player needs to use the item. */
    public long powerRequired;
    
    public ItemTemplate() {
        this.index = -1;
    }
}
