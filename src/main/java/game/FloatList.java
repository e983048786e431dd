/*
 * Growable list of primitive floats that tracks its filled length in size while data may be
 * longer. Elements are appended one at a time, from another list or from a raw array, and the
 * backing array is enlarged on demand. Reads, equality, hashing and printing all look only at the
 * first size entries.
 */
package game;

public final class FloatList {
	
    public float[] data;
    public int size;

    public FloatList () {
        data = new float[16];
    }

    public final void add (float value) {
        float[] items = this.data;
        if (size == items.length) {
        	// Growth is by about 1.75 times, so a full 16-slot array becomes 28 slots.
        	int newSize = Math.max(8, (int)(size * 1.75f));
    		float[] temp = new float[newSize];
    		System.arraycopy(this.data, 0, temp, 0, Math.min(size, temp.length));
    		items = temp;
    		this.data = items;
        }
        items[size++] = value;
    }

    public final void addSlice (FloatList array, int offset, int length) {
        if (offset + length > array.size)
            throw new IllegalArgumentException("offset + length must be <= size: " + offset + " + " + length + " <= " + array.size);
        addArray(array.data, offset, length);
    }

    public final void addArray (float[] array, int offset, int length) {
    	float[] items = this.data;
        int sizeNeeded = size + length;
        if (sizeNeeded > items.length) {
        	// The new capacity is the larger of the needed size and 1.75 times the current size.
        	// For size 16 and length 20, 36 beats 28, so 36 slots are allocated.
        	sizeNeeded = Math.max(Math.max(8, sizeNeeded), (int)(size * 1.75f));
    		float[] temp = new float[sizeNeeded];
    		System.arraycopy(this.data, 0, temp, 0, Math.min(size, temp.length));
    		items = temp;
    		this.data = items;
        }
        // Bad offset or length in the source array is caught only by arraycopy, which throws
        // before size changes.
        System.arraycopy(array, offset, items, size, length);
        size += length;
    }

    public final float first() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return data[0];
    }

    public final float get (int index) {
        // Only the upper bound is checked, so a negative index fails on the array access instead.
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return data[index];
    }

    public final boolean equals (Object object) {
        if (object == this) return true;
        if (!(object instanceof FloatList)) return false;
        FloatList array = (FloatList)object;
        int n = size;
        if (n != array.size) return false;
        float[] items1 = this.data;
        float[] items2 = array.data;
        // Comparison uses float != on each element, so a NaN element never matches anything.
        for (int i = 0; i < n; i++)
            if (items1[i] != items2[i]) return false;
        return true;
    }

    public final void truncate (int newSize) {
        if (newSize < 0) throw new IllegalArgumentException("newSize must be >= 0: " + newSize);
        // Truncate only shrinks the logical size and keeps the backing array. A newSize larger
        // than size leaves the list unchanged.
        if (size > newSize) size = newSize;
    }

    @Override
    public final int hashCode() {
    	float[] items = this.data;
        int h = 1;
        for (int i = 0, n = size; i < n; i++) {
        	h = h * 31 + Float.floatToRawIntBits(items[i]);
        }
        return h;
    }

    @Override
    public final String toString() {
        if (size == 0) return "[]";
        float[] items = this.data;
        StringBuilder buffer = new StringBuilder(32);
        buffer.append('[');
        buffer.append(items[0]);
        for (int i = 1; i < size; i++) {
            buffer.append(", ");
            buffer.append(items[i]);
        }
        buffer.append(']');
        return buffer.toString();
    }
}
