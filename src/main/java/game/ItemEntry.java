/*
 * One clan as the clan lists show it: id and name, slogan, icon, how many members it has of how
 * many it may have, its leader, power and level.
 */
package game;

public final class ItemEntry {
    public int id;
    public String name;
    /** The clan's slogan. */
    public String description;
    public short iconId;
    public int memberCount;
    public int maxMember;
    public String leaderName;
    public long power;
    public int level;
    /** When the clan was founded, in seconds (TimeFormat.formatDate). */
    public int date;
}
