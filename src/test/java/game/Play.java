package game;

import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.nro.android.Start;
import java.io.File;
import java.util.function.BooleanSupplier;
import lib.network.ConnectionSession;
import server.StubGameServer;

/**
 * Test support: the program started by the stand-in host on a touch device, logged in to the
 * stand-in server, and driven as a user does, by the host's keys, taps and frames.
 */
public final class Play {
    public static StubGameServer server;

    /**
     * Starts the server and the program and logs in as player1 as a user does: the account into
     * the text box that the empty login screen opens, the password after a tap on its field, then
     * a tap on the login button. Waits for the game screen and the rest of the login's answer, which
     * ends with the timer on the screen (the screen comes with its first message).
     */
    public static void inGame() throws Exception {
        logIn("secret");
        until(() -> Config.currentScreen == Config.mainScreen && !Assets.savedEvents.isEmpty());
        assertSame(Config.mainScreen, Config.currentScreen);
    }

    /** Starts the server and the program and logs in as player1 with that password, as inGame does. */
    public static void logIn(String password) throws Exception {
        server = new StubGameServer(new File("stubs/server/player.properties"), 0);
        server.start();
        System.setProperty(ServerConfig.URL_SETTING, server.url());
        if (Config.loginScreen != null) { // statics outlive a test: nothing typed before stays
            Config.loginScreen.usernameField.setText("");
            Config.loginScreen.passwordField.setText("");
        }
        Start.launch();
        // nothing an earlier test left open stays up
        Config.currentDialog = null;
        Config.primaryMenu = Config.secondaryMenu = null;
        Config.popupMenu.close();
        FpsSettings.open = FpsSettings.panelOpen = false;
        HotkeySettings.visible = false;
        Assets.getInstance().reset(); // nor the world of an earlier login (its NPCs, tree, timers, effects) before this one's comes
        enter(Config.loginScreen.usernameField, "player1");
        enter(Config.loginScreen.passwordField, password);
        tap(Config.screenWidth / 2, Config.screenHeight - 10); // the login button, the middle soft key
    }

    /** Frames of the running program until done holds or about 5 s pass. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Start.frames(1);
        }
    }

    /**
     * Android key codes of the game keys, by Config.keyPressed slot: the digits, the arrows for 2,
     * 4, 6 and 8, Enter for 5 (fire), F1 and F2 for 12 and 13 (the soft keys).
     */
    public static final int[] KEYS = {7, 8, 19, 10, 21, 66, 22, 14, 20, 16, 0, 0, 131, 132};

    /** Presses a game key as its Android key does, and lets the program act on it. */
    public static void press(int key) {
        Start.key(KEYS[key]);
        Start.frames(3);
    }

    /** A tap at a point of the game screen (game units), and the frame that takes it. */
    public static void tap(int x, int y) {
        float k = (float) nro.Graphics.scale * Gdx.graphics.getWidth() / RenderLoop.screenWidth;
        Start.touch(x * k, y * k, x * k, y * k);
        Start.frames(1);
    }

    /**
     * The field's text replaced as a user does: a tap on the field unless the device's text box
     * is already up, the old text deleted and the new typed in the box, and Done, which hands it
     * to the field.
     */
    public static void enter(MenuItem field, String text) {
        if (!Gdx.input.isTextInputFieldOpened()) {
            tap(field.posX + field.width / 2, field.posY + field.height / 2);
        }
        for (int i = field.inputText.length(); i > 0; i--) {
            Start.key(67);
        }
        Start.type(text);
        Start.key(66);
        Start.frames(2); // the box hands its text over on the next frame
    }

    /**
     * Moves the panel's selection to row with the arrow keys and picks it with fire, as a keyboard
     * does; the row is dispatched two ticks later.
     */
    public static void choose(MenuScreen panel, int row) {
        for (int i = 0; i < 50 && panel.selectedRow != row; i++) {
            press(panel.selectedRow < row ? 8 : 2);
        }
        press(5);
    }

    /** Taps the panel's tab at index in its tab bar. */
    public static void tab(MenuScreen panel, int index) {
        tap(panel.tabStartX + index * panel.tabWidth + panel.tabWidth / 2, 64);
    }

    /** Taps the command at index in the popup menu that a row opened. */
    public static void command(int index) {
        PopupMenu menu = Config.popupMenu;
        tap(menu.x + menu.width / 2, menu.y + index * PopupMenu.ROW_HEIGHT + PopupMenu.ROW_HEIGHT / 2);
    }

    /**
     * Taps a row of the panel's list, first dragging the list until the row is in view; the row is
     * dispatched when the tap's delay has run out.
     */
    public static void tapRow(MenuScreen panel, int row) {
        float k = (float) nro.Graphics.scale * Gdx.graphics.getWidth() / RenderLoop.screenWidth;
        int x = panel.originX + panel.panelWidth / 2, middle = panel.originY + panel.viewHeight / 2;
        for (int i = 0; i < 5; i++) {
            int y = panel.originY + row * panel.rowHeight + panel.rowHeight / 2 - panel.scrollY;
            if (y >= panel.originY && y < panel.originY + panel.viewHeight - panel.rowHeight / 2) {
                break;
            }
            int by = Math.max(-panel.viewHeight / 3, Math.min(panel.viewHeight / 3, middle - y));
            Start.touch(x * k, middle * k, x * k, (middle + by) * k);
            Start.frames(20);
            until(() -> panel.scrollSpeed == 0 && panel.scrollY == panel.targetScrollY); // the list comes to rest
        }
        tap(x, panel.originY + row * panel.rowHeight + panel.rowHeight / 2 - panel.scrollY);
        until(() -> panel.performDelay == 0);
    }

    /** Opens the game menu by its soft key and taps the row labelled label. */
    public static MenuScreen menuRow(String label) {
        press(12);
        MenuScreen menu = Assets.panel();
        until(() -> menu.visible && menu.optionNames != null);
        tapRow(menu, java.util.Arrays.asList(menu.optionNames).indexOf(label));
        return menu;
    }

    /** Taps the map's NPC of that id; the options the server sends back open in the panel. */
    public static MenuScreen tapNpc(int id) {
        until(() -> Assets.npcs.size() > id);
        GameObject npc = (GameObject) Assets.npcs.elementAt(id);
        tap(npc.posX - Assets.cameraX, npc.posY - 20 - Assets.cameraY);
        MenuScreen panel = Assets.panel();
        until(() -> panel.visible && panel.mode == 10);
        return panel;
    }

    /** The text of the message box up (Config.showMessage, showConfirm), its lines joined. */
    public static String message() {
        return String.join(" ", ((MessageScreen) Config.currentDialog).messages);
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
