/*
 * One line of the chat, friend or enemy lists: the character it is about, the text (the message,
 * or a friend's status), whether the player wrote it and whether the character is online.
 */
package game;

public final class Chat {
    public GameContext character;
    public String message;
    public boolean isSelf;
    public boolean online;
}
