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
    public int received;
    public int sent;
}
