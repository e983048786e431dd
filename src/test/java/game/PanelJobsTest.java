package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Panel jobs the stand-in server opens or answers: task, achievements, auto-use, box, shop, buy-many. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class PanelJobsTest {
    @Before
    public void start() throws Exception {
        Play.inGame();
        Config.primaryMenu = null;
        Config.popupMenu.close();
    }

    @After
    public void end() throws Exception {
        Play.end();
        Config.primaryMenu = null;
        Config.popupMenu.close();
        Config.currentDialog = null;
        AutoPlay.autoBuy = false;
        AutoPlay.autoUseOn = false;
    }

    private static GameContext me() {
        return GameContext.getLocalPlayer();
    }

    @Test
    public void taskTabShowsTheServersTask() {
        Play.press(13);
        Play.until(() -> Config.primaryMenu.lineCount > 0);
        assertEquals(1 + 3 + 2, Config.primaryMenu.lineCount); // title, steps, detail lines
    }

    @Test
    public void completedAchievementIsClaimedForItsGems() throws Exception {
        Play.server.showAchievements();
        Play.until(() -> Assets.panel().mode == 9 && Assets.panel().visible);
        Play.press(5);
        Play.until(() -> me().gems == 70);
        assertEquals(70, me().gems);
        assertTrue(me().achievements[0].claimed);
    }

    @Test
    public void autoUseUsesTheItemUntilNoneIsLeft() {
        MenuScreen panel = Assets.panel();
        panel.accept(2020, me().bagItems[0]);
        panel.dialog.textField.setText("0 0.1");
        panel.dialog.confirmAction.perform();
        Play.until(() -> !AutoPlay.autoUseOn);
        assertNull(me().bagItems[0]);
        assertFalse(AutoPlay.autoUseOn);
    }

    @Test
    public void boxItemIsTakenOutIntoTheBag() throws Exception {
        Play.server.openBox();
        Play.until(() -> Assets.panel().mode == 2 && Assets.panel().visible);
        Play.press(8); // row 1: the box's first item
        Play.press(5);
        Play.press(5); // take out
        Play.until(() -> me().bagItems[2] != null);
        assertEquals(190, me().bagItems[2].template.id);
        assertNull(me().boxItems[0]);
    }

    @Test
    public void shopBuysOneAndBuyManyBuysTheRest() throws Exception {
        Play.server.openShop();
        Play.until(() -> Assets.panel().mode == 1 && Assets.panel().visible);
        MenuScreen panel = Assets.panel();
        Font2 beans = me().itemGroups[0][0];
        panel.accept(3000, beans);
        Play.until(() -> me().gold == 19500);
        assertEquals(1, me().bagItems[2].quantity);
        panel.accept(3007, beans);
        panel.dialog.textField.setText("2");
        panel.dialog.confirmAction.perform();
        Play.until(() -> me().gold == 18500);
        assertEquals(3, me().bagItems[2].quantity);
    }
}
