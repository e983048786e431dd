/*
 * Text-input dialog: a title, one MenuItem text field and three buttons (close on the left,
 * cancel on the right, confirm in the middle). getInstance() is the shared one; the panel keeps
 * its own in MenuScreen.dialog. Confirm passes the field's text to the listener's onMessage
 * (nothing reads its second argument) and remembers the text in history, which Up and Down
 * recall (RenderLoop); close hides the dialog, drops the field's focus and calls the listener's
 * onDone. The listener hides the dialog itself once it has used the text.
 */
package game;

import java.util.ArrayList;

public final class GameSession implements Callback {
    public static GameSession instance;

    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    /** After a key edited the focused field, keeps the shared dialog's field scrolled to its caret. */
    public static void refresh() {
        GameSession session = instance;
        if (session != null && session.visible) {
            session.refreshInput();
        }
    }

    public final MenuItem textField = new MenuItem();
    /** The prompt; listeners tell their prompts apart by it. */
    public String title = "";
    public boolean visible;
    public MessageListener listener;
    /** Confirm (code 8000), close (8001) and the field's clear button on the right. */
    public final ActionHandler confirmAction = new ActionHandler(LocalizedText.okText, this, 8000, null);
    public final ActionHandler closeAction = new ActionHandler(LocalizedText.closeText, this, 8001, null);
    public final ActionHandler clearAction = textField.clearButton;
    /** Confirmed texts, oldest first. */
    public final ArrayList<String> history = new ArrayList<>();
    /** Entry shown from history, or -1 while the typed text is shown. */
    public int historyIndex = -1;
    /** The typed text saved while history is shown. */
    public String draft = "";

    public GameSession() {
        textField.height = ButtonController.buttonHeight + 2;
    }

    /**
     * Prepares the dialog for a new prompt: empty field in mode 0, no hint, default length, history
     * walk reset; the field spans the screen less 10 px each side (posY is left as the caller set
     * it), and in touch mode the buttons sit under the field.
     */
    public void init() {
        textField.posX = 10;
        textField.width = Config.screenWidth - 20;
        textField.hint = "";
        textField.maxLength = 500;
        textField.setInputMode(0);
        textField.setText("");
        historyIndex = -1;
        draft = "";
        if (Config.touchScreen) {
            int y = textField.posY + textField.height + 5;
            closeAction.x = Config.screenWidth / 2 - 85;
            confirmAction.x = Config.screenWidth / 2 + 18;
            closeAction.y = confirmAction.y = y;
        }
    }

    @Override
    public void accept(int action, Object data) {
        if (action == 8000) {
            String text = textField.inputText;
            if (!text.isEmpty() && (history.isEmpty() || !history.get(history.size() - 1).equals(text))) {
                history.add(text);
            }
            historyIndex = -1;
            if (listener != null) {
                listener.onMessage(text, "");
            }
        } else if (action == 8001) {
            close();
        }
    }

    public void close() {
        visible = false;
        historyIndex = -1;
        textField.focused = false;
        if (MenuItem.focusedItem == textField) {
            MenuItem.focusedItem = null;
        }
        if (listener != null) {
            listener.onDone();
        }
    }

    /** After the field's text was replaced from history: caret at the end, text scrolled to it. */
    public void refreshInput() {
        textField.setCursor(textField.inputText.length());
        textField.cursorBlink = 10;
    }

    /** Per frame while shown: the field's caret blink, key repeat and tap focus. */
    public void update() {
        textField.update();
    }

    /** A typed key that reached the panel while the dialog is open goes to the field. */
    public void handleChoice(int key) {
        textField.handleKey(key);
    }
}
