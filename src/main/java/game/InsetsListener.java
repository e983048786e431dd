package game;

/**
 * Marker type for listeners handed to {@link ViewInsets} for window insets changes.
 */
public interface InsetsListener {
}
