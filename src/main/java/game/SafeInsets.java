/*
 * Immutable value holding four edge insets, built from android.graphics.Insets by fromInsets. of
 * returns the shared EMPTY instance when all four are zero, so the no-inset case allocates
 * nothing. equals and hashCode compare all four fields, so EMPTY and a separately built zero
 * instance still compare equal.
 */
package game;

import android.graphics.Insets;

public final class SafeInsets {
    public static final SafeInsets EMPTY = new SafeInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public SafeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static SafeInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new SafeInsets(left, top, right, bottom);
    }

    public static SafeInsets fromInsets(Insets insets) {
        return SafeInsets.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        // Requires an exact class match; the class is final, so this behaves like instanceof.
        if (object == null || getClass() != object.getClass()) return false;
        SafeInsets value = (SafeInsets) object;
        return bottom == value.bottom && left == value.left && right == value.right && top == value.top;
    }

    @Override
    public final int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }
}
