/*
 * Writes the game's log lines to standard output.
 */
package game;

public final class Log {

    /** Prints one line, e.g. "[Session_ME] WebSocket error: Connection refused". */
    public static void log(String message) {
        System.out.println(message);
    }
}
