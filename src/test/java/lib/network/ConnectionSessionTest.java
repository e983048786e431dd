/*
 * Connects ConnectionSession to a StubGameServer over StandardWebSocketBridge. It logs in and
 * checks what the handler decodes: player values, a stat purchase and the bag's items. It also
 * checks that a reconnect keeps the new link. The test thread does the game thread's network work
 * itself by calling flush and drainQueue in frames().
 */
package lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Test;

import game.Font2;
import game.GameClient;
import game.GameContext;
import game.ServerConfig;
import game.SocketEventHandler;
import server.StubGameServer;

public class ConnectionSessionTest {
    /** Runs the game thread's per-frame network work until done holds or 5 s pass. */
    private static void frames(BooleanSupplier done) throws InterruptedException {
        // At most 500 passes of 10 ms, about 5 s. The test stops early once done holds, and the
        // callers' asserts report a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Queued outgoing messages are sent before received ones are handled, as the game
            // thread does each frame.
            ConnectionSession.flush();
            MessageDispatcher.drainQueue();
            Thread.sleep(10);
        }
    }

    /** Starts the stand-in server and hands the session a fresh handler and the bridge to reach it. */
    private static StubGameServer serve() throws Exception {
        StubGameServer server = new StubGameServer(new File("stubs/server/player.properties"), 0);
        server.start();
        // The system property is where ServerConfig looks up the server's address.
        System.setProperty(ServerConfig.URL_SETTING, server.url());
        SocketEventHandler handler = new SocketEventHandler();
        // The session and the dispatcher share one handler, so decoded messages land where the
        // tests read them.
        ConnectionSession.instance.handler = handler;
        MessageDispatcher.instance.handler = handler;
        ConnectionSession.instance.bridgeFactory = StandardWebSocketBridge::new;
        return server;
    }

    @Test
    public void statRequestGoesOutAndItsAnswerChangesThePlayerValues() throws Exception {
        StubGameServer server = serve();
        SocketEventHandler handler = ConnectionSession.instance.handler;
        ConnectionSession session = ConnectionSession.instance;
        try {
            session.connect();
            GameClient.getInstance().login("player1", "secret");
            // The whole state answers the login; at over 125 bytes it comes in a frame with a
            // 16-bit length.
            frames(() -> handler.playerValues.containsKey("zone"));
            assertTrue(handler.connected);
            // Values are recorded before the purchase so the asserts compare against them.
            int stat = handler.playerValues.get("stat2");
            int potential = handler.playerValues.get("potential");

            GameClient.getInstance().sendAddPoints(2, 10); // damage 15, 16 and 17 cost 100 potential a point: three of ten
            // The wait ends as soon as stat2 changes from its recorded value.
            frames(() -> handler.playerValues.get("stat2") != stat);
            assertEquals(stat + 3, (int) handler.playerValues.get("stat2"));
            // Three points were bought for 4800 potential in all.
            assertEquals(potential - 4800, (int) handler.playerValues.get("potential"));
        } finally {
            session.closeSession();
            server.stop();
        }
    }

    @Test
    public void itemsMessageFillsThePlayersBag() throws Exception {
        StubGameServer server = serve();
        SocketEventHandler handler = ConnectionSession.instance.handler;
        ConnectionSession session = ConnectionSession.instance;
        // Clearing the local player keeps the wait below from passing on a player left by an
        // earlier test.
        GameContext.setLocalPlayer(null);
        try {
            session.connect();
            GameClient.getInstance().login("player1", "secret");
            // player.properties: bag=457*3,14*1,-,-,193*3
            frames(() -> GameContext.getLocalPlayer() != null && GameContext.getLocalPlayer().bagItems != null);
            Font2[] bag = GameContext.getLocalPlayer().bagItems;
            // All five slots are kept, and the empty ones are null.
            assertEquals(5, bag.length);
            assertEquals("Thỏi vàng", bag[0].template.name);
            assertEquals(3, bag[0].quantity);
            assertEquals(null, bag[3]);
        } finally {
            session.closeSession();
            server.stop();
        }
    }

    @Test
    public void bridgeConnectedAgainKeepsTheNewLinkWhenTheOldReaderEnds() throws Exception {
        StubGameServer server = serve();
        SocketEventHandler handler = ConnectionSession.instance.handler;
        ConnectionSession session = ConnectionSession.instance;
        try {
            session.connect();
            frames(() -> session.bridge.isConnected());
            // the first link's reader ends on its closed socket while the second link opens
            session.bridge.connect(server.url(), null, 10_000);
            frames(() -> session.bridge.isConnected());
            GameClient.getInstance().login("player1", "secret");
            frames(() -> handler.playerValues.containsKey("zone"));
            // The old reader ending did not mark the bridge disconnected.
            assertTrue(session.bridge.isConnected());
            assertTrue(handler.playerValues.containsKey("zone"));
        } finally {
            session.closeSession();
            server.stop();
        }
    }
}
