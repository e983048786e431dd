package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class GameMenuTest {
    /** A tap on the left soft key opens the game menu; the row labelled label is tapped. */
    private static MenuScreen pick(String label) {
        Config.primaryMenu = null; // statics outlive a test: no panel of an earlier one stays open
        Play.tap(34, Config.screenHeight - 10);
        MenuScreen menu = Config.primaryMenu;
        Play.choose(menu, Arrays.asList(menu.optionNames).indexOf(label));
        return menu;
    }

    @After
    public void end() throws Exception {
        Play.end();
    }

    @Test
    public void optionRowOpensTheSettingsList() throws Exception {
        Play.inGame();
        MenuScreen menu = pick(LocalizedText.optionText);
        assertEquals(19, menu.mode);
        assertEquals(MenuScreen.bossList.length, menu.itemCount);
    }

    @Test
    public void bossRowListsTheBossAnnouncedInChatAndItsHistory() throws Exception {
        Play.inGame();
        GameClient.getInstance().sendWorldChat("Boss Kong xuất hiện tại Làng Aru");
        Play.until(() -> BossTracker.getInstance().findBossName("Kong") != null);
        MenuScreen menu = pick("Th\u00f4ng B\u00e1o BOSS");
        assertEquals(32, menu.mode);
        Play.choose(menu, BossTracker.getInstance().bossNames.indexOf("Kong"));
        assertEquals(33, menu.mode);
        assertEquals(BossTracker.getInstance().getSightings(menu.bossIndex).size(), menu.itemCount);
        Play.press(13); // back: one step, to the boss list
        assertEquals(32, menu.mode);
        assertTrue(menu.visible);
    }

    @Test
    public void worldChatSendsItsLineAndCloses() throws Exception {
        Play.inGame();
        MenuScreen menu = pick(LocalizedText.worldChatText);
        Play.enter(menu.dialog.textField, "xin chao");
        Play.press(5); // OK
        assertFalse(menu.dialog.visible);
        assertFalse(menu.visible);
        Play.until(() -> Assets.notifier.lines.contains("xin chao")); // the server's echo
        assertTrue(Assets.notifier.lines.contains("xin chao"));
    }

    @Test
    public void discipleRowShowsThePetTheServerSendsAndSendsItsOrder() throws Exception {
        Play.inGame();
        Play.until(() -> GameContext.getLocalPlayer().hasSpecialOption);
        MenuScreen menu = pick(LocalizedText.discipleText);
        Play.until(() -> menu.mode == 21);
        assertEquals(21, menu.mode);
        assertEquals(Play.server.state.getProperty("petBody").split(",").length, menu.itemCount);
        Play.tab(menu, 1); // the status tab
        Play.choose(menu, 2);
        Play.until(() -> "2".equals(Play.server.state.getProperty("petStatus")));
        assertEquals("2", Play.server.state.getProperty("petStatus"));
    }

    @Test
    public void rankingFromTheServerListsItsRowsAndAChallengeReachesIt() throws Exception {
        Play.inGame();
        Config.primaryMenu = null;
        Play.server.showRankings("Top");
        Play.until(() -> Config.primaryMenu != null && Config.primaryMenu.mode == 15);
        MenuScreen menu = Config.primaryMenu;
        assertEquals(Play.server.state.getProperty("top").split(",").length, menu.itemCount);
        menu.accept(9999, menu.rankList.elementAt(0)); // the row popup's challenge command
        Play.until(() -> Play.server.state.containsKey("rankChallenge"));
        assertEquals("201", Play.server.state.getProperty("rankChallenge"));
    }

    @Test
    public void notificationRowListsTheServersNoticesAndOpensOne() throws Exception {
        Play.inGame();
        MenuScreen menu = pick(LocalizedText.notificationText);
        assertEquals(23, menu.mode);
        assertEquals(Play.server.state.getProperty("notices").split(",").length, menu.itemCount);
        Play.choose(menu, 0);
        assertEquals(24, menu.mode);
        assertEquals(1, ResourceCache.readByte("7"));
    }

    @Test
    public void accountRowOpensItsSubMenuAndSelectAccountTheLoginScreen() throws Exception {
        Play.inGame();
        MenuScreen menu = pick(LocalizedText.accountText);
        assertEquals(20, menu.mode);
        assertEquals(LocalizedText.inventoryPasswordText, MenuScreen.systemTabNames[0]);
        assertEquals(MenuScreen.systemTabNames.length, menu.itemCount);
        pick(LocalizedText.selectAccountTextTwo);
        assertSame(Config.loginScreen, Config.currentScreen);
    }
}
