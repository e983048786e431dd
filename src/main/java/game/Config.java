/*
 * The game's shared static state: the logical screen size, the game key arrays, the pointer
 * gesture flags that RenderLoop.InputHandler writes and the screens read, the touch and sound
 * settings, and the tick counter. One instance is kept in GameRenderer.config; RenderLoop.update
 * calls its tick() every 1/60 s and delivers touches only once it exists. Screens consume a tap
 * by clearing its flags (clearPointer, or the flags one by one) and a key by clearing its slot
 * (clearKeyPressed, clearKeyHold), so each press acts once. tick() also runs the current
 * dialog, or else the current screen, and paint draws the screen, the dialog over it and the
 * overlays over both. As the game's Callback it closes message dialogs (8882).
 */
package game;

import com.badlogic.gdx.Gdx;

import nro.BossManager;
import nro.Graphics;

public final class Config implements Callback {

    // ---- screen ----
    /**
     * Logical screen size in game units (RenderLoop.resize: its view size divided by
     * Graphics.scale), the space that touches are reported in and screens lay out in.
     */
    public static int screenWidth, screenHeight;
    /**
     * Half the logical screen size.
     */
    public static int centerX, centerY;
    /**
     * Height that TileMap raises the top layers' pieces by.
     */
    public static int topInset;
    /**
     * Origin of the panel's map view; the panel adds its offsets to it.
     */
    public static int panelX, panelY;
    /**
     * Extra lift of an NPC's chat bubble above its head.
     */
    public static int nameOffsetY;

    // ---- time ----
    /**
     * Counts ticks (60 a second); screens blink and animate on its remainders.
     */
    public static int frameCounter;
    /**
     * System.currentTimeMillis() taken at the start of the latest tick.
     */
    public static long currentTime;
    /**
     * Rounded frames per second that RenderLoop.updateFps measures, never below 1.
     */
    public static int displayFps;

    // ---- keys ----
    /**
     * Game key slots laid out as a phone keypad: digits 0-9 at their own index, 2 up, 8 down,
     * 4 left, 6 right, 5 fire, 12 left soft key, 13 right soft key, 14 the capsule key. keyPressed
     * holds a press until a screen consumes it; keyHold stays set while the key counts as held.
     */
    public static final boolean[] keyPressed = new boolean[20];
    public static final boolean[] keyHold = new boolean[20];
    /**
     * Character handed to AutoPlay.handleEditKeys (or kept for the button asset), -8 for
     * backspace or delete, 0 when none is pending.
     */
    public static int pendingChar;

    // ---- pointer ----
    /**
     * Last pointer position in game units.
     */
    public static int pointerX, pointerY;
    /**
     * Touch-down position that drags are measured from for the 10-unit swipe threshold.
     */
    public static int prevX, prevY;
    /**
     * Where the current press started; the panel's map view re-anchors it on a new press.
     */
    public static int dragOriginX, dragOriginY;
    /**
     * The pointer is held down: set on touch down and on each swipe movement, cleared on release.
     */
    public static boolean pointerDown;
    /**
     * Just released: set on release, cleared by the screen that handles the release, else at the
     * end of the tick.
     */
    public static boolean pointerReleased;
    /**
     * A tap: set on a release that followed no swipe, cleared on the next touch down or drag and at
     * the end of the tick.
     * Screens act on pointerPressed && pointerReleased.
     */
    public static boolean pointerPressed;
    /**
     * Just pressed: set on touch down until a screen consumes the press.
     */
    public static boolean tapPending;
    /**
     * Cleared on touch down and on a swipe, set on release.
     */
    public static boolean held;
    /**
     * The pointer moved 10 or more units away from the touch-down point (a swipe or drag).
     */
    public static boolean pointerDragged;
    /**
     * System.currentTimeMillis() at the latest touch down.
     */
    public static long touchStartTime;
    /**
     * Ring of the last four drag positions; touchIndex is the slot written last.
     */
    public static int touchIndex;
    public static final TouchSample[] touchSamples = new TouchSample[4];

    // ---- settings ----
    /**
     * Touch screen: lists start with nothing selected and key focus is not drawn.
     */
    public static boolean touchScreen;
    /**
     * On-screen touch controls are on; the settings list then offers the analog pad mode.
     */
    public static boolean touchControlsEnabled;
    /**
     * 0 moves with WASD and the arrows, 1 with WASD only, any other value with the arrows only.
     */
    public static int controlScheme;
    public static boolean soundEnabled = true;
    public static boolean lowGraphics;
    /**
     * Small HUD: quick slots are 28 px instead of Assets.getSlotSize().
     */
    public static boolean compactHud;
    public static boolean debugMode;
    /**
     * Keys go to the right-hand panel instead of the left one.
     */
    public static boolean focusRight;
    /**
     * The player is in the game world (past login).
     */
    public static boolean inGame;
    /**
     * BossManager draws its boss overlay.
     */
    public static boolean overlayEnabled;
    /**
     * Choice that the visible text dialog still has to handle; 0 when none.
     */
    public static int pendingAction;

