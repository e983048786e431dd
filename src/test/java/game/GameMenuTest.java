package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import java.util.Arrays;
import nro.BossManager;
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

    /** The message box's question, its lines joined. */
    private static String question() {
        return String.join(" ", ((MessageScreen) Config.currentDialog).messages);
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
        assertEquals(MenuScreen.optionLabels.length, menu.itemCount);
    }

    @Test
    public void bossRowOpensTheBossMenuWhoseToggleIsKeptAndWhoseLastItemListsTheBosses() throws Exception {
        Play.inGame(); // the stand-in server announces its boss Kong
        Play.until(() -> BossTracker.getInstance().findBossName("Kong") != null);
        boolean shown = BossManager.showBoss;
        MenuScreen menu = pick("Th\u00f4ng B\u00e1o BOSS");
        Play.command(0); // the boss notices' toggle; the menu comes back
        assertEquals(!shown, BossManager.showBoss);
        BossManager.initialized = false; // a new process reads the stored toggles
        BossManager.showBoss = shown;
        Play.until(() -> BossManager.initialized);
        assertEquals(!shown, BossManager.showBoss);
        Play.command(5); // view boss status
        assertEquals(32, menu.mode);
        Play.choose(menu, BossTracker.getInstance().bossNames.indexOf("Kong"));
        assertEquals(33, menu.mode);
        assertEquals(BossTracker.getInstance().getSightings(menu.bossIndex).size(), menu.itemCount);
        assertEquals("Làng Aru", BossTracker.getInstance().getSightings(menu.bossIndex).get(0).getLocation());
        Play.press(13); // back: one step, to the boss list
        assertEquals(32, menu.mode);
        assertTrue(menu.visible);
        BossManager.showBoss = shown;
        BossManager.saveSettings();
    }

    @Test
    public void worldChatSendsItsLineAndClosesAndOpensEmptyAgainWhereAnEmptyOkSendsNothing() throws Exception {
        Play.inGame();
        MenuScreen menu = pick(LocalizedText.worldChatText);
        Play.enter(menu.dialog.textField, "xin chao");
        Play.press(5); // OK
        assertFalse(menu.dialog.visible);
        assertFalse(menu.visible);
        Play.until(() -> Assets.notifier.lines.contains("xin chao")); // the server's echo
        assertTrue(Assets.notifier.lines.contains("xin chao"));
        menu = Play.menuRow(LocalizedText.worldChatText); // the same panel and prompt again
        assertEquals("", menu.dialog.textField.inputText);
        Play.press(5); // Done: the device's box hands over nothing
        Play.press(5); // OK: the prompt closes and sends nothing
        assertFalse(menu.dialog.visible);
        menu = Play.menuRow(LocalizedText.worldChatText);
        Play.enter(menu.dialog.textField, "lai");
        Play.press(5);
        Play.until(() -> Assets.notifier.lines.contains("lai"));
        assertEquals("40", Play.server.state.getProperty("gems")); // 5 gems for each of the two lines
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
    public void rankingOfTheNpcListsItsRowsOnPagesForwardAndBackAndAChallengeReachesEach() throws Exception {
        Play.inGame();
        MenuScreen menu = Play.tapNpc(1);
        Play.tapRow(menu, 2); // Quy Lão Kame's rankings
        Play.until(() -> menu.mode == 15 && menu.visible);
        assertEquals(Play.server.state.getProperty("top").split(",").length, menu.itemCount);
        Play.tapRow(menu, menu.itemCount - 1); // the list dragged forward to its last page
        assertTrue(menu.scrollY > menu.viewHeight / 2);
        Play.command(0); // challenge
        Play.until(() -> Play.server.state.containsKey("rankChallenge"));
        assertEquals("107", Play.server.state.getProperty("rankChallenge"));
        Play.tapRow(menu, 0); // and back to the first
        Play.command(0);
        Play.until(() -> "201".equals(Play.server.state.getProperty("rankChallenge")));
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
    public void accountRowOpensItsSubMenuWhoseAutoFunctionRowOpensTheGuideWhoseRowIsAccepted() throws Exception {
        Play.inGame();
        Play.until(() -> Assets.autoEnabled); // the server offers the auto function
        MenuScreen menu = pick(LocalizedText.accountText);
        assertEquals(20, menu.mode);
        assertEquals(MenuScreen.systemTabNames.length, menu.itemCount);
        Play.choose(menu, menu.itemCount - 1); // the auto function
        assertEquals(22, menu.mode);
        Play.choose(menu, 0); // its row offers accept and decline
        Play.command(0);
        Play.until(() -> Play.server.state.containsKey("guideChoice"));
        assertEquals("0", Play.server.state.getProperty("guideChoice"));
    }

    @Test
    public void aWindowOpenedFromTheGameMenuGoesBackToItAndTheCharacterViewKeepsItsOwnTab() throws Exception {
        Play.inGame();
        MenuScreen menu = pick(LocalizedText.accountText);
        Play.press(13); // back
        Play.until(() -> menu.mode == 0);
        assertEquals(4, menu.selectedIndex); // the game menu, with its own rows
        assertEquals(menu.optionNames.length, menu.itemCount);
        Play.press(13);
        Play.until(() -> !menu.visible);
        Play.press(13); // the right soft key: the Character view
        Play.until(() -> menu.visible);
        assertEquals(0, menu.selectedIndex);
        Play.press(13);
        Play.until(() -> !menu.visible);
        Play.press(12); // the game menu, and the Skill tab chosen in its panel
        Play.until(() -> menu.visible);
        Play.tab(menu, 2);
        Play.until(() -> menu.selectedIndex == 2);
        Play.press(13);
        Play.until(() -> !menu.visible);
        Play.press(13); // the right soft key: the tab chosen last
        Play.until(() -> menu.visible);
        assertEquals(2, menu.selectedIndex);
    }

    @Test
    public void changeAccountAsksThenEndsOnAnEmptyLoginScreenWithNothingStored() throws Exception {
        Play.inGame();
        pick(LocalizedText.selectAccountTextTwo);
        assertEquals(LocalizedText.loseAccountWarningText, question());
        Play.press(5); // yes, the box's OK
        Play.until(() -> Config.currentScreen == Config.loginScreen);
        assertSame(Config.loginScreen, Config.currentScreen);
        assertEquals("", Config.loginScreen.usernameField.inputText + Config.loginScreen.passwordField.inputText);
        assertFalse(Config.loginScreen.autoLogin);
        assertEquals("", ResourceCache.readString("acc") + ResourceCache.readString("pass"));
    }

    @Test
    public void aClanOfLevelTwoIsOfferedTheFlagChangeWhoseListSendsTheChosenFlag() throws Exception {
        Play.inGame();
        Play.press(13);
        MenuScreen panel = Config.primaryMenu;
        Play.tab(panel, 3); // the clan tab: create one
        Play.choose(panel, 0);
        Play.enter(panel.dialog.textField, "Rong");
        Play.press(5);
        Play.press(12); // with the first icon
        Play.until(() -> GameContext.getLocalPlayer().clan != null);
        assertEquals(2, GameContext.getLocalPlayer().clan.level); // the stand-in's clanLevel
        Play.press(13);
        Play.until(() -> !panel.visible);
        MenuScreen menu = Play.menuRow(LocalizedText.changeFlagText); // in the game menu
        Play.until(() -> menu.mode == 18 && menu.visible);
        assertEquals(2, menu.itemCount);
        Play.tapRow(menu, 1);
        Play.until(() -> "14".equals(Play.server.state.getProperty("flag")));
        assertEquals("14", Play.server.state.getProperty("flag"));
    }

    @Test
    public void petsFusionForeverAsksAndItsYesReachesTheServer() throws Exception {
        Play.inGame();
        Play.until(() -> GameContext.getLocalPlayer().hasSpecialOption);
        MenuScreen menu = pick(LocalizedText.discipleText);
        Play.until(() -> menu.mode == 21);
        Play.tab(menu, 1); // the pet's orders
        Play.choose(menu, 5); // fusion forever
        assertEquals(LocalizedText.fusionWarningText, question());
        Play.press(5); // yes, the box's OK
        Play.until(() -> "5".equals(Play.server.state.getProperty("petStatus")));
        assertEquals("5", Play.server.state.getProperty("petStatus"));
        assertEquals(null, Config.currentDialog);
    }

    @Test
    public void collectionBookListsTheServersEntriesAndWhoToChooseIsAnswered() throws Exception {
        Play.inGame();
        ChatManager.messages = null; // statics outlive a test: the book is asked for while it has no entries
        MenuScreen menu = Play.menuRow(LocalizedText.collectionBookText);
        Play.until(() -> menu.visible && menu.infoDialog != null); // the entries, come after the book opened
        assertEquals(3, ChatManager.messages.size());
        assertTrue(String.join("|", menu.infoDialog.lines).contains("Thẻ Goku|Thẻ Vegeta|Thẻ Piccolo"));
        Play.tapRow(menu, Arrays.asList(menu.optionNames).indexOf(LocalizedText.whoToChooseText));
        Play.until(() -> menu.visible && menu.mode == 10); // the mini game's picks
        assertEquals(3, menu.itemCount);
        Play.tapRow(menu, 1);
        Play.until(() -> GameContext.getLocalPlayer().gems == 51 && Config.currentDialog != null); // the gem, then the server's message
        assertTrue(Play.message().startsWith("Chúc mừng"));
    }

    @Test
    public void thePetsWornItemIsTakenOffIntoTheBag() throws Exception {
        Play.inGame();
        Play.until(() -> GameContext.getLocalPlayer().hasSpecialOption);
        MenuScreen menu = Play.menuRow(LocalizedText.discipleText);
        Play.until(() -> menu.mode == 21 && menu.visible);
        Play.tapRow(menu, 0); // the pet's first worn item
        Play.command(0); // take it off
        Play.until(() -> GameContext.getLocalPlayer().bagItems[2] != null); // the bag comes after the pet's body
        assertEquals(0, GameContext.getLocalPlayer().bagItems[2].template.id);
        assertNull(GameContext.getPet().bodyItems[0]);
    }
}
