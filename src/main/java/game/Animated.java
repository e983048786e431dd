/*
 * Declares the activity flag, reset hook and bounds an animated element exposes.
 */
package game;

public interface Animated {
    boolean isActive();

    void reset();

    int getHeight();

    int getTop();

    int getLeft();

    int getW();
}
