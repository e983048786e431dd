/*
 * A WebSocket client connection as ConnectionSession uses it: it connects to a ws or wss URL,
 * sends whole binary messages and reports opening and received bytes to its listener.
 */
package lib.network;

public interface IWebSocketBridge {

    void setListener(WebSocketListener listener);

    /** Starts connecting to url in the background; the listener hears onOpened once it is up. */
    void connect(String url, String originHeader, int timeoutMs);

    void send(byte[] data);

    boolean isConnected();

    void close();

    /** Hears one bridge's events. */
    interface WebSocketListener {

        void onBinaryMessage(byte[] data);

        void onOpened();
    }
}
