package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Panel lists the stand-in server fills, and the requests their rows send. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class PanelListsTest {
    @After
    public void end() throws Exception {
        Play.end();
    }

    @Test
    public void zoneListShowsZonesAndTheChosenOneMovesThePlayer() throws Exception {
        Play.inGame();
        MenuScreen panel = Assets.panel();
        GameClient.getInstance().sendClose();
        Play.until(() -> panel.visible && panel.mode == 3);
        assertEquals(3, panel.itemCount);
        Play.choose(panel, 2);
        Play.until(() -> BossNameList.zoneId == 2);
        assertEquals(2, BossNameList.zoneId);
        assertFalse(panel.visible);
    }

    @Test
    public void friendsRowOfTheAccountMenuShowsTheServersFriends() throws Exception {
        Play.inGame();
        MenuScreen panel = Assets.panel();
        panel.initTabs();
        panel.openPanel();
        Play.choose(panel, 1);
        Play.until(() -> panel.mode == 11 && panel.friendList.size() > 0);
        assertEquals(2, panel.itemCount);
        Chat first = (Chat) panel.friendList.elementAt(0);
        assertEquals("Krillin", first.character.name);
        assertTrue(first.online);
    }

    @Test
    public void chatWithAFriendTakesTheTypedLineAndLetsGoOfTheKeysOnceSent() throws Exception {
        Play.inGame();
        Play.tap(34, Config.screenHeight - 10); // the game menu
        MenuScreen panel = Config.primaryMenu;
        Play.choose(panel, java.util.Arrays.asList(panel.optionNames).indexOf(LocalizedText.accountText));
        Play.choose(panel, 1); // friends
        Play.until(() -> panel.mode == 11 && panel.friendList.size() > 0);
        Play.choose(panel, 0);
        Play.command(0); // chat
        assertEquals(LocalizedText.chatPlayerText, panel.dialog.title);
        Play.enter(panel.dialog.textField, "hi");
        Play.press(5); // OK: sent
        assertFalse(panel.dialog.visible);
        Start.key(8); // the digit 1 goes to the game, not into the closed prompt
        Start.frames(2);
        assertEquals("hi", panel.dialog.textField.inputText);
    }

    @Test
    public void statRowRaisesTheStatOutOfPotential() throws Exception {
        Play.inGame();
        GameContext me = GameContext.getLocalPlayer();
        Config.mainScreen.accept(3, null);
        MenuScreen panel = Assets.panel();
        panel.selectedIndex = 2;
        panel.resetLayout();
        panel.selectedIndex3 = 0;
        panel.accept(9006, null);
        Play.until(() -> me.baseHp == 130);
        assertEquals(130, me.baseHp);
        assertEquals(4990, me.potential);
    }
}
