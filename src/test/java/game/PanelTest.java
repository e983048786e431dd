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
    /** In game with the panel opened by a tap on the right soft key ("Character"). */
    private static MenuScreen openPanel() throws Exception {
        Play.inGame();
        Play.tap(Config.screenWidth - 34, Config.screenHeight - 10);
        return Config.primaryMenu;
    }

    /** A tap on row of the panel's list; the row is dispatched when the tap's delay has run out. */
    private static void tapRow(MenuScreen panel, int row) {
        Play.tap(panel.originX + panel.panelWidth / 2, panel.originY + row * panel.rowHeight - panel.scrollY + panel.rowHeight / 2);
        Play.until(() -> panel.performDelay == 0);
    }

    /** The panel open on the bag tab (a tap on the tab), with the given row tapped. */
    private static MenuScreen bagRow(int row) throws Exception {
        MenuScreen panel = openPanel();
        Play.tab(panel, 1);
        tapRow(panel, row);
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
    public void bagItemUseAndTakingOffAWornItemAreAnsweredByTheServer() throws Exception {
        MenuScreen panel = bagRow(4); // the bag's first item
        try {
            Play.command(0); // Use
            Play.until(() -> GameContext.getLocalPlayer().bagItems[0].quantity == 2);
            assertEquals(2, GameContext.getLocalPlayer().bagItems[0].quantity);
            tapRow(panel, 1); // the first worn item
            Play.command(0); // Unequip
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
            assertEquals("Áo vải 3 lỗ", Dialog.stripStyle(panel.infoDialog.lines[0]));
            assertEquals("Giáp +2", Dialog.stripStyle(panel.infoDialog.lines[1]));
        } finally {
            Play.end();
        }
    }

    @Test
    public void gemConsignmentSendsTheEnteredPriceAndTheListedItemCanBeCancelled() throws Exception {
        MenuScreen panel = bagRow(5);
        try {
            Play.press(13); // closes the item's popup; its consignment entry is "consign for gems"
            panel.accept(10013, panel.selectedItem);
            Play.enter(panel.dialog.textField, "250");
            Play.press(5); // OK
            Play.press(5); // yes
            Play.until(() -> Play.server.state.getProperty("consigned") != null);
            assertEquals("14:1:250:1", Play.server.state.getProperty("consigned"));
            // the server's list opens the listed-items view; the item on sale offers cancel
            Play.until(() -> panel.mode == 17 && GameContext.getLocalPlayer().itemGroups[4].length == 1);
            assertEquals(250, GameContext.getLocalPlayer().itemGroups[4][0].gemPrice);
            tapRow(panel, 0);
            Play.command(0); // cancel
            Play.until(() -> GameContext.getLocalPlayer().itemGroups[4].length == 0);
            assertEquals(0, GameContext.getLocalPlayer().itemGroups[4].length);
            assertNull(Play.server.state.getProperty("consigned"));
        } finally {
            Play.end();
        }
    }
}
