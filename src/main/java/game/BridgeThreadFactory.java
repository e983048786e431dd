/*
 * Supplies executor threads by handing each runnable to StandardWebSocketBridge.newDaemonThread,
 * adding no naming or configuration of its own.
 */
package game;

import java.util.concurrent.ThreadFactory;

import lib.network.StandardWebSocketBridge;

public final class BridgeThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        return StandardWebSocketBridge.newDaemonThread(runnable);
    }
}
