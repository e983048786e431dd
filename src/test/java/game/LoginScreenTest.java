package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.function.BooleanSupplier;
import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import lib.network.ConnectionSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubGameServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class LoginScreenTest {
    /** Frames of the running program until done holds or about 5 s pass. */
    private static void frames(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Start.frames(1);
        }
    }

    /**
     * In a sandbox of its own (instrumentedPackages makes one), where LocalizedText's static block
     * runs in this launch as it does in a new process, not in whichever test touched it first.
     */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "game.LocalizedText")
    public void theLogoIsLoadedAtTheScaleInUse() {
        Start.launch();
        assertEquals(3, nro.Graphics.scale);
        assertEquals(120, MapMenu.logo.getWidth()); // x3/mainImage/logo1E.png, 360 pixels wide
    }

    @Test
    public void loginReachesTheGameScreenAndChangeAccountReturnsToAnEmptyLoginScreen() throws Exception {
        StubGameServer server = new StubGameServer(new File("stubs/server/player.properties"), 0);
        server.start();
        System.setProperty(ServerConfig.URL_SETTING, server.url());
        try {
            Start.launch();
            Config.currentDialog = null; // statics outlive a test: no dialog of an earlier one stays up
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
