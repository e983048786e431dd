/*
 * A deferred job picked by kind, with target cast to what that kind needs. Kind 3 is the
 * WebSocket bridge's ping tick, run every 15 seconds by its ping scheduler. Whoever creates the
 * task must match kind with the right target type, or the cast throws ClassCastException.
 */
package game;

import lib.network.StandardWebSocketBridge;

public final class GameTask implements Runnable {
    /**
     * Selects the branch in run; 3 is the only kind created.
     */
    public final int kind;
    public final Object target;

    public GameTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                StandardWebSocketBridge.invokePingTick((StandardWebSocketBridge) this.target);
                return;
            default:
                throw new IllegalStateException("GameTask kind " + this.kind);
        }
    }
}
