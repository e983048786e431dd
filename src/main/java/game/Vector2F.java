/*
 * Mutable float pair whose equality compares raw bit patterns, so NaN equals NaN while 0.0 and
 * -0.0 differ.
 */
package game;

import java.io.Serializable;

public final class Vector2F implements Serializable {
    public float x;
    public float y;

    public final void set(Vector2F from) {
        this.x = from.x;
        this.y = from.y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Vector2F other = (Vector2F) obj;
        // hashCode uses the same bit patterns, so equal vectors always hash alike.
        if (Float.floatToIntBits(this.x) != Float.floatToIntBits(other.x)) return false;
        return Float.floatToIntBits(this.y) == Float.floatToIntBits(other.y);
    }

    @Override
    public final int hashCode() {
        int hash = Float.floatToIntBits(this.x) + 31;
        return 31 * hash + Float.floatToIntBits(this.y);
    }

    @Override
    public final String toString() {
        return "(" + this.x + "," + this.y + ")";
    }
}
