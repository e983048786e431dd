/*
 * One clan member: who it is (charId, name and the head, body and leg parts of the avatar), the
 * role in the clan (0 leader, 1 deputy, 2 member), power, points, and the items received from and
 * given to the clan.
 */
package game;

public final class Entry {
    public int charId;
    public String name;
    public byte role;
    public long power;
    public int points;
    public short headId;
    public short bodyId;
    public short legId;
    /** The icon drawn as the member's avatar, or -1 to draw the head part instead. */
    public int avatarIcon = -1;
    /** The line shown under the member's name. */
    public String info;
    public int received;
    public int sent;
    /** What the member has received in all, the "received" line of its detail. */
    public int count;
    /** When the member joined the clan, as the server writes it. */
    public String joinDate;
    /** The member's own lines, shown under its stats. */
    public String[] lines;
    /** 1 while the member has something under way, shown as progress/progressMax. */
    public byte state;
    public int progress;
    public int progressMax;
}
