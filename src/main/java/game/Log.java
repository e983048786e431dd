/*
 * Writes the game's log lines to standard output.
 */
package game;

public final class Log {

    /** Prints one line, e.g. "[Session_ME] WebSocket error: Connection refused". */
    public static void log(String message) {
        System.out.println(message);
    }

    /** Prints a problem the game carries on past, e.g. a sound file that would not load. */
    public static void warn(String message) {
        System.err.println(message);
    }
}
