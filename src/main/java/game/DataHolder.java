/*
 * Extends BaseEntity only to carry one mutable StretchScale field.
 */
package game;

public final class DataHolder extends BaseEntity {
    public StretchScale data;
}
