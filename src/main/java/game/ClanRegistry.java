/*
 * The members of the clan the panel shows, as the server last sent them (Entry elements).
 */
package game;

public final class ClanRegistry {
    /** Entry elements, in the server's order. */
    public static final SafeVector members = new SafeVector();
}
