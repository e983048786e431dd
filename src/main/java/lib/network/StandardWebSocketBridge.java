/*
 * Runs a client WebSocket connection over a plain or TLS socket using three daemon threads plus a
 * ping scheduler. connect resets state and starts a connect thread, which opens the socket,
 * performs the HTTP upgrade, then starts the writer loop and the ping scheduler, fires onOpened
 * and finally starts the reader loop. All outgoing frames, pings and pongs included, pass through
 * one bounded queue that only the writer thread drains, so only that thread writes to the socket.
 * The volatile connected and isClosed flags gate every loop and enqueue, and terminalNotified
 * makes at most one close or error report reach the session per connect.
 */
package lib.network;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import game.BridgeThreadFactory;
import game.GameTask;
import game.Log;
import game.Strings;
import game.TaskRunnable;

public class StandardWebSocketBridge implements IWebSocketBridge {

    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final int DEFAULT_READ_TIMEOUT_MS = 40_000;
    /**
     * Bound on queued outbound frames: once 1024 are waiting, offer fails and enqueueFrame reports
     * an overflow error, which tears the connection down.
     */
    private static final int MAX_OUTBOUND_FRAMES = 1024;
    /**
     * An inbound frame longer than 10 MiB (10,485,760 bytes) makes the reader throw, which ends
     * the loop and reports a close.
     */
    private static final int MAX_INBOUND_FRAME_BYTES = 10 * 1024 * 1024;
    private static final int PING_INTERVAL_SEC = 15;
    private static final int STREAM_BUFFER_BYTES = 8192;

    private final SSLSocketFactory sslSocketFactory;
    private final int readTimeoutMs;
    /**
     * Supplies the 16 random bytes of each Sec-WebSocket-Key.
     */
    private final SecureRandom handshakeRandom = new SecureRandom();
    private final LinkedBlockingQueue<byte[]> outboundQueue = new LinkedBlockingQueue<byte[]>(MAX_OUTBOUND_FRAMES);
    /**
     * Set by whichever of notifyCloseOnce or notifyErrorOnce wins first; connect clears it so each
     * new connection can report once.
     */
    private final AtomicBoolean terminalNotified = new AtomicBoolean(false);
    /**
     * Holds the plain socket during the TCP connect and the wrapping SSLSocket after it, so
     * closeInternal closes the outermost one.
     */
    private volatile Socket socket;
    private volatile BufferedOutputStream out;
    private volatile BufferedInputStream in;
    private volatile Thread readThread;
    private volatile Thread writeThread;
    /**
     * Only read or replaced inside the synchronized start and stop methods.
     */
    private ScheduledExecutorService pingScheduler;
    private volatile IWebSocketBridge.WebSocketListener listener;
    /**
     * connected becomes true only after a successful upgrade; isClosed is set by every close and
     * cleared only by connect.
     */
    private volatile boolean connected = false;
    private volatile boolean isClosed = false;

    public StandardWebSocketBridge() {
        this(null, DEFAULT_READ_TIMEOUT_MS);
    }

    public StandardWebSocketBridge(SSLSocketFactory sslSocketFactory) {
        this(sslSocketFactory, DEFAULT_READ_TIMEOUT_MS);
    }

    /**
     * A null factory means the platform default SSLSocketFactory is used for wss; a zero or
     * negative timeout falls back to 40 seconds.
     */
    public StandardWebSocketBridge(SSLSocketFactory sslSocketFactory, int readTimeoutMs) {
        this.sslSocketFactory = sslSocketFactory;
        if (readTimeoutMs <= 0) {
            readTimeoutMs = DEFAULT_READ_TIMEOUT_MS;
        }
        this.readTimeoutMs = readTimeoutMs;
    }

