package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.util.Arrays;
import nro.BossManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Panel jobs the stand-in server's NPCs open or the server answers: task, quick slots, achievements, auto-use, box, shop, buy-many. */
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

    /** The shop, opened by Ông Gôhan's first option. */
    private static MenuScreen shop() {
        MenuScreen panel = Play.tapNpc(0);
        Play.tapRow(panel, 0);
        Play.until(() -> panel.visible && panel.mode == 1);
        return panel;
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
        MenuScreen panel = Config.primaryMenu;
        Play.tab(panel, 2);
        assertEquals(2, panel.selectedIndex);
        assertEquals(6 + 2, panel.itemCount); // six stat rows, then the class's two skills
        Play.choose(panel, 6); // the learned skill at level 1 of 2: upgrade or view
        assertEquals(9002, ((ActionHandler) Config.popupMenu.commands.elementAt(0)).actionId);
        Play.press(13); // closes the popup
        Play.choose(panel, 7); // the skill not learned: learn its first level
        assertEquals(9004, ((ActionHandler) Config.popupMenu.commands.elementAt(0)).actionId);
        Play.command(0);
        assertTrue(String.join(" ", ((MessageScreen) Config.currentDialog).messages).contains("20000"));
        Play.press(12); // the message's Close
        Play.choose(panel, 0); // HP: +20 for 1120 potential
        Play.press(5); // yes
        Play.until(() -> me().baseHp == 140);
        assertEquals(140, me().baseHp);
    }

    @Test
    public void skillPutOnEveryQuickSlotIsPickedByATapOnItsSlotAndItsKeyWhileTheSoftKeysOpenTheirViews() {
        Play.press(13);
        MenuScreen panel = Config.primaryMenu;
        Play.tab(panel, 2);
        for (int i = 0; i < 10; i++) {
            Play.choose(panel, 6); // the learned skill: upgrade or add a shortcut
            Play.command(1);
            Play.command(i); // place i + 1
        }
        Skill skill = me().getSkill(me().classInfo.skillTemplates[0]);
        assertSame(skill, Assets.onScreenSkills[1]);
        Play.press(13);
        Play.until(() -> !panel.visible);
        for (int i = 0; i < 10; i++) {
            Assets.selectedSkill = null;
            Play.tap(Assets.slotBaseX + Assets.slotOffsetsX[i] + 16, Assets.slotOffsetsY[i] + 16);
            assertSame(skill, Assets.selectedSkill);
        }
        Assets.selectedSkill = null;
        for (int x : new int[] {34, Config.screenWidth - 34}) { // the game menu, bottom left, and the panel, bottom right
            Play.tap(x, Config.screenHeight - 10);
            Play.until(() -> panel.visible);
            assertTrue(panel.visible);
            Play.press(13);
            Play.until(() -> !panel.visible);
        }
        assertNull(Assets.selectedSkill);
        Play.press(2); // the second quick slot's key
        assertSame(skill, Assets.selectedSkill);
        assertFalse(Config.keyPressed[2]); // the slot used the press up, so it acts once
    }

    @Test
    public void playerKnockedOutIsOfferedTheDeathOptionsAtOnceARevivalWithoutGemsIsRefusedAndHomeRevivesThere() throws Exception {
        Play.server.state.setProperty("gems", "0"); // the server's count, which the client has not heard of
        Play.until(() -> !BossManager.nearbyMarkers.isEmpty()); // Kong in the boss overlay's nearby list
        BossManager.ClickArea kong = BossManager.nearbyMarkers.get(0);
        Play.tap(kong.left + 2, kong.top + 2); // moves the player to Kong, whose missile knocks it out
        Play.until(() -> me().isDead);
        assertEquals(LocalizedText.deathOptionsText[0], ((ActionHandler) Config.mainScreen.middleSlot).caption);
        Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // it: wait, return home, revive now
        Play.command(2);
        Play.until(() -> Config.currentDialog instanceof MessageScreen);
        assertTrue(Play.message().startsWith("Không đủ ngọc"));
        Play.press(12); // the message's Close
        assertTrue(me().isDead);
        Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // the option stayed
        Play.command(1); // return home
        Play.until(() -> !me().isDead);
        assertEquals(120, me().posX);
        assertNull(Config.mainScreen.middleSlot);
    }

    @Test
    public void completedAchievementIsClaimedForItsGems() throws Exception {
        MenuScreen panel = Play.tapNpc(1);
        Play.tapRow(panel, 1); // achievements
        Play.until(() -> panel.mode == 9 && panel.visible);
        Play.tap(panel.originX + panel.panelWidth - 20, panel.originY + panel.rowHeight / 2 - panel.scrollY); // the first one's claim, at its row's right end
        Play.until(() -> me().gems == 70 && me().achievements[0].claimed); // the gems, then the list
        assertEquals(70, me().gems);
        assertTrue(me().achievements[0].claimed);
    }

    @Test
    public void autoUseUsesTheItemUntilNoneIsLeft() {
        Play.press(13);
        MenuScreen panel = Config.primaryMenu;
        Play.tab(panel, 1);
        Play.choose(panel, 4); // the bag's first item
        Play.command(1); // auto-use
        Play.enter(panel.dialog.textField, "0 0.1");
        Play.press(5); // OK
        Play.until(() -> !AutoPlay.autoUseOn);
        assertNull(me().bagItems[0]);
        assertFalse(AutoPlay.autoUseOn);
    }

    @Test
    public void boxItemIsTakenOutIntoTheBag() throws Exception {
        MenuScreen panel = Play.tapNpc(0);
        Play.tapRow(panel, 1); // the box
        Play.until(() -> panel.mode == 2 && panel.visible);
        Play.tapRow(panel, 1); // the box's first item
        Play.command(0); // take out
        Play.until(() -> me().bagItems[2] != null);
        assertEquals(190, me().bagItems[2].template.id);
        assertNull(me().boxItems[0]);
    }

    @Test
    public void onAWideScreenOnlyThePanelThatHasTheFocusTakesTheArrowsAndTheRightSoftKeyClosesBoth() {
        Start.graphics.onSurfaceChanged(Start.gl, 800, 300); // the device turned wide: the bag opens beside the box
        Start.frames(1);
        MenuScreen box = Play.tapNpc(0);
        Play.tapRow(box, 1); // the box
        Play.until(() -> Config.secondaryMenu != null && Config.secondaryMenu.visible);
        MenuScreen bag = Config.secondaryMenu;
        Play.press(6); // right, at the box's last tab: the focus goes to the bag
        assertTrue(Config.focusRight);
        Play.press(8);
        Play.press(8);
        assertEquals(-1, box.selectedRow);
        assertEquals(1, bag.selectedRow);
        Play.press(2);
        Play.press(4); // left, at the bag's start: the focus goes back
        assertFalse(Config.focusRight);
        Play.press(8);
        assertEquals(1, box.selectedRow);
        assertEquals(0, bag.selectedRow);
        Play.press(2);
        Play.press(6); // up and right: the focus on the bag again
        assertTrue(Config.focusRight);
        Play.press(13);
        Play.until(() -> !box.visible);
        assertFalse(box.visible);
        assertNull(Config.secondaryMenu);
    }

    @Test
    public void shopBuysOneAndBuyManyBuysTheRest() throws Exception {
        MenuScreen panel = shop();
        Play.tapRow(panel, 0); // beans
        Play.command(0); // buy
        Play.until(() -> me().gold == 19500);
        assertEquals(1, me().bagItems[2].quantity);
        Play.tapRow(panel, 0);
        Play.command(1); // buy many
        Play.enter(panel.dialog.textField, "2");
        Play.press(5); // OK
        Play.until(() -> me().gold == 18500);
        assertEquals(3, me().bagItems[2].quantity);
    }

    @Test
    public void aGemPurchaseWithoutTheGemsIsRefusedWithAMessage() throws Exception {
        Play.server.state.setProperty("gems", "2"); // the server's count, which the client has not heard of
        MenuScreen panel = shop();
        Play.tapRow(panel, 1); // a ruby for 5 gems
        Play.command(0);
        Play.until(() -> Config.currentDialog instanceof MessageScreen);
        assertEquals("Không đủ ngọc", Play.message());
    }
}