    // ---- screens ----
    /**
     * The screen controller whose soft keys are live (ButtonController.activate sets it).
     */
    public static ButtonController currentScreen;
    /**
     * The dialog over the screen (a MessageScreen, a message or confirm box...); its buttons take
     * the soft keys first and it takes the ticks while it is up. Assigning it brings the dialog
     * up, null closes it.
     */
    public static KeyHandler currentDialog;
    /**
     * The account and login screen, the first screen; built by RenderLoop.create.
     */
    public static MapMenu loginScreen;
    /**
     * The game screen once a login has reached it (Assets.getInstance).
     */
    public static Assets mainScreen;
    /**
     * The side panel and, on wide screens, the second panel beside it.
     */
    public static MenuScreen primaryMenu, secondaryMenu;
    /**
     * The popup command menu the panel opens under a row; while it shows it takes the ticks
     * before the screen and is drawn over it. Tooltips are placed above its top (y).
     */
    public static final PopupMenu popupMenu = new PopupMenu();
    /**
     * The message dialog that "please wait" and other short texts are shown in.
     */
    public static final WaitDialog waitDialog = new WaitDialog();
    /**
     * The game menu offers its extra entry (to players whose clan has level 2 or more).
     */
    public static boolean showExtraOption;

    /**
     * One game tick: stamps currentTime, advances frameCounter, runs the auto functions, then the
     * dialog if one is up, else the current screen; a tap is left to no later tick.
     */
    public final void tick() {
        currentTime = System.currentTimeMillis();
        frameCounter++;
        AutoPlay.update();
        if (currentDialog != null) {
            currentDialog.release();
        } else if (popupMenu.showing) {
            popupMenu.update();
        } else if (currentScreen != null) {
            currentScreen.update();
        }
        // A tap that nothing took in this tick is gone, as a game loop's input is.
        pointerPressed = pointerReleased = false;
    }

    /**
     * Draws the current screen, the popup menu and the dialog over it, then the overlays: the FPS button and, in the
     * game world, the hotkey badges and the boss overlay; the firework show over everything.
     */
    public final void paint(Graphics g) {
        if (currentScreen != null) {
            currentScreen.draw(g);
        }
        popupMenu.paint(g);
        if (currentDialog != null) {
            currentDialog.render(g);
        }
        FpsSettings.draw(g);
        if (inGame) {
            HotkeySettings.paintHotkeys(g);
            BossManager.render(g);
        }
        Fireworks.render(g);
    }

    /**
     * Closes a message dialog (8882, the Close and OK of MessageScreen and showMessage); 8883 sends
     * a server's message box's text (its OK); 8885,
     * the yes of the restart question, ends the game so that it is started again.
     */
    @Override
    public final void accept(int action, Object data) {
        if (action == 8882) {
            closeDialog();
        }
        if (action == 8883) {
            // OK of the server's message box (SocketEventHandler.INPUT): its field goes back as a one-field form.
            GameClient.getInstance().submitItems(new MenuItem[] {((MessageScreen) data).textField});
            closeDialog();
        }
        if (action == 8885) {
            restartGame();
        }
        if (action == 8884) {
            // An NPC option (SocketEventHandler.NPC_MENU): the id the panel noted in the player's selection goes to the server.
            GameClient.getInstance().sendSelection((byte) 0, (byte) GameContext.getLocalPlayer().selection.selectedId);
        }
        if (action == 8886) {
            // Yes to a trade invite (SocketEventHandler TRADE action 0): trade action 1 with the inviter.
            GameClient.getInstance().sendTradeAction((byte) 1, ((GameContext) data).charId, (byte) -1, -1);
            closeDialog();
        }
    }

    /**
     * The text field that typed keys go to, or null.
     */
    public static MenuItem getFocusedItem() {
        return MenuItem.focusedItem;
    }

    /**
     * Tab and the up/down arrows: moves the focus to the login screen's other field when that
     * screen is up, or to a form's next (up: previous) field; false lets the key go on as a game key.
     */
    public static boolean moveFocus(boolean up) {
        if (currentScreen instanceof MenuScreen3) {
            ((MenuScreen3) currentScreen).moveSelection(up);
            return true;
        }
        return currentScreen != null && currentScreen == loginScreen && loginScreen.moveFocus(up);
    }

    /**
     * A message box (MessageScreen, which Enter and Esc reach) with OK and Close, both closing it.
     */
    public static void showMessage(String text) {
        new MessageScreen().showMessage(text, new ActionHandler(LocalizedText.okText, GameRenderer.config, 8882, null), 0);
    }

