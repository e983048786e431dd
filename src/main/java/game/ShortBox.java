/*
 * Lets callers share or return a short by reference through one public field.
 */
package game;

// Mutable holder for a single short value.
public final class ShortBox {
    public short value;
}
