/*
 * Holds six floats as the first two rows of a 3x3 matrix; toString prints them as rows, followed
 * by a constant third row.
 */
package game;

import java.io.Serializable;

public final class Matrix3 implements Serializable {
    public float m00;
    public float m01;
    public float m02;
    public float m10;
    public float m11;
    public float m12;

    @Override
    public final String toString() {
        return "[" + m00 + "|" + m01 + "|" + m02 + "]\n[" + m10 + "|" + m11 + "|" + m12 + "]\n[0.0|0.0|1.0]";
    }
}
