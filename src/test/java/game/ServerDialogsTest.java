/*
 * Opens the server's forms and message boxes in a running game, answers them by key codes and
 * screen taps, and checks what reaches the server and which screen or dialog is current
 * afterwards. Each test starts with Play.inGame and ends with Play.end in a finally block, so
 * shared static state is torn down even when an assertion fails.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
    /**
     * Two frames after the key let the game loop handle it before the test asserts.
     */
    private static void key(int code) {
        Start.key(code);
        Start.frames(2);
    }

    @Test
    public void formIsSentOnlyWhenEveryFieldIsFilled() throws Exception {
        Play.inGame();
        try {
            // The two-field form is read below as items[0] and items[1].
            Play.server.ask("Name and code", 2);
            Play.until(() -> Config.currentScreen instanceof MenuScreen3);
            MenuScreen3 form = (MenuScreen3) Config.currentScreen;
            assertTrue(form.items[1].height > Font.normalFont.lineHeight); // tall enough for its text
            Play.enter(form.items[0], "Goku");
            Play.press(5); // OK
            // With the second field still empty, OK opens a message instead of sending the form,
            // and the form stays the current screen.
            Play.until(() -> Config.currentDialog != null);
            assertSame(form, Config.currentScreen);
            Play.press(12); // the message's Close
            Play.until(() -> Config.currentDialog == null);
            Play.enter(form.items[1], "12345"); // a tap on the second field
            // Entering text by a tap also moves the focus to the tapped field.
            assertSame(form.items[1], MenuItem.focusedItem);
            Play.press(5);
            Play.until(() -> Play.server.formAnswer != null);
            assertEquals(Arrays.asList("Goku", "12345"), Play.server.formAnswer);
            // Sending closes the form and returns to the main screen.
            assertSame(Config.mainScreen, Config.currentScreen);
            // Android key code 8 is the digit 1; the field's text staying unchanged shows the
            // closed form no longer takes keys.
            key(8); // the digit 1 goes to the game, not into the closed form
            assertEquals("12345", form.items[1].inputText);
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
            Play.tap(30, Config.screenHeight - 12); // Close, bottom left
            assertNull(Config.currentDialog);
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            // Android key code 111 is Escape, which closes the box without an answer.
            key(111);
            assertNull(Config.currentDialog);
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            Play.enter(((MessageScreen) Config.currentDialog).textField, "ABC");
            // Android key code 66 is Enter, which sends the box's field text as a one-element
            // answer and closes it.
            key(66);
            Play.until(() -> Play.server.formAnswer != null);
            assertEquals(Arrays.asList("ABC"), Play.server.formAnswer);
            assertNull(Config.currentDialog);
        } finally {
            Play.end();
        }
    }

    @Test
    public void aTapThatNothingTookLeavesTheServersNextBoxToTheUser() throws Exception {
        Play.inGame();
        try {
            Play.press(12); // the game menu
            // This tap hits nothing while the menu is open. The checks below show it is not kept
            // to act on the next box: after five frames that box is still open and nothing has
            // been sent.
            Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // the middle of the bottom strip: nothing there
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            Start.frames(5);
            assertTrue(Config.currentDialog instanceof MessageScreen);
            assertNull(Play.server.formAnswer);
        } finally {
            Play.end();
        }
    }

    @Test
    public void afterAMessageBoxClosesTheArrowsChangeThePanelsTab() throws Exception {
        Play.inGame();
        try {
            Play.press(13); // the panel
            MenuScreen panel = Config.primaryMenu;
            Play.server.askValue("Code?", 0);
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            key(111);
            int tab = panel.selectedIndex;
            // Android key code 22 is the right arrow.
            key(22);
            // The tab advances by one and wraps modulo the cell count, so with 3 tabs, tab 2 goes
            // to 0. This shows the arrow reaches the panel once the box is gone.
            assertEquals((tab + 1) % panel.cellNames.length, panel.selectedIndex);
        } finally {
            Play.end();
        }
    }

    @Test
    public void graphicsPickerOpensFromTheSettingsListAndItsBackButtonGoesBack() throws Exception {
        Play.inGame();
        try {
            MenuScreen menu = Play.menuRow(LocalizedText.optionText);
            // The settings list counts as shown once the menu is visible in mode 19.
            Play.until(() -> menu.mode == 19 && menu.visible);
            Play.tapRow(menu, 9); // graphics
            assertTrue(Config.currentScreen instanceof MenuScreen2);
            MenuScreen2 picker = (MenuScreen2) Config.currentScreen;
            Play.tap(Config.screenWidth - 34, Config.screenHeight - 10); // back, bottom right
            // The back tap leaves the picker, and the test waits for the screen to change before
            // checking it is the main screen.
            Play.until(() -> Config.currentScreen != picker);
            assertSame(Config.mainScreen, Config.currentScreen);
        } finally {
            Play.end();
        }
    }
}
