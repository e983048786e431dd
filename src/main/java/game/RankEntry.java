/*
 * One row of a ranking: the character's id and name, its place, two lines of text, and the head,
 * body and leg parts its avatar is drawn with (or its avatar icon, where it has one).
 */
package game;

public final class RankEntry {
    public int id;
    public String name;
    public int rank;
    public String info;
    public String detail;
    public short head;
    public short body;
    public short leg;
    /** Avatar icon drawn for the row, or -1 to draw the head part instead. */
    public short iconId = -1;
}
