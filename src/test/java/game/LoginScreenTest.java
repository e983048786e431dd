/*
 * Runs the login screen against StubGameServer under Robolectric. The tests cover the logo's
 * scale, a good and a wrong password, a server that is down at first and then up, a five-character
 * account refused by a message box, and a lost link that tears the game's menus and boxes down.
 * The tests that reach a server call Play.end in finally, so the session ends even when an assert
 * fails.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.io.File;
import java.net.URI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubGameServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class LoginScreenTest {
    /**
     * In a sandbox of its own (instrumentedPackages makes one), where LocalizedText's static block
     * runs in this launch as it does in a new process, not in whichever test touched it first.
     */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "game.LocalizedText")
    public void theLogoIsLoadedAtTheScaleInUse() {
        Start.launch();
        assertEquals(3, nro.Graphics.scale);
        // At scale 3 the 360-pixel image reports 120, its width divided by the scale.
        assertEquals(120, MapMenu.logo.getWidth()); // x3/mainImage/logo1E.png, 360 pixels wide
    }

    @Test
    public void loginReachesTheGameScreenWithThePlayerTheServerSends() throws Exception {
        try {
            Play.inGame(); // the account and password typed, the login button tapped
            assertSame(Assets.getInstance(), Config.currentScreen);
            assertEquals(20000, GameContext.getLocalPlayer().gold);
        } finally {
            Play.end();
        }
    }

    @Test
    public void aWrongPasswordIsRefusedWithAMessage() throws Exception {
        try {
            Play.logIn("wrong");
            Play.until(() -> Config.currentDialog != null);
            assertEquals("Sai tài khoản hoặc mật khẩu", Play.message());
            assertSame(Config.loginScreen, Config.currentScreen);
        } finally {
            Play.end();
        }
    }

    @Test
    public void aLoginTheServerCannotAnswerEndsInTheConnectionLostBoxAndWorksOnceTheServerIsUp() throws Exception {
        File state = new File("stubs/server/player.properties");
        // Stopping the server at once leaves a URL whose address has no listener; its port is kept
        // for the server started later.
        StubGameServer down = new StubGameServer(state, 0);
        String url = down.url();
        down.stop(); // nothing listens at its address
        // Set before launch, so the client started below logs in to the dead address.
        System.setProperty(ServerConfig.URL_SETTING, url);
        try {
            Start.launch();
            // Cleared so that the wait below can only be met by the dialog the login brings.
            Config.currentDialog = null;
            Play.enter(Config.loginScreen.usernameField, "player1");
            Play.enter(Config.loginScreen.passwordField, "secret");
            Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // the login button
            Play.until(() -> Config.currentDialog != null);
            assertEquals(LocalizedText.connectionLostText, Play.message());
            // The box's OK sits where the login button is; the null check right after shows that
            // one tap closes it.
            Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // its OK
            assertNull(Config.currentDialog);
            // Built on the old URL's port, so the address the client already uses now answers and
            // the same tap logs in.
            Play.server = new StubGameServer(state, URI.create(url).getPort());
            Play.server.start(); // the server is up
            Play.tap(Config.screenWidth / 2, Config.screenHeight - 10);
            Play.until(() -> Config.currentScreen == Config.mainScreen);
            assertSame(Config.mainScreen, Config.currentScreen);
        } finally {
            Play.end();
        }
    }

    @Test
    public void anAccountOfFiveCharactersIsRefusedByAMessageBoxThatEnterAndEscClose() {
        Start.launch();
        // Cleared, as above, so the assert below sees only the box the login brings.
        Config.currentDialog = null;
        MapMenu login = Config.loginScreen;
        Play.enter(login.usernameField, "goku5");
        Play.enter(login.passwordField, "secret");
        // Each pass taps login again to bring the box back; key 66 closes it in the first pass and
        // key 111 in the second.
        for (int key : new int[] {66, 111}) {
            Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // the login button
            assertTrue(Config.currentDialog instanceof MessageScreen);
            Start.key(key);
            Start.frames(2);
            assertNull(Config.currentDialog);
        }
        // The refusal leaves the login screen current.
        assertSame(login, Config.currentScreen);
    }

    @Test
    public void aLostLinkBringsBackTheLoginScreenWithoutThePopupMenuThePanelOrTheMessageBox() throws Exception {
        try {
            Play.inGame();
            Play.press(13); // the panel
            Play.tab(Config.primaryMenu, 1); // the bag
            Play.choose(Config.primaryMenu, 4); // the bag's first item: its popup menu
            // The server's question adds a message box over the popup menu, so three layers are
            // open when the link drops.
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            assertTrue(Config.popupMenu.showing);
            Play.server.stop(); // the server goes down
            Play.until(() -> Config.currentScreen == Config.loginScreen);
            assertFalse(Config.popupMenu.showing);
            assertNull(Config.primaryMenu);
            assertNull(Config.currentDialog);
        } finally {
            Play.end();
        }
    }
}
