/*
 * One achievement of the player: a title and a description, the gems it rewards, whether it is
 * done and whether the reward has been taken.
 */
package game;

public final class Slot {
    public String title;
    public String description;
    /** Gems the achievement gives. */
    public int reward;
    public boolean completed;
    public boolean claimed;
}
