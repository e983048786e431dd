/*
 * The game servers a player can play on, by the name shown for each, and the one in use
 * (selected). The panel's account header names the one in use. This client knows a single server,
 * the one ServerConfig gives, so the list holds that one, shown as server 1.
 */
package game;

public final class ServerList {
    /** Display name of each server. */
    public static String[] names = { "1" };
    /** Index into names of the server in use. */
    public static int selected;
}
