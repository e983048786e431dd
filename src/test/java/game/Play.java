package game;

import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

    /** Presses and releases an Android key through the activity, as the device does, and lets the program act on it. */
    public static void key(int code) {
        Start.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Start.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Start.frames(3);
    }

    /** Types text through the activity, as the device's keyboard does. */
    public static void type(String text) {
        Start.controller.get().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        Start.frames(3);
    }

    /** Touches the game screen at x and y[0] through the activity, moves through the other y, a step a frame, and lifts. */
    public static void touch(int x, int... y) {
        long t = SystemClock.uptimeMillis();
        float k = 800f / Config.screenWidth;
        for (int i = 0; i <= y.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == y.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            Start.controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x * k, y[Math.min(i, y.length - 1)] * k, 0));
            Start.frames(3);
        }
    }

    /** Taps the point x, y of the game screen through the activity (the 800 px wide surface over it). */
    public static void tap(int x, int y) {
        touch(x, y);
    }

    /** Taps a row of the panel's list, first dragging the list until the row is in view; the panel acts on it some frames later. */
    public static void tapRow(MenuScreen panel, int row) {
        int x = panel.originX + panel.panelWidth / 2, middle = panel.originY + panel.viewHeight / 2;
        for (int i = 0; i < 5; i++) {
            int y = panel.originY + row * panel.rowHeight + panel.rowHeight / 2 - panel.scrollY;
            if (y >= panel.originY && y < panel.originY + panel.viewHeight - panel.rowHeight / 2) {
                break;
            }
            int by = Math.max(-panel.viewHeight / 3, Math.min(panel.viewHeight / 3, middle - y));
            touch(x, middle, middle + by / 2, middle + by);
            Start.frames(30);
        }
        tap(x, panel.originY + row * panel.rowHeight + panel.rowHeight / 2 - panel.scrollY);
        Start.frames(12);
    }

    /** Taps row i of the popup menu of commands. */
    public static void tapCommand(int i) {
        PopupMenu popup = Config.popupMenu;
        tap(popup.x + popup.width / 2, popup.y + i * PopupMenu.ROW_HEIGHT + PopupMenu.ROW_HEIGHT / 2);
    }

    /** Taps tab i of the panel's tab strip. */
    public static void tapTab(MenuScreen panel, int i) {
        tap(panel.tabStartX + i * panel.tabWidth + panel.tabWidth / 2, 64);
    }

    /** Opens the game menu by its soft key (F1) and taps the row labelled label. */
    public static MenuScreen menuRow(String label) {
        key(KeyEvent.KEYCODE_F1);
        MenuScreen menu = Assets.panel();
        until(() -> menu.visible && menu.optionNames != null);
        tapRow(menu, java.util.Arrays.asList(menu.optionNames).indexOf(label));
        return menu;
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
