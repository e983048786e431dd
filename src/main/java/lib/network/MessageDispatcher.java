/*
 * Holds a process-wide message queue and one shared instance whose handler receives each message.
 * drainQueue removes messages from the head of the static queue one at a time under its lock and
 * dispatches them outside the lock, at most 64 per call, stopping once
 * SocketEventHandler.shuttingDown is set. clearBuffers wakes threads waiting on the dispatch
 * task's item list and rewinds the shared byte buffer.
 */
package lib.network;

import java.util.Vector;

import game.GrowableByteBuffer;
import game.Message;
import game.SocketEventHandler;

public final class MessageDispatcher {

    public static final MessageDispatcher instance = new MessageDispatcher();
    public static final Vector<Message> queue = new Vector<Message>();
    public SocketEventHandler handler;
    public final DispatchTask dispatchTask = new DispatchTask(this);
    public final GrowableByteBuffer buffer = new GrowableByteBuffer();

    public static void drainQueue() {
        Message m = null;
        int count = 0;
        if (SocketEventHandler.shuttingDown) {
            return;
        }
        // The 64 cap bounds the work per call, and remaining messages wait for the next drain; the
        // size is checked again inside the lock because another thread may empty the queue in
        // between.
        while (queue.size() > 0 && count < 64) {
            count++;
            synchronized (queue) {
                if (queue.size() == 0) {
                    return;
                }
                m = queue.elementAt(0);
                queue.removeElementAt(0);
            }
            if (m == null) {
                continue;
            }
            try {
                if (MessageDispatcher.instance != null && MessageDispatcher.instance.handler != null) {
                    MessageDispatcher.instance.handler.onMessage(m);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (SocketEventHandler.shuttingDown) {
            	break;
            }
        }
    }

    public final void clearBuffers() {
        try {
            synchronized (dispatchTask.items) {
                dispatchTask.items.notifyAll();
            }
            // Setting both positions to 0 discards any unread bytes.
            synchronized (buffer) {
                buffer.readPos = 0;
                buffer.writePos = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final class DispatchTask implements Runnable {
        public final MessageDispatcher owner;
        public final Vector<Message> items;

        public DispatchTask(MessageDispatcher owner) {
            this.owner = owner;
            items = new Vector<Message>();
        }

        @Override
        public final void run() {
            // This task performs no work of its own.
        }
    }
}
