/*
 * The account and login screen (Config.loginScreen, the first screen): the account and password
 * fields, auto login, and the register form that the game menu's "register/protect account"
 * switches to. Logging in stores the two fields as "acc" and "pass", connects when no link is up
 * and sends them through GameClient.login; once the server has sent the player's state the game
 * screen (Config.mainScreen) takes over. The panel's "change account" empties the fields and
 * closes the link, which brings this screen back. The logo is the title image that
 * LocalizedText.setLanguage loads for the chosen language and that the graphics-mode picker also
 * draws above its buttons.
 */
package game;

import lib.network.ConnectionSession;
import nro.Graphics;

public final class MapMenu extends ButtonController implements Callback {
    /**
     * /mainImage/logo1.png for Vietnamese, logo1E.png for English and Indonesian; null if it did
     * not load.
     */
    public static Backdrop logo;

    /**
     * One of the screen's two panels: the login panel (mainPanel) or the register form
     * (formPanel); only the visible one is drawn and its button sits in the middle soft key.
     */
    public static final class FieldPanel {
        public boolean visible;
        /** Logs in or registers with what the fields hold. */
        public final ActionHandler submit;

        public FieldPanel(String caption, Callback listener, int actionId) {
            this.submit = new ActionHandler(caption, listener, actionId, null);
        }
    }

    public final MenuItem usernameField = new MenuItem();
    public final MenuItem passwordField = new MenuItem();
    public final FieldPanel mainPanel = new FieldPanel(LocalizedText.loginText, this, 1);
    public final FieldPanel formPanel = new FieldPanel(LocalizedText.registerWordText, this, 2);
    /**
     * Log in with the stored "acc" and "pass" as soon as the screen is shown; "change account"
     * turns it off.
     */
    public boolean autoLogin;
    /**
     * The account the player is logged in with, "" for none (the panel's version block then
     * shows "not registered yet").
     */
    public String userName = "";
    /**
     * A login went out and the screen waits for the player's state.
     */
    public boolean waiting;
    /**
     * The screen has been built and shown once; the game menu's register entry acts only then.
     */
    public boolean ready;
    /**
     * The form panel replaced the login panel (register or protect a guest account).
     */
    public boolean switching;
    /**
     * Screen width that the fields were laid out for; a resize lays them out again.
     */
    public int laidOutWidth = -1;

    public MapMenu() {
        usernameField.hint = LocalizedText.accLabelText;
        usernameField.showTitle = true;
        passwordField.hint = LocalizedText.pwdLabelText;
        passwordField.showTitle = true;
        passwordField.setInputMode(2);
        mainPanel.visible = true;
        usernameField.setText(ResourceCache.readString("acc"));
        passwordField.setText(ResourceCache.readString("pass"));
        autoLogin = !usernameField.inputText.isEmpty() && !passwordField.inputText.isEmpty();
        refresh();
    }

    /**
     * Brings up the login screen (the game menu's "select account"), building it on first use.
     */
    public static void openMenu() {
        // Coming back from the game world, nothing of it stays up: the popup menu, the panel, the
        // dialog and the text focus.
        if (Config.inGame) {
            Config.popupMenu.close();
            Config.primaryMenu = Config.secondaryMenu = null;
            Config.closeDialog();
            MenuItem.focusedItem = null;
        }
        if (Config.loginScreen == null) {
            Config.loginScreen = new MapMenu();
        }
        Config.loginScreen.activate();
    }

    /**
     * Lays the fields out in the middle of the screen below the logo and puts the visible panel's
     * button in the middle soft key.
     */
    public final void refresh() {
        laidOutWidth = Config.screenWidth;
        int width = Math.min(180, Config.screenWidth - 40);
        int x = (Config.screenWidth - width) / 2;
        int height = ButtonController.buttonHeight;
        usernameField.posX = passwordField.posX = x;
        usernameField.width = passwordField.width = width;
        usernameField.height = passwordField.height = height;
        usernameField.posY = Config.centerY;
        passwordField.posY = Config.centerY + height + 20;
        this.middleSlot = formPanel.visible ? formPanel.submit : mainPanel.submit;
        this.leftSlot = mainPanel.visible ? new ActionHandler(LocalizedText.registerWordText, this, 3, null) : null;
        this.rightSlot = formPanel.visible ? new ActionHandler(LocalizedText.backText, this, 4, null) : null;
    }

    @Override
    public final void activate() {
        Config.inGame = false;
        this.waiting = false;
        refresh();
        super.activate();
        if (usernameField.inputText.isEmpty()) {
            usernameField.openKeyboard();
        }
        this.ready = true;
        if (autoLogin) {
            login();
        }
    }

    /**
     * Tab and the arrows move the focus between the two fields; true when it moved.
     */
    public final boolean moveFocus(boolean up) {
        MenuItem from = up ? passwordField : usernameField;
        MenuItem to = up ? usernameField : passwordField;
        if (MenuItem.focusedItem != from) {
            return false;
        }
        from.focused = false;
        to.focused = true;
        MenuItem.focusedItem = to;
        return true;
    }

    /**
     * Sends what the fields hold; an account of 5 characters or fewer, or an empty password, is
     * refused with a message.
     */
    public final void login() {
        String user = usernameField.inputText.trim();
        String pass = passwordField.inputText;
        if (user.length() <= 5) {
            Config.showMessage(LocalizedText.accountLengthTextTwo);
            return;
        }
        if (pass.isEmpty()) {
            Config.showMessage(LocalizedText.passwordMissingTextTwo);
            return;
        }
        ResourceCache.writeString("acc", user);
        ResourceCache.writeString("pass", pass);
        LoginState.lastIndex = 0;
        LoginState.save();
        this.userName = user;
        this.waiting = true;
        GameContext.setLocalPlayer(null);
        ConnectionSession session = ConnectionSession.instance;
        if (session.bridge == null || !session.bridge.isConnected()) {
            session.connect();
        }
        GameClient.getInstance().login(user, pass);
    }

    @Override
    public final void accept(int action, Object data) {
        if (action == 1 || action == 2) {
            login();
        } else if (action == 3 || action == 4) {
            // Register swaps the login panel for the form; back swaps it again.
            switching = action == 3;
            mainPanel.visible = !switching;
            formPanel.visible = switching;
            refresh();
        }
    }

    @Override
    public final void update() {
        if (laidOutWidth != Config.screenWidth) {
            refresh();
        }
        usernameField.update();
        passwordField.update();
        if (MenuItem.focusedItem == usernameField) {
            passwordField.focused = false;
        } else if (MenuItem.focusedItem == passwordField) {
            usernameField.focused = false;
        }
        // The server's answer to the login made the player: the game screen takes over.
        if (this.waiting && GameContext.getLocalPlayer() != null) {
            this.waiting = false;
            this.switching = false;
            mainPanel.visible = true;
            formPanel.visible = false;
            usernameField.reset();
            passwordField.reset();
            Config.inGame = true;
            Assets.getInstance().activate();
            return;
        }
        super.update();
    }

    @Override
    public final void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        if (logo != null) {
            g.drawSprite(logo, Config.centerX, Config.centerY - 50, 3);
        }
        Font.normalFont.drawString(g, formPanel.visible ? LocalizedText.registerWordText : LocalizedText.loginText,
                Config.centerX, usernameField.posY - 2 * Font.normalFont.lineHeight - 6, 2);
        usernameField.draw(g);
        passwordField.draw(g);
        super.draw(g);
    }
}
