/*
 * Describes one vertex attribute: usage flag, component count, GL data type, normalization, alias
 * and a mutable shader location. Equality and hashing leave out location, so attributes that
 * differ only in their bound location compare equal.
 */
package game;

import com.badlogic.gdx.graphics.GL20;

public final class VertexAttribute {
    public final int usageMask;
    public final int components;
    public final int type;
    public final boolean normalized;
    public final String alias;
    public int location;
    public final int bitIndex;

    public VertexAttribute(int flag, int components, String alias) {
        // Only usage flag 4 gets unsigned-byte, normalized storage; every other flag gets
        // unnormalized floats.
        boolean colourHint = (flag == 4);
        // 5121 = GL_UNSIGNED_BYTE, 5126 = GL_FLOAT
        int type = colourHint ? GL20.GL_UNSIGNED_BYTE : GL20.GL_FLOAT;
        boolean normalized = colourHint;
        this.usageMask = flag;
        this.components = components;
        this.type = type;
        this.normalized = normalized;
        this.alias = alias;
        // Index of the lowest set bit of the flag, e.g. flag 4 (binary 100) gives 2, and flag 0
        // gives 32.
        this.bitIndex = Integer.numberOfTrailingZeros(flag);
    }

    public final boolean matches(VertexAttribute other) {
        return (other != null
                && usageMask == other.usageMask
                && components == other.components
                && type == other.type
                && normalized == other.normalized
                && alias.equals(other.alias));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof VertexAttribute ? matches((VertexAttribute) o) : false;
    }

    @Override
    public final int hashCode() {
        // Uses only values that equal attributes share, since bitIndex follows from usageMask,
        // which keeps the hash consistent with equals.
        int hash = (bitIndex << 8) * 541 + components;
        hash = hash * 541 + alias.hashCode();
        return hash;
    }
}
