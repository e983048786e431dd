/*
 * The new player's guide: the first task (id 0), whose steps tell the player what to open. A step
 * is active while that task is at it; the screens that the step points at mark it done when the
 * player opens them (the panel's map tab: steps 2 and 3).
 */
package game;

public final class Tutorial {
    /** The map was opened while step 2, or step 3, was active. */
    public static boolean step2Done, step3Done;

    /** True while the player's task is the guide and stands at the given step. */
    public static boolean isActive(int step) {
        GameContext player = GameContext.getLocalPlayer();
        return player != null && player.task != null && player.task.id == 0 && player.task.stepIndex == step;
    }
}
