/*
 * One firework burst of Fireworks: its sparks, the colours they are picked from and the random
 * source that picks them. Fireworks keeps at most one burst alive and draws every spark of it.
 */
package game;

import java.util.Random;
import java.util.Vector;

public final class ResourceLoader {
    public Random random;
    /**
     * The burst's Spark objects; a spark that falls below y -200 is removed.
     */
    public Vector sparks;
    /**
     * RGB colours each spark is given one of.
     */
    public int[] colors;

    /** Leaves every field null; Fireworks.render fills them. */
    public ResourceLoader(int ignored) {
    }
}
