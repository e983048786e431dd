package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.function.BooleanSupplier;
import lib.network.ConnectionSession;
import lib.network.MessageDispatcher;
import lib.network.StandardWebSocketBridge;
import org.junit.Test;
import server.StubGameServer;

public class LoginScreenTest {
    /** Game ticks with the frame's network work, until done holds or 5 s pass. */
    private static void frames(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            GameRenderer.config.tick();
            ConnectionSession.flush();
            MessageDispatcher.drainQueue();
            Thread.sleep(10);
        }
    }

    @Test
    public void loginReachesTheGameScreenAndChangeAccountReturnsToAnEmptyLoginScreen() throws Exception {
        StubGameServer server = new StubGameServer(new File("stubs/server/player.properties"), 0);
        server.start();
        System.setProperty(ServerConfig.URL_SETTING, server.url());
        SocketEventHandler handler = new SocketEventHandler();
        ConnectionSession.instance.handler = handler;
        MessageDispatcher.instance.handler = handler;
        ConnectionSession.instance.bridgeFactory = StandardWebSocketBridge::new;
        Config.screenWidth = 480;
        Config.screenHeight = 320;
        GameRenderer.config = new Config();
        try {
            MapMenu.openMenu();
            MapMenu login = Config.loginScreen;
            login.usernameField.setText("player1");
            login.passwordField.setText("secret");
            Config.keyPressed[5] = true;
            frames(() -> Config.currentScreen == Config.mainScreen);
            assertSame(Assets.getInstance(), Config.currentScreen);
            assertEquals(20000, GameContext.getLocalPlayer().gold);

            new MenuScreen().accept(10019, null);
            frames(() -> Config.currentScreen == login);
            assertSame(login, Config.currentScreen);
            assertEquals("", login.usernameField.inputText);
            assertEquals("", login.passwordField.inputText);
            assertFalse(login.autoLogin);
        } finally {
            ConnectionSession.instance.closeSession();
            server.stop();
        }
    }
}
