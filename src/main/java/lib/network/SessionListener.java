/*
 * Ties one bridge's open and binary events to a ConnectionSession, where every callback first
 * checks that the session still has this generation and this bridge and otherwise drops the event.
 * Incoming bytes are appended to the session's receive buffer, and opening resets the session's
 * state and schedules the handler's onOpen.
 */
package lib.network;

import game.GrowableByteBuffer;
import game.Message;
import game.SocketEventHandler;

/** Receives binary frames and the open event of one bridge for one session generation. */
public final class SessionListener implements IWebSocketBridge.WebSocketListener {
	public final int generation;
	public final ConnectionSession session;
	public final IWebSocketBridge bridge;

	public SessionListener(int generation, ConnectionSession session, IWebSocketBridge bridge) {
		this.generation = generation;
		this.session = session;
		this.bridge = bridge;
	}

	@Override
	public void onBinaryMessage(byte[] data) {
		if (generation != session.generation || session.bridge != bridge) {
			return;
		}
		session.lastActivityAt = System.currentTimeMillis();
		GrowableByteBuffer buffer = session.receiveBuffer;
		// Appends under the buffer's own lock, growing it first so the copy at writePos fits; a
		// null or empty frame only refreshes lastActivityAt.
		synchronized (buffer) {
			if (data != null && data.length != 0) {
				buffer.ensureCapacity(data.length);
				System.arraycopy(data, 0, (byte[]) buffer.buffer, buffer.writePos, data.length);
				buffer.writePos += data.length;
			}
		}
	}

	@Override
	public void onOpened() {
		if (generation != session.generation || session.bridge != bridge) {
			return;
		}
		long now = System.currentTimeMillis();
		session.wasReady = true;
		session.closing = false;
		session.retryCount = 0;
		session.startedAt = now;
		session.lastActivityAt = now;
		session.dirty = false;
		session.pendingMessage = null;
		// The message is queued at once on the calling thread, while onOpen runs later through
		// ConnectionSession.post and rechecks the generation at that time.
		session.sendMessage(new Message((byte) -27));
		ConnectionSession.post(new Runnable() {
			@Override
			public void run() {
				if (generation != session.generation) {
					return;
				}
				SocketEventHandler h = session.handler;
				if (h != null) {
					h.onOpen(session.handle);
				}
			}
		});
	}
}
