package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        MenuScreen panel = Play.menuRow(LocalizedText.changeZoneText);
        Play.until(() -> panel.visible && panel.mode == 3);
        assertEquals(3, panel.itemCount);
        Play.choose(panel, 2);
        Play.until(() -> BossNameList.zoneId == 2);
        assertEquals(2, BossNameList.zoneId);
        assertFalse(panel.visible);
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
    public void statRowsShowWhatAPointAddsAndTheServerTakesItsCost() throws Exception {
        Play.inGame();
        GameContext me = GameContext.getLocalPlayer();
        Play.press(13);
        MenuScreen panel = Assets.panel();
        Play.until(() -> panel.visible);
        Play.tab(panel, 2); // six stat rows, then the skills
        Play.tapRow(panel, 0); // HP
        Play.until(() -> Config.currentDialog != null);
        assertTrue(Play.message().contains(LocalizedText.potentialToAddText + 20));
        Play.press(5); // yes: one point for 120 + 1000 potential
        Play.until(() -> me.baseHp == 140);
        assertEquals(5000 - 1120, me.potential);
        Play.tapRow(panel, 5); // the extra stats
        Play.until(() -> Config.currentDialog instanceof MessageScreen);
        assertTrue(Play.message().startsWith("Chí mạng: 5%"));
    }

    /** The game menu's account row, then its row of the list. */
    private static MenuScreen accountRow(int row) {
        MenuScreen menu = Play.menuRow(LocalizedText.accountText);
        Play.until(() -> menu.mode == 20);
        Play.tapRow(menu, row);
        return menu;
    }

    @Test
    public void aFriendsRowChatsGoesToTheFriendAndStrikesItOffAndTheChatLogListsTheLine() throws Exception {
        Play.inGame();
        MenuScreen panel = accountRow(1); // friends
        Play.until(() -> panel.mode == 11 && panel.friendList.size() == 2);
        assertEquals(2, panel.itemCount);
        assertEquals("Krillin", ((Chat) panel.friendList.elementAt(0)).character.name);
        assertTrue(((Chat) panel.friendList.elementAt(0)).online);
        Play.tapRow(panel, 0); // Krillin
        Play.command(0); // chat
        Play.enter(panel.dialog.textField, "chao");
        Play.press(5); // send
        Play.until(() -> panel.chatLog.size() == 2); // Nappa's line of the login, then this one
        Play.tapRow(panel, 0);
        Play.command(2); // go to Krillin
        Play.until(() -> GameContext.getLocalPlayer().posX == 200);
        assertEquals(1, BossNameList.mapId);
        Play.until(() -> Assets.npcs.size() == 1); // map 1's NPC
        Play.tapRow(panel, 0);
        Play.command(1); // strike him off
        Play.until(() -> panel.friendList.size() == 1);
        assertEquals("Yamcha", ((Chat) panel.friendList.elementAt(0)).character.name);

        Play.press(13); // back to the account list
        Play.until(() -> panel.mode == 20);
        Play.tapRow(panel, 3); // the chat log
        Play.until(() -> panel.mode == 8);
        assertEquals(1 + 2, panel.itemCount);
        assertEquals("|5|chao", ((Chat) panel.chatLog.elementAt(0)).message);
        Play.tapRow(panel, 1); // the line, under the world chat row: a reply to it
        Play.command(0);
        assertEquals("", panel.dialog.textField.inputText); // not the line sent to Krillin
        Play.enter(panel.dialog.textField, "lai");
        Play.press(5);
        Start.frames(5);
        assertEquals("101:chao", Play.server.state.getProperty("lastChat")); // the line was the player's own: no one to answer
    }

    @Test
    public void theChatLogHoldsALineThatAnotherPlayerWroteAndItsReplyGoesToHim() throws Exception {
        Play.inGame();
        MenuScreen panel = accountRow(3); // the chat log
        Play.until(() -> panel.mode == 8);
        assertEquals("Nappa", ((Chat) panel.chatLog.elementAt(0)).character.name);
        Play.tapRow(panel, 1); // his line, under the world chat row
        Play.command(0); // reply
        Play.enter(panel.dialog.textField, "chao");
        Play.press(5);
        Play.until(() -> Play.server.state.containsKey("lastChat"));
        assertEquals("202:chao", Play.server.state.getProperty("lastChat"));
    }

    @Test
    public void aFriendWithoutAvatarHasHisRowAndPreviewDrawnFromTheServersParts() throws Exception {
        Play.inGame();
        MenuScreen panel = accountRow(1); // friends
        Play.until(() -> panel.mode == 11 && panel.friendList.size() == 2);
        Play.tapRow(panel, 1); // Yamcha
        Start.frames(5);
        assertNotNull(panel.activeSelection);
        assertEquals(33, Assets.partGroups[1].FRAME_DATA[0].imageId);
    }

    @Test
    public void anEnemysRowTakesRevengeAndStrikesItOff() throws Exception {
        Play.inGame();
        MenuScreen panel = accountRow(2); // enemies
        Play.until(() -> panel.visible && panel.enemyList.size() == 1);
        Play.tapRow(panel, 0); // Raditz
        Play.command(0); // revenge: go where he is
        Play.until(() -> BossNameList.mapId == 2);
        assertEquals(260, GameContext.getLocalPlayer().posX);
        accountRow(2);
        Play.until(() -> panel.visible && panel.enemyList.size() == 1);
        Play.tapRow(panel, 0);
        Play.command(1); // strike him off
        Play.until(() -> panel.enemyList.size() == 0);
        assertEquals(0, panel.enemyList.size());
    }
}
