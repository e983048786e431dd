/*
 * Posted by the bridge when a connected session closes; if the generation is unchanged it reports
 * onCloseDelayed for a connection that had opened and lasted more than 500 ms, and onClose
 * otherwise.
 */
package lib.network;

public final class DelayedCloseNotifier implements Runnable {
	public final SessionListener listener;
	public final boolean wasReady;
	public final long startedAt;

	public DelayedCloseNotifier(SessionListener listener, boolean wasReady, long startedAt) {
		this.listener = listener;
		this.wasReady = wasReady;
		this.startedAt = startedAt;
	}

	@Override
	public void run() {
		if (listener.generation != listener.session.generation) {
			return;
		}
		if (listener.session.handler != null) {
			long elapsed = System.currentTimeMillis() - startedAt;
			// E.g. opened at T and run at T+800 ms gives onCloseDelayed; run at T+300 ms, or never
			// opened, gives onClose.
			if (wasReady && elapsed > 500L) {
				listener.session.handler.onCloseDelayed(listener.session.handle);
			} else {
				listener.session.handler.onClose(listener.session.handle);
			}
		}
	}
}
