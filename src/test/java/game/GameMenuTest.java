package game;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_F1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.util.Arrays;
import nro.BossManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class GameMenuTest {
    /** The left soft key opens the game menu; the row labelled label is picked with the fire key. */
    private static MenuScreen pick(String label) {
        Config.primaryMenu = null; // statics outlive a test: no panel of an earlier one stays open
        Config.keyPressed[12] = true;
        Start.frames(5);
        MenuScreen menu = Config.primaryMenu;
        menu.selectedIndex3 = Arrays.asList(menu.optionNames).indexOf(label);
        Config.keyPressed[5] = true;
        Start.frames(5);
        return menu;
    }

    /** F1 (the left soft key) opens the game menu; the down key goes to the row labelled label, Enter picks it. */
    private static MenuScreen hostPick(String label) {
        Config.primaryMenu = null;
        Play.key(KEYCODE_F1);
        Start.frames(20);
        for (int i = Arrays.asList(MenuScreen.optionNames).indexOf(label); i > 0; i--) {
            Play.key(KEYCODE_DPAD_DOWN);
        }
        Play.key(KEYCODE_ENTER);
        return Config.primaryMenu;
    }

    private static String question() {
        return ((AppManager.MessageDialog) Config.currentDialog).message;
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
    public void bossRowOpensTheBossMenuWhoseToggleIsKeptAndWhoseLastItemListsTheBosses() throws Exception {
        Play.inGame(); // the stand-in server announces its boss Kong
        Play.until(() -> BossTracker.getInstance().findBossName("Kong") != null);
        boolean shown = BossManager.showBoss;
        MenuScreen menu = hostPick("Th\u00f4ng B\u00e1o BOSS");
        Play.until(() -> Config.popupMenu.showing);
        Play.key(KEYCODE_ENTER); // its first toggle, the boss notices
        assertEquals(!shown, BossManager.showBoss);
        BossManager.initialized = false; // a new process reads the stored toggles
        BossManager.showBoss = shown;
        Start.frames(2);
        assertEquals(!shown, BossManager.showBoss);
        for (int i = 0; i < 5; i++) {
            Play.key(KEYCODE_DPAD_DOWN);
        }
        Play.key(KEYCODE_ENTER); // "view boss status"
        assertEquals(32, menu.mode);
        Play.key(KEYCODE_ENTER); // Kong, the only boss: its history
        assertEquals(33, menu.mode);
        assertEquals(BossTracker.getInstance().getSightings(menu.bossIndex).size(), menu.itemCount);
        BossManager.showBoss = shown;
        BossManager.saveSettings();
    }

    @Test
    public void discipleRowShowsThePetTheServerSendsAndSendsItsOrder() throws Exception {
        Play.inGame();
        Play.until(() -> GameContext.getLocalPlayer().hasSpecialOption);
        MenuScreen menu = pick(LocalizedText.discipleText);
        Play.until(() -> menu.mode == 21);
        assertEquals(21, menu.mode);
        assertEquals(Play.server.state.getProperty("petBody").split(",").length, menu.itemCount);
        menu.selectedIndex = 1; // the status tab
        menu.selectedIndex3 = 2;
        Config.keyPressed[5] = true;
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
        menu.selectedIndex3 = 0;
        Config.keyPressed[5] = true;
        Start.frames(5);
        assertEquals(24, menu.mode);
        assertEquals(1, ResourceCache.readByte("7"));
    }

    @Test
    public void accountRowOpensItsSubMenuWhoseAutoFunctionRowOpensTheGuideWhoseRowIsAccepted() throws Exception {
        Play.inGame();
        Play.until(() -> Assets.autoEnabled); // the server offers the auto function
        MenuScreen menu = hostPick(LocalizedText.accountText);
        assertEquals(20, menu.mode);
        assertEquals(MenuScreen.systemTabNames.length, menu.itemCount);
        for (int i = 1; i < menu.itemCount; i++) {
            Play.key(KEYCODE_DPAD_DOWN);
        }
        Play.key(KEYCODE_ENTER); // the last row, the auto function
        assertEquals(22, menu.mode);
        Play.key(KEYCODE_ENTER); // its row offers accept and decline
        Play.key(KEYCODE_ENTER);
        Play.until(() -> Play.server.state.containsKey("guideChoice"));
        assertEquals("0", Play.server.state.getProperty("guideChoice"));
    }

    @Test
    public void changeAccountAsksThenEndsOnAnEmptyLoginScreenWithNothingStored() throws Exception {
        Play.inGame();
        hostPick(LocalizedText.selectAccountTextTwo);
        assertEquals(LocalizedText.loseAccountWarningText, question());
        Play.key(KEYCODE_F1); // yes
        Play.until(() -> Config.currentScreen == Config.loginScreen);
        assertSame(Config.loginScreen, Config.currentScreen);
        assertEquals("", Config.loginScreen.usernameField.inputText);
        assertEquals("", Config.loginScreen.passwordField.inputText);
        assertEquals("", ResourceCache.readString("acc") + ResourceCache.readString("pass"));
    }

    @Test
    public void petsFusionForeverAsksAndItsYesReachesTheServer() throws Exception {
        Play.inGame();
        Play.until(() -> GameContext.getLocalPlayer().hasSpecialOption);
        MenuScreen menu = hostPick(LocalizedText.discipleText);
        Play.until(() -> menu.mode == 21);
        Play.key(KEYCODE_DPAD_UP);
        Play.key(KEYCODE_DPAD_RIGHT); // the pet's orders
        for (int i = 0; i < 5; i++) {
            Play.key(KEYCODE_DPAD_DOWN);
        }
        Play.key(KEYCODE_ENTER); // fusion forever
        assertEquals(LocalizedText.fusionWarningText, question());
        Play.key(KEYCODE_F1); // yes
        Play.until(() -> "5".equals(Play.server.state.getProperty("petStatus")));
        assertEquals("5", Play.server.state.getProperty("petStatus"));
        assertEquals(null, Config.currentDialog);
    }
}
