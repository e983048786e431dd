/*
 * Opens a TCP connection through reflective calls on java.net.Socket and hands out buffered data
 * streams over it. The constructor creates, configures and connects the socket and stores it in
 * socket only after every step has succeeded. openInput and openOutput read that field and throw
 * IOException when it is null, and close clears it before closing. Reflective failures are
 * unwrapped so callers see the underlying IOException rather than InvocationTargetException.
 */
package game;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectSocket {
    /**
     * Holds the connected java.net.Socket, or null before a successful connect and after close; it
     * is typed as Object, so every use goes through reflection.
     */
    public Object socket;

    public ReflectSocket(String host, int port) throws IOException {
        Object s = null;
        Class<?> socketClass = null;

        try {
            socketClass = Class.forName("java.net.Socket");
            Class<?> addrClass = Class.forName("java.net.SocketAddress");
            Class<?> inetAddrClass = Class.forName("java.net.InetSocketAddress");

            // The socket is created unconnected so its options can be set before connect;
            // TCP_NODELAY sends small writes without waiting to coalesce them.
            s = socketClass.getDeclaredConstructor().newInstance();

            Method setTcpNoDelay = socketClass.getMethod("setTcpNoDelay", new Class[]{boolean.class});
            setTcpNoDelay.invoke(s, new Object[]{Boolean.TRUE});

            Method setKeepAlive = socketClass.getMethod("setKeepAlive", new Class[]{boolean.class});
            setKeepAlive.invoke(s, new Object[]{Boolean.TRUE});

            Object addr = inetAddrClass.getConstructor(new Class[]{String.class, int.class})
                    .newInstance(new Object[]{host, Integer.valueOf(port)});

            Method connect = socketClass.getMethod("connect", new Class[]{addrClass, int.class});
            // Connect gives up after 10000 ms; setSoTimeout then makes each blocking read fail
            // with SocketTimeoutException after 35000 ms without data.
            connect.invoke(s, new Object[]{addr, Integer.valueOf(10000)});

            Method setSoTimeout = socketClass.getMethod("setSoTimeout", new Class[]{int.class});
            setSoTimeout.invoke(s, new Object[]{Integer.valueOf(35000)});

            this.socket = s;
            return;
        } catch (Throwable t) {
            // Closes a socket that was created but not fully set up, so a failed connect leaves
            // nothing open; socketClass is checked because the failure may have come from loading
            // it.
            if (s != null && socketClass != null) {
                try {
                    Method close = socketClass.getMethod("close", new Class[0]);
                    close.invoke(s, new Object[0]);
                } catch (Throwable ignored) {
                    // Best effort cleanup for reflective socket failure.
                }
            }

            Throwable cause = t;
            // Method.invoke wraps the callee's exception in InvocationTargetException, so
            // unwrapping it lets a ConnectException or timeout reach the caller as itself;
            // anything else, such as a reflection error, is wrapped with host and port.
            if (cause instanceof InvocationTargetException && cause.getCause() != null) {
                cause = cause.getCause();
            }
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            throw new IOException("Unable to connect TCP socket to " + host + ":" + port, cause);
        }
    }

    public final void close() {
        Object current = this.socket;
        if (current == null) {
            return;
        }
        // The field is cleared before closing, so a second close is a no-op and a later openInput
        // throws instead of touching a closed socket.
        this.socket = null;
        try {
            Method close = current.getClass().getMethod("close", new Class[0]);
            close.invoke(current, new Object[0]);
        } catch (Throwable ignored) {
            // Failures while closing are ignored.
        }
    }

    public final DataInputStream openInput() throws IOException {
        Object current = this.socket;
        if (current == null) {
            throw new IOException("Socket is not connected");
        }
        try {
            Method getInputStream = current.getClass().getMethod("getInputStream", new Class[0]);
            InputStream inputStream = (InputStream) getInputStream.invoke(current, new Object[0]);
            return new DataInputStream(new BufferedInputStream(inputStream, 8192));
        } catch (Throwable t) {
            Throwable cause = t;
            if (cause instanceof InvocationTargetException && cause.getCause() != null) {
                cause = cause.getCause();
            }
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            throw new IOException("Unable to obtain socket InputStream", cause);
        }
    }

    public final DataOutputStream openOutput() throws IOException {
        Object current = this.socket;
        if (current == null) {
            throw new IOException("Socket is not connected");
        }
        try {
            Method getOutputStream = current.getClass().getMethod("getOutputStream", new Class[0]);
            OutputStream outputStream = (OutputStream) getOutputStream.invoke(current, new Object[0]);
            // Written bytes stay in the 8192-byte buffer until it fills or the caller flushes, so
            // a message reaches the peer only after a flush.
            return new DataOutputStream(new BufferedOutputStream(outputStream, 8192));
        } catch (Throwable t) {
            Throwable cause = t;
            if (cause instanceof InvocationTargetException && cause.getCause() != null) {
                cause = cause.getCause();
            }
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            throw new IOException("Unable to obtain socket OutputStream", cause);
        }
    }
}
