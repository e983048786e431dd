/*
 * Holds a set of ints in one open-addressed array with linear probing. Zero marks an empty slot,
 * so the value 0 lives in the hasZero flag and is still counted in size. findSlot is the lookup
 * that add and contains share. add grows the table when size reaches threshold, which keeps at
 * least one slot empty so probing always ends.
 */
package game;

import com.badlogic.gdx.math.MathUtils;

/**
 * Open-addressed hash set for primitive ints.
 * Uses golden-ratio multiplicative hashing: (value * 0x9E3779B97F4A7C15L) >>> shift.
 * Zero marks empty slots, so its presence is tracked separately.
 */
public final class IntHashSet {
    /**
     * The length must be a power of two so that mask works as a modulo; doubling on growth keeps
     * this true.
     */
    public int[] table;
    public int size;
    public boolean hasZero;
    public int threshold;
    public int mask;
    public int shift;

    public IntHashSet() {
        // libGDX's package-private ObjectSet.tableSize(51, 0.8f): 64.
        int capacity = MathUtils.nextPowerOfTwo(Math.max(2, (int)Math.ceil(51 / 0.8f)));
        this.table = new int[capacity];
        this.threshold = (int)(capacity * 0.8f);
        this.mask = capacity - 1;
        // shift keeps only the top bits of the 64-bit product. For a mask of 63 it is 58, which
        // gives slots 0 to 63.
        this.shift = Long.numberOfLeadingZeros(this.mask);
    }

    public final void add(int value) {
        if (value == 0) {
            if (!hasZero) { hasZero = true; size++; }
            return;
        }
        int idx = findSlot(value);
        if (idx >= 0) return;
        // findSlot returned -(slot+1) for the free slot, so this recovers it; for example, -1
        // becomes slot 0.
        table[-(idx + 1)] = value;
        // size includes a stored zero, so adding 0 can push size toward threshold but never
        // triggers a resize by itself.
        if (++size >= threshold) {
            int[] oldTable = table;
            int oldCap = oldTable.length;
            int newCap = oldCap << 1;
            threshold = (int)(newCap * 0.8f);
            mask = newCap - 1;
            shift = Long.numberOfLeadingZeros(mask);
            table = new int[newCap];
            if (size > 0) {
                for (int i = 0; i < oldCap; i++) {
                    int v = oldTable[i];
                    if (v == 0) continue;
                    // Rehashes with the new shift, so each value lands in a different slot than it
                    // had in the old table.
                    int slot = (int)(v * -7046029254386353131L >>> shift);
                    while (table[slot] != 0) {
                        slot = (slot + 1) & mask;
                    }
                    table[slot] = v;
                }
            }
        }
    }

    public final boolean contains(int value) {
        if (value == 0) return hasZero;
        return findSlot(value) >= 0;
    }

    /**
     * Returns the slot holding value, or -(slot+1) for the first empty slot in its probe chain. It
     * loops forever if the table has no empty slot.
     */
    public final int findSlot(int value) {
        int[] tbl = table;
        int slot = (int)(value * -7046029254386353131L >>> shift);
        while (true) {
            int v = tbl[slot];
            if (v == 0) return -(slot + 1);
            if (v == value) return slot;
            slot = (slot + 1) & mask;
        }
    }

    /**
     * Equal sizes plus every nonzero value of this set being in the other make the sets equal;
     * hasZero settles the value 0.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof IntHashSet)) return false;
        IntHashSet other = (IntHashSet)o;
        if (other.size != size) return false;
        if (other.hasZero != hasZero) return false;
        for (int i : table) {
            if (i != 0 && !other.contains(i)) return false;
        }
        return true;
    }

    /**
     * Order-independent: size plus the sum of nonzero values, with overflow wrapping.
     */
    public final int hashCode() {
        int result = size;
        for (int i : table) {
            if (i != 0) result += i;
        }
        return result;
    }

    public final String toString() {
        if (size == 0) return "[]";
        StringBuilder sb = new StringBuilder(32);
        sb.append('[');
        int[] tbl = table;
        int i = tbl.length;
        // Prints 0 first if present, otherwise the highest-indexed value, so ", " goes only
        // between items. For example, table {0,5,0,3} without zero gives "[3, 5]".
        if (!hasZero) {
            while (i-- > 0) {
                int v = tbl[i];
                if (v == 0) continue;
                sb.append(v);
                break;
            }
        } else {
            sb.append("0");
        }
        while (i-- > 0) {
            int v = tbl[i];
            if (v == 0) continue;
            sb.append(", ").append(v);
        }
        sb.append(']');
        return sb.toString();
    }
}
