package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class PanelTest {
    /** In game with the panel opened by the right soft key, on the bag tab, at the given row. */
    private static MenuScreen bagRow(int row) throws Exception {
        Play.inGame();
        Play.press(13);
        Play.press(6);
        for (int i = 0; i < row; i++) {
            Play.press(8);
        }
        return Config.primaryMenu;
    }

    @Test
    public void softKeyOpensThePanelKeysChangeTabAndRowAndTheCloseButtonSlidesItOut() throws Exception {
        MenuScreen panel = bagRow(2);
        try {
            assertTrue(panel.visible);
            assertEquals(1, panel.selectedIndex);
            assertEquals(2, panel.selectedIndex3);
            panel.closeButton.perform();
            Play.until(() -> !panel.visible);
            assertFalse(panel.visible);
        } finally {
            Play.end();
        }
    }

    @Test
    public void bagItemUseAndTakingOffAWornItemAreAnsweredByTheServer() throws Exception {
        MenuScreen panel = bagRow(4);
        try {
            Play.press(5); // the bag's first item: Use
            Play.press(5);
            Play.until(() -> GameContext.getLocalPlayer().bagItems[0].quantity == 2);
            assertEquals(2, GameContext.getLocalPlayer().bagItems[0].quantity);
            for (int i = 0; i < 3; i++) {
                Play.press(2);
            }
            Play.press(5); // the first worn item: Unequip
            Play.press(5);
            Play.until(() -> GameContext.getLocalPlayer().bodyItems[0] == null);
            assertNull(GameContext.getLocalPlayer().bodyItems[0]);
            assertEquals(0, GameContext.getLocalPlayer().bagItems[2].template.id);
        } finally {
            Play.end();
        }
    }

    @Test
    public void pickedItemRowShowsItsInfoLinesBesideThePanel() throws Exception {
        MenuScreen panel = bagRow(1); // the first worn item
        try {
            Play.press(5);
            assertEquals("Áo vải 3 lỗ", Dialog.stripStyle(panel.infoDialog.lines[0]));
            assertEquals("Giáp +2", Dialog.stripStyle(panel.infoDialog.lines[1]));
            assertTrue(panel.infoDialog.lines[panel.infoDialog.lines.length - 1].endsWith("Áo mặc hằng ngày")); // its description
        } finally {
            Play.end();
        }
    }

    @Test
    public void gemConsignmentSendsTheEnteredPriceAndTheListedItemCanBeCancelled() throws Exception {
        MenuScreen panel = bagRow(5);
        try {
            Play.press(5); // a single item's popup; its consignment entry is "consign for gems"
            Play.press(13);
            panel.accept(10013, panel.selectedItem);
            panel.dialog.textField.setText("250");
            panel.dialog.confirmAction.perform();
            Play.press(12); // yes
            Play.until(() -> !Play.server.state.getProperty("consigned", "").isEmpty());
            assertEquals("14*1*0*250*1*0", Play.server.state.getProperty("consigned"));
            // the server's list opens the listed-items view: the bag's gold bars, then the item on sale, which offers cancel
            Play.until(() -> panel.mode == 17 && GameContext.getLocalPlayer().itemGroups[4].length == 2);
            assertEquals(250, GameContext.getLocalPlayer().itemGroups[4][1].gemPrice);
            Play.choose(panel, 1);
            panel.accept(10014, panel.selectedItem);
            Play.until(() -> GameContext.getLocalPlayer().bagItems[1] != null); // back in the bag
            assertEquals(14, GameContext.getLocalPlayer().bagItems[1].template.id);
        } finally {
            Play.end();
        }
    }

    @Test
    public void aBagItemIsSoldFromTheShopsLastTabOnceTheServersQuestionIsAnsweredYes() throws Exception {
        Play.inGame();
        try {
            Play.server.openShop();
            MenuScreen panel = Assets.panel();
            Play.until(() -> panel.visible && panel.mode == 1);
            Play.tapTab(panel, 1); // sell: the body, then the bag
            Play.tapRow(panel, 4); // three gold bars
            Play.tapCommand(0); // sell
            Play.until(() -> Config.currentDialog instanceof AppManager.MessageDialog);
            assertEquals("Bán x3 Thỏi vàng được 3 vàng?", ((AppManager.MessageDialog) Config.currentDialog).message);
            Play.key(android.view.KeyEvent.KEYCODE_F1); // yes
            Play.until(() -> GameContext.getLocalPlayer().gold == 20003);
            assertNull(GameContext.getLocalPlayer().bagItems[0]);
        } finally {
            Play.end();
        }
    }
}
