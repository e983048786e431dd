/*
 * The client's one connection to the game's server. connect gets a bridge from bridgeFactory and
 * opens it under a new generation, so callbacks of any earlier bridge are dropped. Messages to
 * send wait in primaryQueue and tasks posted from the bridge's threads in secondaryQueue; flush,
 * called once per frame on the game thread, runs the tasks, sends the messages while the bridge is
 * connected and cuts the bytes received so far into Messages for MessageDispatcher.
 */
package lib.network;

import java.util.Vector;

import game.GrowableByteBuffer;
import game.Message;
import game.ServerConfig;
import game.SocketEventHandler;

public final class ConnectionSession {
    /** Connect timeout handed to the bridge, in milliseconds. */
    public static final int CONNECT_TIMEOUT_MS = 10_000;

    /** The session (callers also name it current). */
    public static final ConnectionSession instance = new ConnectionSession();
    /** Messages waiting to be sent, oldest first. */
    public static final Vector<Message> primaryQueue = new Vector<Message>();
    /** Tasks posted for the game thread, oldest first. */
    public static final Vector<Runnable> secondaryQueue = new Vector<Runnable>();

    /** Makes the bridge for each connect, e.g. CallbackTask with an SSLSocketFactory. */
    public BridgeFactory bridgeFactory;
    /** Moves on at every connect and close; a callback captured under another value is dropped. */
    public volatile int generation;
    public volatile IWebSocketBridge bridge;
    /** Hears open, close and every received message. */
    public SocketEventHandler handler;
    /** Passed to each of the handler's open and close calls. */
    public boolean handle = true;
    /** True once the current bridge has opened; a close then counts as a drop of a live link. */
    public volatile boolean wasReady;
    public volatile boolean closing;
    public volatile int retryCount;
    /** When the current bridge opened (ms). */
    public volatile long startedAt;
    /** When the last bytes arrived or the bridge opened (ms). */
    public volatile long lastActivityAt;
    public volatile boolean dirty;
    public volatile Message pendingMessage;
    /** The message that NetworkCallbackTask hands to the handler. */
    public volatile Message data;
    /** Bytes received and not yet cut into messages; appended under its own lock. */
    public final GrowableByteBuffer receiveBuffer = new GrowableByteBuffer(8192);

    /** Makes the WebSocket bridge for a connect. */
    public interface BridgeFactory {
        IWebSocketBridge createBridge();
    }

    /** Connects to ServerConfig's address; any earlier bridge is closed first. */
    public final void connect() {
        connect(ServerConfig.serverUrl());
    }

    public final void connect(String url) {
        IWebSocketBridge old = this.bridge;
        this.bridge = null;
        if (old != null) {
            old.close();
        }
        primaryQueue.clear();
        synchronized (this.receiveBuffer) {
            this.receiveBuffer.readPos = 0;
            this.receiveBuffer.writePos = 0;
        }
        int gen = ++this.generation;
        IWebSocketBridge b = this.bridgeFactory.createBridge();
        this.bridge = b;
        b.setListener(new SessionListener(gen, this, b));
        b.connect(url, null, CONNECT_TIMEOUT_MS);
    }

    /** Queues a message to go out at the next flush (callers also name it send and enqueue). */
    public final void sendMessage(Message message) {
        primaryQueue.addElement(message);
    }

    /** Runs task on the game thread at the next flush; safe from any thread. */
    public static void post(Runnable task) {
        secondaryQueue.addElement(task);
    }

    /**
     * Drops the link if one is still up, without moving the generation or reporting the close
     * (the change of account closes the session first, then makes sure no link is left).
     */
    public final void disconnect() {
        IWebSocketBridge b = this.bridge;
        this.bridge = null;
        if (b != null) {
            b.close();
        }
    }

    /**
     * Closes the bridge without a report from it (callers also name it close): the generation
     * moves on, so its late callbacks are dropped, and the handler hears onCloseDelayed or
     * onClose through a DeferredCallback at the next flush, as for a link that had opened or not.
     */
    public final void closeSession() {
        int gen = this.generation;
        IWebSocketBridge b = this.bridge;
        boolean opened = this.wasReady;
        this.generation = gen + 1;
        this.bridge = null;
        this.wasReady = false;
        primaryQueue.clear();
        if (b != null) {
            b.close();
            if (this.handler != null) {
                post(new DeferredCallback(gen, this, opened, this.handler, this.handle));
            }
        }
    }

    /** The game thread's part, once per frame: posted tasks, then sends, then received messages. */
    public static void flush() {
        ConnectionSession s = instance;
        while (!secondaryQueue.isEmpty()) {
            Runnable task = secondaryQueue.remove(0);
            try {
                task.run();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        IWebSocketBridge b = s.bridge;
        // Messages wait while the bridge is still connecting.
        if (b != null && b.isConnected()) {
            while (!primaryQueue.isEmpty()) {
                b.send(primaryQueue.remove(0).encode());
            }
        }
        synchronized (s.receiveBuffer) {
            Message m;
            while ((m = Message.read(s.receiveBuffer)) != null) {
                MessageDispatcher.queue.addElement(m);
            }
        }
    }
}
