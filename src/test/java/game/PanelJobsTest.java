package game;

import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_F2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.util.Arrays;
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
    }

    @After
    public void end() throws Exception {
        Play.end();
        AutoPlay.autoBuy = false;
        AutoPlay.autoUseOn = false;
        Arrays.fill(Assets.onScreenSkills, null);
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
    public void skillTabListsTheServersSkillsOffersTheirStepsAndAStatPointIsSpent() {
        Play.press(13);
        Play.press(6);
        Play.press(2); // up off the bag's first row, so key 6 changes the tab
        Play.press(6);
        MenuScreen panel = Config.primaryMenu;
        assertEquals(2, panel.selectedIndex);
        assertEquals(6 + 2, panel.itemCount); // six stat rows, then the class's two skills
        Play.choose(panel, 6); // the learned skill at level 1 of 2: upgrade or view
        assertEquals(9002, ((ActionHandler) Config.popupMenu.commands.elementAt(0)).actionId);
        Config.popupMenu.close();
        Play.choose(panel, 7); // the skill not learned: learn its first level
        ActionHandler learn = (ActionHandler) Config.popupMenu.commands.elementAt(0);
        assertEquals(9004, learn.actionId);
        panel.accept(learn.actionId, learn.argument);
        assertTrue(((AppManager.MessageDialog) Config.currentDialog).message.contains("20000"));
        Config.currentDialog = null;
        Play.choose(panel, 0); // HP: +1 for 1120 potential
        panel.accept(9000, null);
        Play.until(() -> me().baseHp == 121);
        assertEquals(121, me().baseHp);
    }

    @Test
    public void skillPutOnAQuickSlotShowsOnTheHudAndItsKeyPicksIt() {
        Play.key(KEYCODE_F2); // the panel: task, bag, then skills
        Play.key(KEYCODE_DPAD_RIGHT);
        Play.key(KEYCODE_DPAD_UP);
        Play.key(KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 6; i++) {
            Play.key(KEYCODE_DPAD_DOWN);
        }
        Play.key(KEYCODE_ENTER); // the learned skill: upgrade or add a shortcut
        Play.key(KEYCODE_DPAD_DOWN);
        Play.key(KEYCODE_ENTER);
        Play.key(KEYCODE_ENTER); // the first place
        Skill skill = me().getSkill(me().classInfo.skillTemplates[0]);
        assertSame(skill, Assets.onScreenSkills[0]);
        Play.key(KEYCODE_F2);
        Play.until(() -> !Config.primaryMenu.visible);
        Play.key(KEYCODE_1); // the first quick slot's key
        assertSame(skill, Assets.selectedSkill);
    }

    @Test
    public void deadPlayersDeathOptionOffersReviveWhichTheServerAnswers() throws Exception {
        Play.server.die();
        Play.until(() -> me().isDead);
        Play.key(KEYCODE_F2);
        Start.frames(20);
        Play.key(KEYCODE_F2); // closing the panel gives the game screen the death option
        assertEquals(LocalizedText.deathOptionsText[0], ((ActionHandler) Config.mainScreen.middleSlot).caption);
        Play.until(() -> !Config.primaryMenu.visible);
        Play.key(KEYCODE_ENTER); // wait, return home, revive now
        Play.key(KEYCODE_DPAD_DOWN);
        Play.key(KEYCODE_DPAD_DOWN);
        Play.key(KEYCODE_ENTER);
        Play.until(() -> !me().isDead);
        assertFalse(me().isDead);
        assertEquals(49, me().gems);
        assertNull(Config.mainScreen.middleSlot);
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
