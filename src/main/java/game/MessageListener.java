/*
 * Callback interface with two hooks: one taking a tag and a message string, and one with no
 * arguments.
 */
package game;

public interface MessageListener {
    void onMessage(String tag, String message);
    void onDone();
}
