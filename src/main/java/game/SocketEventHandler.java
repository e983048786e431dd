/*
 * Hears the connection's events on the game thread: open, close and each message the server
 * sends, which onMessage routes by command. shuttingDown, once set, stops MessageDispatcher from
 * handing on further messages.
 */
package game;

import java.io.IOException;
import java.util.Hashtable;

public class SocketEventHandler {
    /**
     * Server message with changed player values: a byte count, then per value its name (writeUTF)
     * and an int. The server sends it with all values after the client's first message and with
     * the changed ones after each request. No present file names its number; it is chosen here.
     */
    public static final byte PLAYER_VALUES = -30;

    /** Set while the game shuts down; MessageDispatcher then stops dispatching. */
    public static volatile boolean shuttingDown;

    /** True between onOpen and the next close. */
    public boolean connected;
    /** The player's values as the server last sent them, by name, e.g. "gold" -> 1200. */
    public final Hashtable<String, Integer> playerValues = new Hashtable<String, Integer>();

    public void onOpen(boolean handle) {
        this.connected = true;
        Log.log("[Session_ME] connected");
    }

    /** The connection failed or closed soon after opening. */
    public void onClose(boolean handle) {
        this.connected = false;
        Log.log("[Session_ME] connection closed");
    }

    /** A connection that had been up for a while was lost. */
    public void onCloseDelayed(boolean handle) {
        this.connected = false;
        Log.log("[Session_ME] connection lost");
    }

    public void onMessage(Message msg) {
        try {
            switch (msg.command) {
                case PLAYER_VALUES:
                    int count = msg.input.readByte();
                    for (int i = 0; i < count; i++) {
                        String name = msg.input.readUTF();
                        this.playerValues.put(name, msg.input.readInt());
                    }
                    return;
                // The server's other messages (the player object, the lists that the panel shows,
                // chat for BossTracker, the timers of TimedEvent) get their cases here as the
                // classes that hold that state are joined.
                default:
                    Log.log("[Session_ME] unhandled command " + msg.command);
                    return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            msg.cleanup();
        }
    }
}
