/*
 * Plain data holder for one item's definition; index starts at -1 while every other field keeps
 * its Java default.
 */
package game;

public final class ItemTemplate
{
    public int index;
    public int id;
    public short width;
    public short height;
    public String name;
    public String description;
    public int level;
    public int price;
    public String icon;
    
    public ItemTemplate() {
        this.index = -1;
    }
}