    @Override
    public void setListener(IWebSocketBridge.WebSocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void connect(String url, String originHeader, int timeoutMs) {
        // Tears down any earlier connection but keeps the listener, since closeInternal(false)
        // does not clear it; the flags must be reset after this call because closeInternal sets
        // isClosed.
        closeInternal(false);
        connected = false;
        isClosed = false;
        terminalNotified.set(false);
        outboundQueue.clear();

        // The handshake runs off the caller's thread, and as a daemon thread a stalled connect
        // does not keep the JVM alive.
        Thread t = new Thread(new TaskRunnable(this, url, 4), "WS-Connect-Thread");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Static entry that runs the connect steps on whatever thread calls it.
     */
    public static void invokeConnect(StandardWebSocketBridge bridge, String url) {
        bridge.runConnect(url);
    }

    /**
     * Any exception here, from URI parsing through the upgrade, is reported once through
     * notifyErrorOnce, which also closes whatever was opened so far.
     */
    private void runConnect(String url){
    // This attempt's socket: a later connect replaces it, and then this attempt reports nothing.
    Socket own = null;
    try {
        URI uri = new URI(url);
        String scheme = uri.getScheme();
        if (!"wss".equalsIgnoreCase(scheme) && !"ws".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Gateway URL must use ws:// or wss://");
        }
        boolean secure = "wss".equalsIgnoreCase(scheme);
        String host = uri.getHost();
        int port = uri.getPort();
        // Without an explicit port, wss uses 443 and ws uses 80.
        if (port == -1) {
            port = secure ? 443 : 80;
        }

        String path = uri.getRawPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        String query = uri.getRawQuery();
        if (query != null) {
            path = path + "?" + query;
        }

        // socket is published before the blocking connect so a concurrent closeInternal can close
        // it and abort the attempt.
        Socket plainSocket = new Socket();
        socket = own = plainSocket;
        plainSocket.setTcpNoDelay(true);
        plainSocket.setKeepAlive(true);
        plainSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        // Handshake reads use the 10-second connect timeout; the longer read timeout is applied
        // only once the upgrade succeeds.
        plainSocket.setSoTimeout(CONNECT_TIMEOUT_MS);

        if (secure) {
            SSLSocketFactory factory = sslSocketFactory != null ? sslSocketFactory : (SSLSocketFactory) SSLSocketFactory.getDefault();
            // The TLS socket wraps the already connected TCP socket, and autoClose true makes
            // closing it close the underlying socket too.
            SSLSocket sslSocket = (SSLSocket) factory.createSocket(plainSocket, host, port, true);
            socket = own = sslSocket;
            sslSocket.setTcpNoDelay(true);
            sslSocket.setKeepAlive(true);
            sslSocket.setSoTimeout(CONNECT_TIMEOUT_MS);

            // Platforms without endpoint identification fall back to the default hostname verifier.
            boolean usePlatformHostnameCheck = true;
            SSLParameters sslParameters = sslSocket.getSSLParameters();
            // On runtimes lacking setEndpointIdentificationAlgorithm the NoSuchMethodError is
            // swallowed and hostname checking moves to after the handshake.
            try {
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                usePlatformHostnameCheck = false;
            } catch (NoSuchMethodError ignored) {
            }
            if (!usePlatformHostnameCheck) {
                sslSocket.setSSLParameters(sslParameters);
            }

            // The explicit handshake makes the session available for the fallback hostname check,
            // which fails the connect with SSLPeerUnverifiedException on a mismatch.
            sslSocket.startHandshake();
            if (usePlatformHostnameCheck
                    && !HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                throw new SSLPeerUnverifiedException("TLS certificate does not match " + host);
            }
        }

        BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream(), STREAM_BUFFER_BYTES);
        BufferedInputStream in = new BufferedInputStream(socket.getInputStream(), STREAM_BUFFER_BYTES);
        this.out = out;
        this.in = in;

        // 16 random bytes encode to 24 Base64 characters.
        byte[] keyBytes = new byte[16];
        handshakeRandom.nextBytes(keyBytes);
        String secKey = encodeBase64(keyBytes);
        // Port 80 or 443 is left out of the Host header for either scheme; e.g. port 8080 gives
        // host:8080.
        String hostHeader = host + (port == 80 || port == 443 ? "" : ":" + port);

        String request =
                "GET " + path + " HTTP/1.1\r\n"
                        + "Host: " + hostHeader + "\r\n"
                        + "Upgrade: websocket\r\n"
                        + "Connection: Upgrade\r\n"
                        + "Sec-WebSocket-Key: " + secKey + "\r\n"
                        + "Sec-WebSocket-Version: 13\r\n"
                        + "\r\n";
        out.write(request.getBytes(StandardCharsets.UTF_8));
        out.flush();

        String responseLine = readLine(in);
        // Any status line containing 101 counts as success; Sec-WebSocket-Accept is not checked.
        if (responseLine == null || !responseLine.contains("101")) {
            throw new Exception("WebSocket handshake failed: " + responseLine);
        }

        // Skip the remaining response headers.
        String headerLine;
        // readLine returns an empty string for the blank line that ends the headers and null at
        // end of stream; either stops the skip.
        while ((headerLine = readLine(in)) != null && !headerLine.isEmpty()) {
        }

        // From here a silent connection times out after readTimeoutMs; the reader treats that as a
        // close, and the 15-second pings are what keep replies arriving.
        socket.setSoTimeout(readTimeoutMs);
        // close() may have run during the handshake; in that case the freshly opened socket is
        // dropped without any report.
        if (isClosed) {
            closeInternal(false);
            return;
        }

        // connected must be true before the writer, the pings and enqueueFrame start, since each
        // of them returns early otherwise.
        connected = true;
        startWriterLoop(out);
        startPingScheduler();
        IWebSocketBridge.WebSocketListener listener = this.listener;
        if (listener != null && !isClosed) {
            listener.onOpened();
        }
        // The reader starts last, so no inbound message can reach the listener before onOpened.
        startReaderLoop(in);
    } catch (Exception e) {
        if (own == null || own == socket) {
            notifyErrorOnce(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
        }
    }
}

    private void startReaderLoop(final InputStream input) {
        Thread thread = new Thread(new TaskRunnable(this, input, 5), "WS-Reader-Thread");
        thread.setDaemon(true);
        readThread = thread;
        thread.start();
    }

    public static void invokeReaderLoop(StandardWebSocketBridge bridge, InputStream input) {
        bridge.runReaderLoop(input);
    }

    /**
     * Reads frames until a close frame, an error or a close flag; whichever way it ends, the
     * finally block reports one close, unless a later connect has replaced this reader's stream.
     */
    private void runReaderLoop(InputStream input){
    DataInputStream dis = new DataInputStream(input);
    ByteArrayOutputStream fragmented = new ByteArrayOutputStream();
    // True while the frames of a fragmented text message come in; they are skipped with it.
    boolean textFragments = false;
    try {
        while (connected && !isClosed && socket != null && !socket.isClosed()) {
            int b1 = dis.readUnsignedByte();
            boolean fin = (b1 & 0x80) != 0;
            int opcode = b1 & 0x0F;

            int b2 = dis.readUnsignedByte();
            boolean masked = (b2 & 0x80) != 0;
            // The low 7 bits give the length directly up to 125; 126 means a 16-bit length follows
            // and 127 a 64-bit one, e.g. second byte 0x7E followed by 0x01 0x00 gives 256.
            long len = b2 & 0x7F;

            if (len == 126) {
                len = dis.readUnsignedShort();
            } else if (len == 127) {
                len = dis.readLong();
            }

            byte[] mask = null;
            if (masked) {
                mask = new byte[4];
                dis.readFully(mask);
            }

            // readLong can yield a negative value, which is rejected along with anything over 10
            // MiB, so the int cast below cannot overflow.
            if (len < 0 || len > MAX_INBOUND_FRAME_BYTES) {
                throw new Exception("Invalid WebSocket frame length: " + len);
            }
            int payloadLen = (int) len;
            byte[] payload = new byte[payloadLen];
            if (len > 0) {
                dis.readFully(payload);
            }
            // A masked server frame is unmasked with the 4-byte key, cycling through it by i & 3.
            if (masked && mask != null) {
                for (int i = 0; i < payloadLen; i++) {
                    payload[i] = (byte) (payload[i] ^ mask[i & 3]);
                }
            }

            // Opcode 8 ends the loop without sending a close frame back; the finally block then
            // closes the socket.
            if (opcode == 8) {
                break;
            }
            if (opcode == 9) {
                // A ping is answered with a pong carrying the same payload; 138 is 0x8A, FIN set
                // with opcode 10.
                enqueueFrame(138, payload);
                continue;
            }
            // Pongs to this bridge's own pings are dropped.
            if (opcode == 10) {
                continue;
            }
            if (opcode == 1 || (opcode == 0 && textFragments)) {
                textFragments = !fin;
                continue;
            }
            // Text frames and other opcodes are skipped. A single unfragmented binary frame goes
            // straight to the listener; otherwise pieces collect in fragmented until a frame with
            // FIN set, then the joined bytes are delivered and the buffer is reset.
            if ((opcode == 2) || (opcode == 0)) {
                if (fin && fragmented.size() == 0) {
                    IWebSocketBridge.WebSocketListener listener = this.listener;
                    if (listener != null && !isClosed) {
                        listener.onBinaryMessage(payload);
                    }
                    continue;
                }
                fragmented.write(payload);
                if (fin) {
                    byte[] full = fragmented.toByteArray();
                    fragmented.reset();
                    IWebSocketBridge.WebSocketListener listener = this.listener;
                    if (listener != null && !isClosed) {
                        listener.onBinaryMessage(full);
                    }
                }
            }
        }
    } catch (Exception ignored) {
    } finally {
        if (input == in) {
            notifyCloseOnce();
        }
    }
}

    private void startWriterLoop(BufferedOutputStream output) {
        Thread thread = new Thread(new TaskRunnable(this, output, 3), "WS-Writer-Thread");
        thread.setDaemon(true);
        writeThread = thread;
        thread.start();
    }

    public static void invokeWriterLoop(StandardWebSocketBridge bridge, BufferedOutputStream output) {
        bridge.runWriterLoop(output);
    }

    /**
     * Blocks for one frame, then drains everything already queued before a single flush, so bursts
     * go out as one batch. An interrupt from closeInternal ends the loop silently; a write failure
     * is reported as an error.
     */
    private void runWriterLoop(BufferedOutputStream output){
    try {
        while (!isClosed && connected) {
            byte[] frame = outboundQueue.take();
            output.write(frame);
            byte[] next;
            while ((next = outboundQueue.poll()) != null) {
                output.write(next);
            }
            output.flush();
        }
    } catch (InterruptedException ignored) {
    } catch (Exception e) {
        // A write on a stream that a later connect has replaced reports nothing.
        if (output == out) {
            notifyErrorOnce(Strings.concat("Send failed: ", e.getMessage()));
        }
    }
}

    @Override
    public void send(byte[] data) {
        // Null, empty or not-connected sends are dropped silently; data goes out as one final
        // binary frame (0x82) with no fragmentation.
        if (!connected || isClosed || data == null || data.length == 0) {
            return;
        }
        enqueueFrame(0x82, data);
    }

    @Override
    public boolean isConnected() {
        // Reads socket once, since closeInternal may null the field concurrently.
        Socket s = socket;
        return connected && !isClosed && s != null && !s.isClosed();
    }

    @Override
    public void close() {
        closeInternal(true);
    }

    /**
     * Streams and flags go first so loops and enqueueFrame stop, and a reader or writer that ends
     * after this sees its stream replaced; then the queue is cleared and the writer is interrupted
     * out of take, and last the socket is closed, which makes the reader's blocked read fail and
     * end its loop.
     */
    private void closeInternal(boolean clearListener) {
        out = null;
        in = null;
        isClosed = true;
        connected = false;
        stopPingScheduler();
        if (clearListener) {
            listener = null;
        }
        outboundQueue.clear();
        Thread writeThread = this.writeThread;
        this.writeThread = null;
        if (writeThread != null) {
            writeThread.interrupt();
        }
        Socket currentSocket = socket;
        socket = null;
        if (currentSocket != null && !currentSocket.isClosed()) {
            try {
                currentSocket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pings carry an empty payload; 0x89 is FIN with opcode 9.
     */
    private void sendPing() {
        if (!connected || isClosed) {
            return;
        }
        enqueueFrame(0x89, null);
    }

    public static void invokePingTick(StandardWebSocketBridge bridge) {
        bridge.sendPing();
    }

    /**
     * Synchronized with stopPingScheduler so a restart never leaves two schedulers running; the
     * first tick comes 15 seconds after the start and then every 15 seconds.
     */
    private synchronized void startPingScheduler() {
    stopPingScheduler();
    // A close that came before this start has nothing left to stop it.
    if (isClosed) {
        return;
    }
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new BridgeThreadFactory());
    pingScheduler = scheduler;
    scheduler.scheduleAtFixedRate(new GameTask(3, this), PING_INTERVAL_SEC, PING_INTERVAL_SEC, TimeUnit.SECONDS);
}

    /**
     * Frames are built on the caller's thread and only queued here; a full queue reports an error
     * and closes the connection rather than blocking.
     */
    private void enqueueFrame(int opcode, byte[] payload) {
        if (!connected || isClosed) {
            return;
        }
        byte[] frame = buildMaskedFrame(opcode, payload);
        if (!outboundQueue.offer(frame)) {
            notifyErrorOnce("Outbound WebSocket queue overflow");
        }
    }

    /**
     * Client frames are always masked here, and the caller passes the whole first byte, FIN
     * included. Example: a 300-byte payload needs a 2-byte extended length, so the frame is 2 + 2
     * + 4 + 300 = 308 bytes, with second byte 0xFE (mask bit plus 126) and length bytes 0x01 0x2C.
     */
    private static byte[] buildMaskedFrame(int opcode, byte[] payload) {
        if (payload == null) {
            payload = new byte[0];
        }
        int payloadLen = payload.length;
        int header = 2;
        if (payloadLen <= 125) {
            header += 0;
        } else if (payloadLen <= 0xFFFF) {
            header += 2;
        } else {
            header += 8;
        }

        byte[] frame = new byte[header + 4 + payloadLen];
        int pos = 0;
        frame[pos++] = (byte) opcode;

        if (payloadLen <= 125) {
            frame[pos++] = (byte) (0x80 | payloadLen);
        } else if (payloadLen <= 0xFFFF) {
            frame[pos++] = (byte) 0xFE;
            frame[pos++] = (byte) ((payloadLen >>> 8) & 0xFF);
            frame[pos++] = (byte) (payloadLen & 0xFF);
        } else {
            // 0xFF is the mask bit with length code 127, followed by the length as 8 big-endian
            // bytes.
            frame[pos++] = (byte) 0xFF;
            long len = payloadLen;
            for (int i = 7; i >= 0; i--) {
                frame[pos++] = (byte) ((len >>> (i * 8)) & 0xFF);
            }
        }

        // The 4-byte mask is split out of one random int in big-endian order.
        int maskInt = ThreadLocalRandom.current().nextInt();
        byte[] mask = new byte[4];
        mask[0] = (byte) (maskInt >>> 24);
        mask[1] = (byte) (maskInt >>> 16);
        mask[2] = (byte) (maskInt >>> 8);
        mask[3] = (byte) maskInt;
        frame[pos++] = mask[0];
        frame[pos++] = mask[1];
        frame[pos++] = mask[2];
        frame[pos++] = mask[3];

        int dataStart = pos;
        for (int i = 0; i < payloadLen; i++) {
            frame[dataStart + i] = (byte) (payload[i] ^ mask[i & 3]);
        }
        return frame;
    }

    /**
     * notifyHandler is computed before closeInternal sets isClosed, and the listener is read
     * before closeInternal clears it; reversing either order would suppress the report. Only a
     * connection that reached connected reports a close.
     */
    private void notifyCloseOnce() {
        boolean notifyHandler = !isClosed && connected && terminalNotified.compareAndSet(false, true);
        IWebSocketBridge.WebSocketListener listener = this.listener;
        closeInternal(true);
        if (notifyHandler && listener != null) {
            SessionListener sessionListener = (SessionListener) listener;
            // Drops the report if the session has since moved to another generation or bridge, so
            // a stale connection cannot disturb the current one.
            if (sessionListener.generation != sessionListener.session.generation
                || sessionListener.session.bridge != sessionListener.bridge) {
                return;
            }
            // wasReady and startedAt are captured before the session is reset so
            // DelayedCloseNotifier can choose between the delayed and the immediate close
            // callback.
            boolean wasReady = sessionListener.session.wasReady;
            long connectedAt = sessionListener.session.startedAt;
            sessionListener.session.wasReady = false;
            sessionListener.session.closing = false;
            sessionListener.session.retryCount = 0;
            ConnectionSession.post(new DelayedCloseNotifier(sessionListener, wasReady, connectedAt));
        }
    }

    private void notifyErrorOnce(String message) {
        // Unlike notifyCloseOnce this does not require connected, so failures during connect or
        // the handshake are reported too; the handler then receives onClose through ErrorNotifier.
        boolean notifyHandler = !isClosed && terminalNotified.compareAndSet(false, true);
        IWebSocketBridge.WebSocketListener listener = this.listener;
        closeInternal(true);
        if (notifyHandler && listener != null) {
            SessionListener sessionListener = (SessionListener) listener;
            if (sessionListener.generation != sessionListener.session.generation
                || sessionListener.session.bridge != sessionListener.bridge) {
                return;
            }
            if (message != null) {
                Log.log("[Session_ME] WebSocket error: " + message);
            }
            sessionListener.session.wasReady = false;
            sessionListener.session.closing = false;
            sessionListener.session.retryCount = 0;
            ConnectionSession.post(new ErrorNotifier(sessionListener));
        }
    }

    private synchronized void stopPingScheduler() {
    ScheduledExecutorService scheduler = pingScheduler;
    if (scheduler != null) {
        try {
            scheduler.shutdownNow();
        } catch (Exception ignored) {
        }
        pingScheduler = null;
    }
}

    public static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Standard-WS-PingThread");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Standard padded Base64. Example: 16 bytes give five full 3-byte groups (20 characters) plus
     * one leftover byte encoded as 2 characters and ==, 24 in all, matching the capacity ((16 + 2)
     * / 3) * 4.
     */
    private static String encodeBase64(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        int len = data.length;
        StringBuilder sb = new StringBuilder(((len + 2) / 3) * 4);
        int i = 0;
        while (i < len) {
            int b1 = data[i++] & 0xFF;
            // -1 marks a byte missing at the end of input and selects one or two padding
            // characters below.
            int b2 = i < len ? (data[i++] & 0xFF) : -1;
            int b3 = i < len ? (data[i++] & 0xFF) : -1;
            sb.append(BASE64_ALPHABET[b1 >>> 2]);
            if (b2 != -1) {
                sb.append(BASE64_ALPHABET[((b1 & 0x03) << 4) | (b2 >>> 4)]);
                if (b3 != -1) {
                    sb.append(BASE64_ALPHABET[((b2 & 0x0F) << 2) | (b3 >>> 6)]);
                    sb.append(BASE64_ALPHABET[b3 & 0x3F]);
                } else {
                    sb.append(BASE64_ALPHABET[(b2 & 0x0F) << 2]);
                    sb.append('=');
                }
            } else {
                sb.append(BASE64_ALPHABET[(b1 & 0x03) << 4]);
                sb.append("==");
            }
        }
        return sb.toString();
    }

    private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Reads one byte at a time from the buffered stream, so bytes after the line stay in that
     * stream for the reader loop. Carriage returns are dropped anywhere in the line, and the bytes
     * are decoded as UTF-8.
     */
    private String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                baos.write(c);
            }
        }
        // null only at end of stream with nothing read; a last line without a newline is still
        // returned.
        if (c == -1 && baos.size() == 0) {
            return null;
        }
        return baos.toString(StandardCharsets.UTF_8.name());
    }
}
