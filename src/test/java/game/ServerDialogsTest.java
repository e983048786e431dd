package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form and the message box the server opens, answered by keys and touches. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class ServerDialogsTest {
    private static void key(int code) {
        Start.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Start.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Start.frames(2);
    }

    private static void type(String text) {
        Start.controller.get().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        Start.frames(2);
    }

    /** A tap at a point of the 420x252 game screen (the 800x480 surface). */
    private static void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        float k = 800f / Config.screenWidth;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            Start.controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * k, y * k, 0));
        }
        Start.frames(2);
    }

    @Test
    public void formIsSentOnlyWhenEveryFieldIsFilled() throws Exception {
        Play.inGame();
        try {
            Play.server.ask("Name and code", 2);
            Play.until(() -> Config.currentScreen instanceof MenuScreen3);
            MenuScreen3 form = (MenuScreen3) Config.currentScreen;
            type("Goku");
            key(61); // Tab: the second field
            Config.keyPressed[5] = true; // OK
            Play.until(() -> Config.currentDialog != null);
            assertSame(form, Config.currentScreen);
            Config.keyPressed[12] = true; // the message's Close
            Play.until(() -> Config.currentDialog == null);
            type("12345");
            Config.keyPressed[5] = true;
            Play.until(() -> Play.server.formAnswer != null);
            assertEquals(Arrays.asList("Goku", "12345"), Play.server.formAnswer);
            assertSame(Config.mainScreen, Config.currentScreen);
        } finally {
            Play.end();
        }
    }

    @Test
    public void messageBoxClosesByTouchAndEscAndSendsItsTextByEnter() throws Exception {
        Play.inGame();
        try {
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            tap(30, Config.screenHeight - 12); // Close, bottom left
            assertNull(Config.currentDialog);
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            key(111);
            assertNull(Config.currentDialog);
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            type("ABC");
            key(66);
            Play.until(() -> Play.server.formAnswer != null);
            assertEquals(Arrays.asList("ABC"), Play.server.formAnswer);
            assertNull(Config.currentDialog);
        } finally {
            Play.end();
        }
    }

    @Test
    public void graphicsPickerOpensFromTheSettingsListMovesByKeyAndGoesBack() {
        Start.launch();
        Config.currentDialog = null;
        ButtonController before = Config.currentScreen;
        MenuScreen panel = new MenuScreen();
        panel.selectedIndex3 = 9;
        panel.fireOptions();
        assertTrue(Config.currentScreen instanceof MenuScreen2);
        MenuScreen2 picker = (MenuScreen2) Config.currentScreen;
        int next = (picker.selected + 1) % picker.buttons.length;
        Config.keyPressed[8] = true;
        Play.until(() -> picker.selected == next);
        assertSame(picker.buttons[next], picker.middleSlot);
        Config.keyPressed[13] = true; // back
        Play.until(() -> Config.currentScreen != picker);
        assertSame(before, Config.currentScreen);
    }
}
