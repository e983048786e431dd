/*
 * One-line text field: text with a caret and an optional selection, an input mode (0 any text, 1
 * digits only, 2 password shown as stars), a hint drawn while empty, a maximum length and a clear
 * button (clearButton) for the soft-key bar. The field that has keyboard focus is focusedItem; key
 * handling (RenderLoop.InputHandler, handleKey) edits it through insertText, deleteBackward,
 * deleteForward and the caret moves. Every edit ends with notifyChanged, which rebuilds the text
 * that is drawn, and refresh, which scrolls the text so the caret stays inside the box.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.input.NativeInputConfiguration;
import com.badlogic.gdx.input.TextInputWrapper;

import nro.Graphics;

public final class MenuItem implements Callback {
    /** "No pending key": the next key press starts a fresh repeat. */
    public static final int NO_KEY = -1984;
    /** The field that receives typed text, or null. */
    public static MenuItem focusedItem;
    /** Key codes of the skill shortcut keys Q, W, E, R and T (LocalizedText.keyShortcutLabels). */
    public static int[] keyCodes = {113, 119, 101, 114, 116};
    /**
     * Repeat of the same key: true while a key was pressed less than repeatDelay ms after
     * repeatStart. Screens clear all three when they open a new dialog.
     */
    public static boolean repeating;
    public static long repeatStart;
    public static long repeatDelay;

    public String inputText = "";
    /** Drawn while inputText is empty. */
    public String hint = "";
    /** inputText as drawn: stars in password mode. */
    public String displayText = "";
    public int caret;
    /** Other end of the selection, or -1 when nothing is selected. */
    public int selectionStart = -1;
    /** 0 any text, 1 digits only, 2 password. */
    public int inputMode;
    public int maxLength = 500;
    /** Frames the caret stays drawn after an edit before it blinks again. */
    public int cursorBlink;
    /** Last key handled while repeating, or NO_KEY. */
    public int pendingKey = NO_KEY;
    /** How often pendingKey was pressed again in a row. */
    public int repeatCount;
    /** Pixels the text is scrolled left so the caret stays in the box. */
    public int scrollOffset;
    public int posX, posY, width, height;
    public boolean focused;
    /** Draws the hint above the box as a title, so it stays visible while text is typed. */
    public boolean showTitle;
    /** Clear button: deletes the character before the caret (code 1). */
    public final ActionHandler clearButton = new ActionHandler(LocalizedText.clearText, this, 1, null);

    @Override
    public void accept(int action, Object data) {
        if (action == 1) {
            deleteBackward();
        }
    }

    /** Replaces the text and puts the caret at its end. */
    public void setText(String text) {
        inputText = text == null ? "" : text;
        caret = inputText.length();
        selectionStart = -1;
        pendingKey = NO_KEY;
        repeatCount = 0;
        notifyChanged();
        refresh();
    }

    public void setInputMode(int mode) {
        inputMode = mode;
        notifyChanged();
    }

    public void setCursor(int position) {
        caret = Math.max(0, Math.min(position, inputText.length()));
        selectionStart = -1;
        refresh();
    }

    /** A field with no room for text cannot be edited. */
    public boolean isReadOnly() {
        return maxLength <= 0;
    }

    public boolean hasSelection() {
        return selectionStart >= 0 && selectionStart != caret;
    }

    /** The selected text, or "" when nothing is selected. */
    public String getSelection() {
        if (!hasSelection()) {
            return "";
        }
        return inputText.substring(Math.min(selectionStart, caret), Math.max(selectionStart, caret));
    }

    /** Makes the text and caret safe to edit and ends a key repeat. */
    public void prepareEdit() {
        if (inputText == null) {
            inputText = "";
        }
        caret = Math.max(0, Math.min(caret, inputText.length()));
        if (selectionStart > inputText.length()) {
            selectionStart = -1;
        }
        repeating = false;
    }

    /** Inserts text at the caret, replacing the selection; digits only in mode 1, capped at maxLength. */
    public void insertText(String text) {
        if (isReadOnly()) {
            return;
        }
        prepareEdit();
        deleteSelection();
        StringBuilder accepted = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inputMode == 1 && (c < '0' || c > '9')) {
                continue;
            }
            if (inputText.length() + accepted.length() >= maxLength) {
                break;
            }
            accepted.append(c);
        }
        inputText = inputText.substring(0, caret) + accepted + inputText.substring(caret);
        caret += accepted.length();
        edited();
    }

    public void deleteBackward() {
        if (isReadOnly()) {
            return;
        }
        prepareEdit();
        if (!deleteSelection() && caret > 0) {
            inputText = inputText.substring(0, caret - 1) + inputText.substring(caret);
            caret--;
        }
        edited();
    }

    public void deleteForward() {
        if (isReadOnly()) {
            return;
        }
        prepareEdit();
        if (!deleteSelection() && caret < inputText.length()) {
            inputText = inputText.substring(0, caret) + inputText.substring(caret + 1);
        }
        edited();
    }

    /** Moves the caret one character (or one word) left; with select the selection grows from the caret. */
    public void moveCaretLeft(boolean select, boolean byWord) {
        moveCaret(select, byWord ? prevWordBoundary(inputText, caret) : Math.max(0, caret - 1));
    }

    public void moveCaretRight(boolean select, boolean byWord) {
        moveCaret(select, byWord ? nextWordBoundary(inputText, caret) : Math.min(inputText.length(), caret + 1));
    }

    private void moveCaret(boolean select, int target) {
        prepareEdit();
        pendingKey = NO_KEY;
        repeatCount = 0;
        if (select) {
            if (!hasSelection()) selectionStart = caret;
        } else {
            selectionStart = -1;
        }
        caret = target;
        if (selectionStart == caret) selectionStart = -1;
        cursorBlink = 10;
        refresh();
    }

    private boolean deleteSelection() {
        if (!hasSelection()) {
            return false;
        }
        int from = Math.min(selectionStart, caret);
        inputText = inputText.substring(0, from) + inputText.substring(Math.max(selectionStart, caret));
        caret = from;
        selectionStart = -1;
        return true;
    }

    private void edited() {
        selectionStart = -1;
        pendingKey = NO_KEY;
        repeatCount = 0;
        cursorBlink = 10;
        notifyChanged();
        refresh();
    }

    /** Start of the word before the caret: spaces, then the word, are skipped backwards. */
    public static int prevWordBoundary(String text, int caret) {
        int i = caret;
        while (i > 0 && text.charAt(i - 1) == ' ') i--;
        while (i > 0 && text.charAt(i - 1) != ' ') i--;
        return i;
    }

    /** End of the word after the caret: spaces, then the word, are skipped forwards. */
    public static int nextWordBoundary(String text, int caret) {
        int i = caret;
        while (i < text.length() && text.charAt(i) == ' ') i++;
        while (i < text.length() && text.charAt(i) != ' ') i++;
        return i;
    }

    /** Rebuilds the drawn text after the text or the mode changed. */
    public void notifyChanged() {
        if (inputText == null) {
            inputText = "";
        }
        if (inputMode == 2) {
            char[] stars = new char[inputText.length()];
            java.util.Arrays.fill(stars, '*');
            displayText = new String(stars);
        } else {
            displayText = inputText;
        }
    }

    /** Scrolls the text so the caret lies inside the box, 4 px from either edge. */
    public void refresh() {
        int caretX = Font.normalFont.measureWidth(displayText.substring(0, Math.min(caret, displayText.length())));
        int inner = width - 8;
        if (caretX - scrollOffset > inner) {
            scrollOffset = caretX - inner;
        } else if (caretX < scrollOffset) {
            scrollOffset = caretX;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    /**
     * Game key for this field: -3 and -4 move the caret, -8 deletes before it, printable codes are
     * typed. Pressing the same key again within repeatDelay counts up repeatCount.
     */
    public void handleKey(int keyCode) {
        long now = System.currentTimeMillis();
        if (repeating && keyCode == pendingKey && now - repeatStart < repeatDelay) {
            repeatCount++;
        } else {
            pendingKey = keyCode;
            repeatCount = 0;
        }
        if (keyCode == -3) {
            moveCaretLeft(false, false);
        } else if (keyCode == -4) {
            moveCaretRight(false, false);
        } else if (keyCode == -8) {
            deleteBackward();
        } else if (keyCode >= 32) {
            insertText(String.valueOf((char) keyCode));
        } else {
            return;
        }
        pendingKey = keyCode;
        repeating = true;
        repeatStart = now;
        repeatDelay = 500;
    }

    /**
     * Per frame: caret blink, end of a key repeat, and focus by a tap inside the box, which uses
     * the tap up; on a touch screen the tap also opens the device's text box.
     */
    public void update() {
        if (cursorBlink > 0) {
            cursorBlink--;
        }
        if (repeating && System.currentTimeMillis() - repeatStart >= repeatDelay) {
            repeating = false;
            pendingKey = NO_KEY;
            repeatCount = 0;
        }
        if (Config.pointerPressed && Config.pointerReleased && Config.isPointerInside(posX, posY, width, height)) {
            Config.clearPointer();
            focused = true;
            focusedItem = this;
            if (Config.touchScreen) {
                openKeyboard();
            }
        }
    }

    /**
     * Gives this field the focus and opens the device's text box (libGDX's native input field) on
     * its text; what is typed there is written back to the field when the box closes. A box that
     * is already up is left as it is, so the text being typed in it is not reset.
     */
    public void openKeyboard() {
        focused = true;
        focusedItem = this;
        if (Gdx.input != null && !Gdx.input.isTextInputFieldOpened()) {
            final MenuItem field = this;
            Gdx.input.openTextInputField(new NativeInputConfiguration()
                    .setType(inputMode == 1 ? Input.OnscreenKeyboardType.NumberPad
                            : inputMode == 2 ? Input.OnscreenKeyboardType.Password : Input.OnscreenKeyboardType.Default)
                    .setMaskInput(inputMode == 2).setMaxLength(maxLength).setPlaceholder(hint == null ? "" : hint)
                    .setTextInputWrapper(new TextInputWrapper() {
                        public String getText() { return field.inputText; }
                        public int getSelectionStart() { return field.hasSelection() ? Math.min(field.selectionStart, field.caret) : field.caret; }
                        public int getSelectionEnd() { return field.hasSelection() ? Math.max(field.selectionStart, field.caret) : field.caret; }
                        public void writeResults(String text, int selectionStart, int selectionEnd) {
                            field.setText(text);
                            field.setCursor(selectionEnd);
                        }
                    }));
        }
    }

    /** Drops focus, selection and key repeat, for a screen that is being left. */
    public void reset() {
        focused = false;
        if (focusedItem == this) {
            focusedItem = null;
        }
        selectionStart = -1;
        pendingKey = NO_KEY;
        repeatCount = 0;
    }

    /** White box, border brighter when focused, the text (or hint) clipped, selection and caret. */
    public void draw(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(posX, posY, width, height);
        g.setColor(focused ? 0xff8a00 : 0x6b4a26);
        g.drawBorder(posX, posY, width, height);
        if (showTitle && hint != null) {
            Font.normalFont.drawString(g, hint, posX, posY - Font.normalFont.lineHeight - 2, 0);
        }
        g.setClip(posX + 2, posY + 1, width - 4, height - 2);
        int textX = posX + 4 - scrollOffset;
        int textY = posY + (height - Font.normalFont.lineHeight) / 2;
        if (displayText.isEmpty() && !focused) {
            Font.greyFont.drawString(g, hint, posX + 4, textY, 0);
        } else {
            if (hasSelection()) {
                int from = Math.min(selectionStart, caret), to = Math.max(selectionStart, caret);
                int selX = Font.normalFont.measureWidth(displayText.substring(0, from));
                g.setColor(0x9cc3ff);
                g.fillRect(textX + selX, posY + 2, Font.normalFont.measureWidth(displayText.substring(from, to)), height - 4);
            }
            Font.normalFont.drawString(g, displayText, textX, textY, 0);
        }
        if (focused && (cursorBlink > 0 || System.currentTimeMillis() / 500 % 2 == 0)) {
            int caretX = textX + Font.normalFont.measureWidth(displayText.substring(0, Math.min(caret, displayText.length())));
            g.setColor(0x000000);
            g.fillRect(caretX, posY + 3, 1, height - 6);
        }
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }
}
