/*
 * Holds unread bytes between readPos and writePos in a byte array kept in a Serializable field.
 * ensureCapacity makes room after writePos, first by sliding the unread bytes to the front and
 * only then by allocating a larger array.
 */
package game;

import java.io.Serializable;

public final class GrowableByteBuffer {
    
    public Serializable buffer;
    public int readPos;
    public int writePos;

    public GrowableByteBuffer() {
        this.buffer = new byte[8192];
        this.readPos = 0;
        this.writePos = 0;
    }
    public GrowableByteBuffer(final int initialCapacity) {
        this.buffer = new byte[initialCapacity];
    }

    public void ensureCapacity(final int additional) {
        final byte[] buffer = (byte[])this.buffer;
        if (this.writePos + additional <= buffer.length) {
            return;
        }
        final int available = this.writePos - this.readPos;
        final int capacity = buffer.length;
        // Example: length 8192, readPos 6000, writePos 8000, additional 1000. The 2000 unread
        // bytes plus 1000 fit, so the bytes move to 0 and writePos becomes 2000.
        if (available + additional <= capacity) {
            if (available > 0) {
                System.arraycopy(buffer, this.readPos, buffer, 0, available);
            }
            this.readPos = 0;
            this.writePos = available;
            return;
        }
        // Need a new bigger buffer
        final byte[] newBuf = new byte[Math.max(capacity * 2, available + additional + 4096)];
        if (available > 0) {
            System.arraycopy((byte[])this.buffer, this.readPos, newBuf, 0, available);
        }
        this.buffer = newBuf;
        this.readPos = 0;
        this.writePos = available;
    }
}
