/*
 * Deferred close callback that fires only if the session's generation has advanced by exactly one
 * since it was captured, then calls onCloseDelayed or onClose on the stored handler with the
 * stored handle.
 */
package lib.network;

import game.SocketEventHandler;

public final class DeferredCallback implements Runnable {
	public final int generation;
	public final ConnectionSession session;
	public final boolean delayed;
	public final SocketEventHandler handler;
	public final boolean handle;

	public DeferredCallback(int generation, ConnectionSession session, boolean delayed, SocketEventHandler handler, boolean handle) {
		this.generation = generation;
		this.session = session;
		this.delayed = delayed;
		this.handler = handler;
		this.handle = handle;
	}

	@Override
	public void run() {
		// E.g. captured 4 runs only while the session is at 5; any further reconnect turns it into
		// a no-op.
		if (generation + 1 != session.generation) {
			return;
		}
		if (delayed) {
			handler.onCloseDelayed(handle);
		} else {
			handler.onClose(handle);
		}
	}
}
