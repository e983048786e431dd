/*
 * Listener of an ActionHandler: performing the handler calls accept with the handler's action code
 * and its payload. Screens, menus and world objects implement it and switch on the action code.
 */
package game;

public interface Callback {
    void accept(int action, Object data);
}
