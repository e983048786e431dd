/*
 * Logs in, opens the game menu and checks that row 0 of the account sub-menu asks for the security
 * password. It also checks that the dialog's OK makes the stub server's handler record the typed
 * digits as the integer 123456 under "inventoryPassword".
 */
package game;

import static org.junit.Assert.assertEquals;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import lib.network.ConnectionSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class InventoryPasswordTest {
    @Test
    public void accountRowZeroPromptsAndItsOkButtonSendsThePassword() throws Exception {
        Play.inGame();
        try {
            Play.tap(34, Config.screenHeight - 10); // the game menu
            MenuScreen menu = Config.primaryMenu;
            Play.choose(menu, java.util.Arrays.asList(menu.optionNames).indexOf(LocalizedText.worldChatText));
            // The two frames after each key give the game time to handle it before the next tap.
            Start.key(66); // the world-chat prompt: Done on the device's text box, then Esc closes it
            Start.frames(2);
            Start.key(111);
            Start.frames(2);
            // indexOf finds the row by its text, so the test does not depend on row order.
            Play.choose(menu, java.util.Arrays.asList(menu.optionNames).indexOf(LocalizedText.accountText)); // its sub-menu
            Play.choose(menu, 0);
            assertEquals(LocalizedText.enterSecurityPasswordText, menu.dialog.title);
            Play.enter(menu.dialog.textField, "123456");
            Play.press(5); // the dialog's OK
            Play.until(() -> ConnectionSession.instance.handler.playerValues.containsKey("inventoryPassword"));
            assertEquals(123456, (int) ConnectionSession.instance.handler.playerValues.get("inventoryPassword"));
        } finally {
            Play.end();
        }
    }
}
