/*
 * What a confirm dialog keeps for the item action it asks about and hands to the Yes handler:
 * for using an item (code 2004) the list it is in, its slot and the use mode; for selling one
 * (code 3003) the sale mode and the slot.
 */
package game;

public final class SlotRequest {
    /** Which list the item is in (code 2004). */
    public int type;
    /** The item's slot in that list. */
    public int slot;
    /** How to act: for 2004, 0 sends item action 3 and anything else 2; for 3003 the sale type. */
    public int mode;
}
