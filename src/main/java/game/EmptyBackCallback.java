/*
 * Declares an empty final class that only implements ResourceMarker.
 */
package game;

public final class EmptyBackCallback implements ResourceMarker {
}
