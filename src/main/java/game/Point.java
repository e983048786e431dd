/*
 * Mutable pair of integer coordinates with no behaviour.
 */
package game;

public final class Point {
    public int x;
    public int y;
}