    /**
     * A question in the message box: yes is its OK (fire key, Enter), no its Close (left soft key, Esc).
     */
    public static void showConfirm(String text, ActionHandler yes, ActionHandler no) {
        MessageScreen dialog = new MessageScreen();
        dialog.showMessage(text, yes, 0);
        dialog.buttonA = no;
    }

    /**
     * A question whose yes hands the action code to Config's accept and whose no closes it.
     */
    public static void showConfirm(String text, int action) {
        showConfirm(text, new ActionHandler(LocalizedText.yesText, GameRenderer.config, action, null),
                new ActionHandler(LocalizedText.noText, GameRenderer.config, 8882, null));
    }

    /**
     * A short line in the game screen's notice bar.
     */
    public static void showNotice(String text) {
        if (Assets.notifier != null) {
            Assets.notifier.show(text, 0);
        }
    }

    /**
     * The loading mark drawn while a page is asked for: eight dots on a ring around x, y, the
     * bright one stepping round every two ticks.
     */
    public static void drawHint(int x, int y, Graphics g) {
        int lit = frameCounter / 2 % 8;
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * i / 4;
            g.setColor(i == lit ? 0xffffff : 0x808080);
            g.fillRect(x + (int) Math.round(Math.cos(angle) * 8) - 1, y + (int) Math.round(Math.sin(angle) * 8) - 1, 3, 3);
        }
    }

    /** Closes the dialog; a message box lets go of the text focus of its field. */
    public static void closeDialog() {
        if (currentDialog instanceof MessageScreen) {
            ((MessageScreen) currentDialog).textField.reset();
        }
        currentDialog = null;
    }

    /**
     * Steps the movement scheme (controlScheme) on: 0, 1, 2, then 0 again, and stores it as
     * "controlScheme" (ScreenConfig reads it at start); the settings list's movement row.
     */
    public static void cycleControlScheme() {
        controlScheme = (controlScheme + 1) % 3;
        ResourceCache.writeByte("controlScheme", controlScheme);
    }

    /**
     * Ends the running game so that it is started again, reading the stored settings anew
     * (ScreenConfig, GraphicsCache.load).
     */
    public static void restartGame() {
        Gdx.app.exit();
    }

    /**
     * True when the last pointer position lies in the rectangle, edges included.
     */
    public static boolean isPointerInside(int x, int y, int width, int height) {
        return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
    }

    /**
     * Drops every pending pointer event, so a tap already handled is not seen again.
     */
    public static void clearPointer() {
        pointerPressed = false;
        pointerReleased = false;
        tapPending = false;
        pointerDown = false;
        pointerDragged = false;
    }

    public static void clearKeyPressed() {
        for (int i = 0; i < keyPressed.length; i++) keyPressed[i] = false;
    }

    public static void clearKeyHold() {
        for (int i = 0; i < keyHold.length; i++) keyHold[i] = false;
    }

    /**
     * Marks the slot of a game key code as held and pressed; codes with no slot change nothing.
     * The codes are KeyHandler.onKey's and KeyCodeMap's: -1/-38 up, -2/-39 down, -3 left,
     * -4 right, -5/10 fire, -6/-21 left soft key, -7/-22 right soft key, '0'-'9' the keypad.
     * The hotkey editor waiting for a key takes it first; on the game screen a key that HotkeyConfig
     * binds stands for its binding's default key: a quick slot's digit, the tab key F1 or the target key F2;
     * the capsule key (extraKey3) presses slot 14.
     */
    public static void dispatchKey(int keyCode) {
        if (HotkeySettings.captureKey(keyCode)) return;
        if (currentScreen != null && currentScreen == mainScreen && HotkeyConfig.isHotkey(keyCode)) {
            if (HotkeyConfig.isExtraKey1(keyCode)) keyCode = -21;
            else if (HotkeyConfig.isExtraKey2(keyCode)) keyCode = -22;
            else if (HotkeyConfig.keysMatch(HotkeyConfig.extraKey3, keyCode)) { keyHold[14] = keyPressed[14] = true; return; }
            else for (int i = 0; i < 10; i++) {
                if (HotkeyConfig.keysMatch(HotkeyConfig.hotkeys[i], keyCode)) { keyCode = HotkeyConfig.DEFAULT_KEYS[i]; break; }
            }
        }
        int slot;
        switch (keyCode) {
            case -1: case -38: slot = 2; break;
            case -2: case -39: slot = 8; break;
            case -3: slot = 4; break;
            case -4: slot = 6; break;
            case -5: case 10: slot = 5; break;
            case -6: case -21: slot = 12; break;
            case -7: case -22: slot = 13; break;
            default:
                if (keyCode < '0' || keyCode > '9') return;
                slot = keyCode - '0';
        }
        keyHold[slot] = true;
        keyPressed[slot] = true;
    }
}
