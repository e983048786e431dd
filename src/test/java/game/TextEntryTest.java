package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import com.badlogic.gdx.Gdx;
import com.nro.android.AndroidLauncher;
import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class TextEntryTest {
    private static AutoCompleteTextView find(View v) {
        if (v instanceof AutoCompleteTextView) return (AutoCompleteTextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            AutoCompleteTextView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void key(AndroidLauncher activity, int action, int code) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
        Start.frames(1);
    }

    private static void press(AndroidLauncher activity, int code) {
        key(activity, KeyEvent.ACTION_DOWN, code);
        key(activity, KeyEvent.ACTION_UP, code);
    }

    @Test
    public void hostKeysEditTheFocusedFieldAndEnterAndEscReachTheDialog() {
        AndroidLauncher activity = Start.launch();
        int[] done = new int[1];
        MessageScreen dialog = new MessageScreen();
        dialog.showMessage("?", new ActionHandler("OK", (action, data) -> done[0] = action, 7, null), 0);
        activity.dispatchKeyEvent(new KeyEvent(0, "ab cd", 0, 0));
        Start.frames(1);
        Gdx.app.getClipboard().setContents("xy");
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SYM);
        press(activity, KeyEvent.KEYCODE_DEL);   // Sym+Backspace: the word before the caret
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SYM);
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
        press(activity, KeyEvent.KEYCODE_INSERT); // Shift+Insert: paste
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
        assertEquals("ab xy", dialog.list.inputText);
        press(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals(7, done[0]);
        press(activity, KeyEvent.KEYCODE_ESCAPE);
        assertEquals(null, Config.currentDialog);
    }

    @Test
    public void theLoginScreensNativeTextBoxWritesItsTextToTheField() {
        AndroidLauncher activity = Start.launch();
        Config.loginScreen.usernameField.setText(""); // statics outlive a test
        Config.loginScreen.activate(); // an empty login screen opens the text box
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Gdx.input.isTextInputFieldOpened());
        AutoCompleteTextView box = find(activity.getWindow().getDecorView());
        box.setText("player1");
        Gdx.input.closeTextInputField(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Start.frames(2);
        assertEquals("player1", Config.loginScreen.usernameField.inputText);
    }

    @Test
    public void aTouchThroughTheHostLandsAsATapOnTheFieldUnderIt() {
        AndroidLauncher activity = Start.launch();
        MenuItem field = Config.loginScreen.passwordField;
        // game units to the device's pixels: the scale, then the logical view over the 800 px surface
        float x = (field.posX + field.width / 2) * nro.Graphics.scale * 800f / RenderLoop.screenWidth;
        float y = (field.posY + field.height / 2) * nro.Graphics.scale * 800f / RenderLoop.screenWidth;
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        Start.frames(1);
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Start.frames(1);
        assertTrue(Config.pointerPressed && Config.pointerReleased);
        assertTrue(Config.isPointerInside(field.posX, field.posY, field.width, field.height));
        Play.until(() -> MenuItem.focusedItem == field); // a frame may run no 60 Hz tick: the tap waits for the next
        assertEquals(field, MenuItem.focusedItem);
        field.setText("");
        activity.dispatchKeyEvent(new KeyEvent(0, "pw", 0, 0));
        Start.frames(1);
        assertEquals("pw", field.inputText);
    }
}
