package game;

import static org.junit.Assert.assertSame;

import android.view.KeyEvent;
import com.nro.android.Start;
import java.io.File;
import java.util.function.BooleanSupplier;
import lib.network.ConnectionSession;
import server.StubGameServer;

/** Test support: the program started by the stand-in host, logged in to the stand-in server. */
public final class Play {
    public static StubGameServer server;

    /** Starts the server and the program, logs in as player1 and waits for the game screen. */
    public static void inGame() throws Exception {
        server = new StubGameServer(new File("stubs/server/player.properties"), 0);
        server.start();
        System.setProperty(ServerConfig.URL_SETTING, server.url());
        Start.launch();
        // statics outlive a test: nothing an earlier one left open stays up
        Config.currentDialog = null;
        Config.primaryMenu = Config.secondaryMenu = null;
        Config.popupMenu.close();
        FpsSettings.open = FpsSettings.selected = false;
        HotkeySettings.visible = false;
        Config.loginScreen.usernameField.setText("player1");
        Config.loginScreen.passwordField.setText("secret");
        Config.keyPressed[5] = true;
        until(() -> Config.currentScreen == Config.mainScreen);
        assertSame(Config.mainScreen, Config.currentScreen);
    }

    /** Frames of the running program until done holds or about 5 s pass. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Start.frames(1);
        }
    }

    /** Presses a game key as its key event would, and lets the program act on it. */
    public static void press(int key) {
        Config.keyPressed[key] = true;
        Start.frames(3);
    }

    /** Presses and releases an Android key through the activity, as the host does, and lets the game act. */
    public static void key(int code) {
        Start.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Start.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Start.frames(3);
    }

    /** Picks row as the fire key does: the row is dispatched two frames later. */
    public static void choose(MenuScreen panel, int row) {
        panel.selectedIndex3 = row;
        panel.performDelay = 2;
        Start.frames(3);
    }

    /** Closes the link, stops the server and closes the panel, menu and dialog a test left up. */
    public static void end() throws Exception {
        ConnectionSession.instance.closeSession();
        server.stop();
        Config.primaryMenu = null;
        Config.popupMenu.close();
        Config.currentDialog = null;
    }
}
