/*
 * Delivers a connection's data to its handler, but only if the session has not moved to a new
 * generation since this task was created.
 */
package game;

import lib.network.ConnectionSession;

public final class NetworkCallbackTask implements Runnable {
    public final ConnectionSession connection;
    public final int expectedGeneration;

    public NetworkCallbackTask(int expectedGeneration, ConnectionSession connection) {
        this.expectedGeneration = expectedGeneration;
        this.connection = connection;
    }

    @Override
    public final void run() {
        if (this.expectedGeneration != this.connection.generation) {
            return;
        }
        this.connection.closeSession();
        SocketEventHandler handler = this.connection.handler;
        // A null handler still leaves the session closed, with no data delivered.
        if (handler != null) {
            handler.onMessage(this.connection.data);
        }
    }
}
