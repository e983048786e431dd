package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
    /** In game with the panel opened by a tap on the right soft key ("Character"). */
    private static MenuScreen openPanel() throws Exception {
        Play.inGame();
        Play.tap(Config.screenWidth - 34, Config.screenHeight - 10);
        return Config.primaryMenu;
    }

    /** The panel open on the bag tab (a tap on the tab), with the given row tapped. */
    private static MenuScreen bagRow(int row) throws Exception {
        MenuScreen panel = openPanel();
        Play.tab(panel, 1);
        Play.tapRow(panel, row);
        return panel;
    }

    @Test
    public void aTapOnTheRightSoftKeyOpensThePanelThatStaysOpenATapChangesTabAndTheCloseButtonClosesIt() throws Exception {
        MenuScreen panel = openPanel();
        try {
            Start.frames(10);
            assertTrue(panel.visible);
            Play.tab(panel, 1);
            assertEquals(1, panel.selectedIndex);
            Play.tap(panel.closeButton.x + panel.closeButton.width / 2, panel.closeButton.y + panel.closeButton.height / 2);
            Play.until(() -> !panel.visible);
            assertFalse(panel.visible);
        } finally {
            Play.end();
        }
    }

    @Test
    public void theRightSoftKeyAfterTheGameMenuOpensTheCharacterViewOnTheTabChosenThere() throws Exception {
        Play.inGame();
        try {
            int[] tabs = {0, 0, 2}; // twice the first tab, then the one chosen there
            for (int i = 0; i < tabs.length; i++) {
                Play.press(12); // the left soft key, the game menu: the panel's function tab
                MenuScreen panel = Assets.panel();
                Play.until(() -> panel.visible);
                assertEquals(4, panel.selectedIndex);
                Play.press(13);
                Play.until(() -> !panel.visible);
                Play.press(13); // the right soft key, the Character view
                Play.until(() -> panel.visible);
                assertEquals(tabs[i], panel.selectedIndex);
                if (i == 1) Play.tab(panel, 2); // skills, chosen in the Character view
                Play.press(13);
                Play.until(() -> !panel.visible);
            }
        } finally {
            Play.end();
        }
    }

    @Test
    public void bagItemUseAndTakingOffAWornItemAreAnsweredByTheServer() throws Exception {
        MenuScreen panel = bagRow(4); // the bag's first item
        try {
            for (Font2 item : GameContext.getLocalPlayer().bagItems) {
                if (item != null) assertNotNull(IconDrawer.images.get((int) item.template.iconId)); // each row shows its icon
            }
            Play.command(0); // Use
            Play.until(() -> GameContext.getLocalPlayer().bagItems[0].quantity == 2);
            assertEquals(2, GameContext.getLocalPlayer().bagItems[0].quantity);
            Play.tapRow(panel, 1); // the first worn item
            Play.command(0); // Unequip
            Play.until(() -> GameContext.getLocalPlayer().bagItems[2] != null); // the bag, which the server sends after the body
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
            assertEquals("Áo vải 3 lỗ", Dialog.stripStyle(panel.infoDialog.lines[0]));
            assertEquals("Giáp +2", Dialog.stripStyle(panel.infoDialog.lines[1]));
            assertTrue(panel.infoDialog.lines[panel.infoDialog.lines.length - 1].endsWith("Áo mặc hằng ngày")); // its description
        } finally {
            Play.end();
        }
    }

    @Test
    public void gemConsignmentSendsTheEnteredPriceAndTheListedItemCanBeCancelled() throws Exception {
        Play.inGame();
        try {
            MenuScreen panel = Play.tapNpc(0);
            Play.tapRow(panel, 2); // the market
            Play.until(() -> panel.visible && panel.itemMode == 2 && GameContext.getLocalPlayer().itemGroups[4].length > 0); // its last list, the player's own
            Play.tab(panel, 4); // the player's own items
            Play.tapRow(panel, 1); // the ruby, whose consignment entry is "consign for gems"
            Play.command(0);
            Play.enter(panel.dialog.textField, "250");
            Play.press(5); // OK
            Play.press(5); // yes
            Play.until(() -> !Play.server.state.getProperty("consigned", "").isEmpty());
            assertEquals("14*1*0*250*1*0", Play.server.state.getProperty("consigned"));
            // the server's list comes back: the bag's gold bars and capsules, then the item on sale, which offers cancel
            Play.until(() -> GameContext.getLocalPlayer().itemGroups[4].length == 3 && GameContext.getLocalPlayer().itemGroups[4][2].consignStatus == 1);
            assertEquals(250, GameContext.getLocalPlayer().itemGroups[4][2].gemPrice);
            Play.tapRow(panel, 2);
            Play.command(0); // cancel
            Play.until(() -> GameContext.getLocalPlayer().bagItems[1] != null); // back in the bag
            assertEquals(14, GameContext.getLocalPlayer().bagItems[1].template.id);
            assertEquals("", Play.server.state.getProperty("consigned"));
        } finally {
            Play.end();
        }
    }

    @Test
    public void aBagItemIsSoldFromTheShopsLastTabOnceTheServersQuestionIsAnsweredYes() throws Exception {
        Play.inGame();
        try {
            MenuScreen panel = Play.tapNpc(0);
            Play.tapRow(panel, 0); // the shop
            Play.until(() -> panel.visible && panel.mode == 1);
            Play.tab(panel, 1); // sell: the body, then the bag
            Play.tapRow(panel, 4); // three gold bars
            Play.command(0); // sell
            Play.until(() -> Config.currentDialog instanceof MessageScreen);
            assertEquals("Bán x3 Thỏi vàng được 3 vàng?", Play.message());
            Play.press(5); // yes
            Play.until(() -> GameContext.getLocalPlayer().gold == 20003);
            assertNull(GameContext.getLocalPlayer().bagItems[0]);
        } finally {
            Play.end();
        }
    }
}
