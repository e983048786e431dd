/*
 * Unchecked exception with a message and/or a cause; the constructor that takes an int code passes
 * only the message to the superclass.
 */
package game;

public final class GameException extends RuntimeException {
    public GameException(String message) {
        super(message);
    }

    public GameException(String message, Exception cause) {
        super(message, cause);
    }

    public GameException(String message, int code) {
        super(message);
    }

    public GameException(String message, Throwable cause) {
        super(message, cause);
    }

    public GameException(Throwable cause) {
        super(cause);
    }
}
