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
