/*
 * Extends Viewport only to carry one mutable Scaling field.
 */
package game;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class DataHolder extends Viewport {
    public Scaling data;
}
