/*
 * Posted after a bridge error; if the session generation is unchanged and a handler is set, it
 * reports a plain onClose.
 */
package lib.network;

public final class ErrorNotifier implements Runnable {
	public final SessionListener listener;

	public ErrorNotifier(SessionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.generation != listener.session.generation) {
			return;
		}
		if (listener.session.handler != null) {
			listener.session.handler.onClose(listener.session.handle);
		}
	}
}
