/*
 * Posted after a bridge error; if the session generation is unchanged and a handler is set, it
 * reports a plain onClose.
 */
package lib.network;

public final class ErrorNotifier implements Runnable {
	public final SessionListener session;

	public ErrorNotifier(SessionListener session) {
		this.session = session;
	}

	@Override
	public void run() {
		if (session.generation != session.session.generation) {
			return;
		}
		if (session.session.handler != null) {
			session.session.handler.onClose(session.session.handle);
		}
	}
}
