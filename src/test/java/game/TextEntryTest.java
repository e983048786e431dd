/*
 * Checks text entry on a running game. A tap on a field opens the device's text input box, and
 * Enter (Done) closes it and moves the typed text into the field. Afterwards, hardware keys with
 * Sym, Shift or Ctrl held edit the focused field through the clipboard, and Enter sends the field
 * to the server.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.Gdx;
import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class TextEntryTest {
    /** The program started; the text box that an empty login screen opens is closed by Done. */
    private static void launch() {
        Start.launch();
        // A login screen with empty fields opens the text box on start; Enter closes it so each
        // test begins without it.
        if (Gdx.input.isTextInputFieldOpened()) {
            key(KeyEvent.KEYCODE_ENTER);
        }
    }

    /**
     * Two frames let the game loop handle the key before the test asserts.
     */
    private static void key(int code) {
        Start.key(code);
        Start.frames(2);
    }

    /**
     * The modifier goes down before the key and up after it, so the key is handled while the
     * modifier is held.
     */
    private static void hold(int modifier, int code) {
        Start.keyEvent(KeyEvent.ACTION_DOWN, modifier);
        key(code);
        Start.keyEvent(KeyEvent.ACTION_UP, modifier);
    }

    @Test
    public void aTapOnAFieldOpensTheDevicesTextBoxWhoseTextGoesToTheField() {
        launch();
        MenuItem field = Config.loginScreen.passwordField;
        field.setText(""); // statics outlive a test
        // The tap is aimed at the field's centre.
        Play.tap(field.posX + field.width / 2, field.posY + field.height / 2);
        assertTrue(Gdx.input.isTextInputFieldOpened());
        assertSame(field, MenuItem.focusedItem);
        Start.type("pw");
        key(KeyEvent.KEYCODE_ENTER); // Done
        assertFalse(Gdx.input.isTextInputFieldOpened());
        assertEquals("pw", field.inputText);
    }

    @Test
    public void hostKeysEditTheFieldAfterItsTextBoxAndEnterReachesTheDialog() throws Exception {
        Play.inGame();
        try {
            Play.server.askValue("Code?", 0); // the server's message box with a field
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            MessageScreen dialog = (MessageScreen) Config.currentDialog;
            Play.enter(dialog.textField, "ab cd");
            Gdx.app.getClipboard().setContents("xy");
            // The word before the caret goes, taking "ab cd" to "ab ", and the paste below adds
            // the clipboard's "xy".
            hold(KeyEvent.KEYCODE_SYM, KeyEvent.KEYCODE_DEL); // Sym+Backspace: the word before the caret
            hold(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_INSERT); // Shift+Insert: paste
            assertEquals("ab xy", dialog.textField.inputText);
            hold(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_A); // Android's Ctrl: select all,
            hold(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_C); // copy,
            key(KeyEvent.KEYCODE_MOVE_END);
            // Select all then copy puts "ab xy" on the clipboard; pasting it at the end gives "ab
            // xyab xy".
            hold(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_V); // and paste at the end
            assertEquals("ab xyab xy", dialog.textField.inputText);
            // Shift is held across both left presses so the selection grows over them.
            Start.keyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT); // Shift+Left twice: the last word,
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            Start.keyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
            // Cutting the selected "xy" leaves "ab xyab " in the field, and that is what Enter
            // sends.
            hold(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_X); // cut: the rest stays
            assertEquals("xy", Gdx.app.getClipboard().getContents());
            key(KeyEvent.KEYCODE_ENTER);
            Play.until(() -> Play.server.formAnswer != null);
            assertEquals(java.util.Arrays.asList("ab xyab "), Play.server.formAnswer);
        } finally {
            Play.end();
        }
    }
}
