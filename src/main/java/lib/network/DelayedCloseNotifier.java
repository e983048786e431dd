/*
 * Posted by the bridge when a connected session closes; if the generation is unchanged it reports
 * onCloseDelayed for a connection that had opened and lasted more than 500 ms, and onClose
 * otherwise.
 */
package lib.network;

public final class DelayedCloseNotifier implements Runnable {
	public final SessionListener session;
	public final boolean wasReady;
	public final long startedAt;

	public DelayedCloseNotifier(SessionListener session, boolean wasReady, long startedAt) {
		this.session = session;
		this.wasReady = wasReady;
		this.startedAt = startedAt;
	}

	@Override
	public void run() {
		if (session.generation != session.session.generation) {
			return;
		}
		if (session.session.handler != null) {
			long elapsed = System.currentTimeMillis() - startedAt;
			// E.g. opened at T and run at T+800 ms gives onCloseDelayed; run at T+300 ms, or never
			// opened, gives onClose.
			if (wasReady && elapsed > 500L) {
				session.session.handler.onCloseDelayed(session.session.handle);
			} else {
				session.session.handler.onClose(session.session.handle);
			}
		}
	}
}
