/*
 * One notice of the notice list: its id (the key under which ResourceCache keeps it read), its
 * text and whether it has been read.
 */
package game;

public final class ChoiceEntry {
    public int id;
    public String text;
    public boolean read;
}
