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
            Config.keyPressed[12] = true;
            Start.frames(5);
            MenuScreen menu = Config.primaryMenu;
            menu.initTabs(); // the account sub-menu
            menu.selectedIndex3 = 0;
            Config.keyPressed[5] = true;
            Start.frames(5);
            assertEquals(LocalizedText.enterSecurityPasswordText, menu.dialog.title);
            menu.dialog.textField.setText("123456");
            Config.keyPressed[5] = true; // the dialog's OK button
            Play.until(() -> ConnectionSession.instance.handler.playerValues.containsKey("inventoryPassword"));
            assertEquals(123456, (int) ConnectionSession.instance.handler.playerValues.get("inventoryPassword"));
        } finally {
            Play.end();
        }
    }
}
