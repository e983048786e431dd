/*
 * The collection book that the options menu opens: the entries the server sent for it, and the
 * panel that shows them. The menu asks the server for the entries (request 0, -1) while there are
 * none, then shows the panel.
 */
package game;

public final class ChatManager {
    /**
     * Entries of the book; null until the server has sent them.
     */
    public static SafeVector messages;

    /**
     * The panel the book is shown in: the main panel.
     */
    public static MenuScreen panel() {
        return Config.primaryMenu;
    }
}
