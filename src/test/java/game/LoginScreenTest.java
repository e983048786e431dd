package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.function.BooleanSupplier;
import android.view.KeyEvent;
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

    @Test
    public void aWrongPasswordIsRefusedWithAMessage() throws Exception {
        StubGameServer server = new StubGameServer(new File("stubs/server/player.properties"), 0);
        server.start();
        System.setProperty(ServerConfig.URL_SETTING, server.url());
        try {
            if (ResourceCache.storage != null) {
                ResourceCache.writeString("pass", ""); // statics outlive a test: no stored account logs in by itself
            }
            Start.launch();
            Config.currentDialog = null;
            Play.type("player1"); // into the account field, which a start without a stored account focuses
            Play.key(KeyEvent.KEYCODE_TAB);
            Play.type("wrong");
            Play.key(KeyEvent.KEYCODE_ENTER);
            frames(() -> Config.currentDialog != null);
            assertEquals("Sai tài khoản hoặc mật khẩu", ((AppManager.MessageDialog) Config.currentDialog).message);
            assertSame(Config.loginScreen, Config.currentScreen);
        } finally {
            ConnectionSession.instance.closeSession();
            server.stop();
        }
    }
}
