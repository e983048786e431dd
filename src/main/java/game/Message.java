/*
 * One game message: a signed command byte and a body. A message to send is built with
 * new Message(command) and its body written through writer; a received one is read through input.
 * This class holds the project's one wire format of a message, used both ways: the command byte,
 * the body length as a big-endian int, then the body (DataOutputStream encoding).
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Message {
    /** Bytes in front of the body: the command byte and the int length. */
    public static final int HEADER_SIZE = 5;

    public final byte command;
    /** Collects the body of a message to send; null on a received message. */
    public final ByteArrayOutputStream body;
    /** Writes the body of a message to send; null on a received one. */
    public final DataOutputStream writer;
    /** Reads the body of a received message; null on a message to send. */
    public final DataInputStream input;

    public Message(byte command) {
        this.command = command;
        this.body = new ByteArrayOutputStream();
        this.writer = new DataOutputStream(this.body);
        this.input = null;
    }

    public Message(byte command, byte[] data) {
        this.command = command;
        this.body = null;
        this.writer = null;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    /** The whole message in the wire format, e.g. command -34 with body {2} gives DE 00 00 00 01 02. */
    public final byte[] encode() {
        byte[] data = this.body.toByteArray();
        byte[] out = new byte[HEADER_SIZE + data.length];
        out[0] = this.command;
        out[1] = (byte) (data.length >>> 24);
        out[2] = (byte) (data.length >>> 16);
        out[3] = (byte) (data.length >>> 8);
        out[4] = (byte) data.length;
        System.arraycopy(data, 0, out, HEADER_SIZE, data.length);
        return out;
    }

    /**
     * Takes one whole message off the unread bytes of buffer (the caller holds its lock) and moves
     * readPos past it; null while the header or the body has not fully arrived.
     */
    public static Message read(GrowableByteBuffer buffer) {
        byte[] b = (byte[]) buffer.buffer;
        int p = buffer.readPos;
        if (buffer.writePos - p < HEADER_SIZE) {
            return null;
        }
        int length = ((b[p + 1] & 0xFF) << 24) | ((b[p + 2] & 0xFF) << 16) | ((b[p + 3] & 0xFF) << 8) | (b[p + 4] & 0xFF);
        if (buffer.writePos - p - HEADER_SIZE < length) {
            return null;
        }
        byte[] data = new byte[length];
        System.arraycopy(b, p + HEADER_SIZE, data, 0, length);
        buffer.readPos = p + HEADER_SIZE + length;
        return new Message(b[p], data);
    }

    /**
     * Closes the streams once the caller is done; the bytes stay readable, so a message still
     * queued for sending is not affected.
     */
    public final void cleanup() {
        try {
            if (this.writer != null) {
                this.writer.close();
            }
            if (this.input != null) {
                this.input.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
