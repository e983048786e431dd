package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Combine, trade, clan, world chat, world map, flags and NPC options, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class PanelDealsTest {
    @After
    public void end() throws Exception {
        Play.end();
    }

    /** The game menu's row labelled label, tapped; a label the menu lacks is put in as a row. */
    private static MenuScreen menuRow(String label) {
        Config.primaryMenu = null;
        Play.tap(34, Config.screenHeight - 10); // the left soft key
        MenuScreen menu = Config.primaryMenu;
        if (!Arrays.asList(menu.optionNames).contains(label)) {
            menu.optionNames = new String[] {label, ""};
        }
        Play.choose(menu, Arrays.asList(menu.optionNames).indexOf(label));
        return menu;
    }

    private static Font2[] bag() {
        return GameContext.getLocalPlayer().bagItems;
    }

    @Test
    public void friendRowDrawsThePreviewFromTheServersParts() throws Exception {
        Play.inGame();
        MenuScreen panel = Assets.panel();
        panel.initTabs();
        panel.openPanel();
        Play.choose(panel, 1);
        Play.until(() -> panel.mode == 11 && panel.friendList.size() > 0);
        ((Chat) panel.friendList.elementAt(0)).character.avatarIcon = -1;
        Play.choose(panel, 0);
        Start.frames(5);
        assertNotNull(panel.activeSelection);
        assertEquals(33, Assets.partGroups[1].FRAME_DATA[0].imageId);
    }

    @Test
    public void combineUsesTheQueuedItemsAndPlaysTheResult() throws Exception {
        Play.inGame();
        Play.server.openCombine();
        MenuScreen panel = Assets.panel();
        Play.until(() -> panel.visible && panel.mode == 12);
        panel.accept(6000, bag()[0]);
        panel.accept(6000, bag()[1]);
        panel.selectedIndex = 0;
        panel.resetListView();
        Play.choose(panel, 2);
        Play.until(() -> bag()[1] != null && bag()[1].template.id == 190);
        assertEquals(2, bag()[0].quantity);
        assertEquals(190, bag()[1].template.id);
        Start.frames(5);
        assertEquals(0, panel.combineState);
        // The result plays its effect (21), the sheet's frames one a tick.
        int[] frame = {0};
        Play.until(() -> {
            for (Object effect : Sprite.effects) {
                if (effect instanceof EffectPlayer && EffectPlayer.sheets.get(21) != null && ((EffectPlayer) effect).sheet == EffectPlayer.sheets.get(21)) {
                    frame[0] = Math.max(frame[0], ((EffectPlayer) effect).frame);
                }
            }
            return frame[0] > 1;
        });
        assertEquals(8, EffectPlayer.sheets.get(21).frameCount);
        assertTrue(frame[0] > 1);
    }

    @Test
    public void tradeWithTheInvitingPlayerSwapsTheLockedOffers() throws Exception {
        Play.inGame();
        Play.server.inviteTrade();
        Play.until(() -> Config.currentDialog != null);
        Play.press(5); // yes
        MenuScreen panel = Assets.panel();
        Play.until(() -> panel.mode == 13 && panel.tradePartnerMoney == 500);
        assertEquals(1, panel.partnerItems.size());
        panel.accept(7000, bag()[1]);
        panel.selectedIndex = 1;
        panel.initMainTabs(true);
        Play.choose(panel, panel.itemCount - 2); // lock
        Play.until(() -> panel.tradePartnerLocked);
        Play.choose(panel, panel.itemCount - 1); // accept
        Play.press(5); // yes
        Play.until(() -> GameContext.getLocalPlayer().gold == 20500);
        assertEquals(20500, GameContext.getLocalPlayer().gold);
        assertEquals(190, bag()[1].template.id);
    }

    @Test
    public void createdClanTakesTheChosenIcon() throws Exception {
        Play.inGame();
        Config.mainScreen.accept(3, null);
        MenuScreen panel = Assets.panel();
        panel.resetLayout();
        panel.selectedIndex = 3; // the clan tab, as its tab key picks it
        panel.initSelection();
        panel.cursorOffset = 0;
        Play.choose(panel, 0);

        Play.enter(panel.dialog.textField, "Rong");
        Play.press(5); // OK
        assertTrue(panel.clanCreator.visible);
        panel.clanCreator.lastSelected = 1;
        panel.clanCreator.leftButton.perform();
        Play.until(() -> GameContext.getLocalPlayer().clan != null);
        assertEquals("Rong", GameContext.getLocalPlayer().clan.name);
        assertEquals(1201, GameContext.getLocalPlayer().clan.iconId);
    }

    @Test
    public void worldChatLineComesBackAsANotice() throws Exception {
        Play.inGame();
        Assets.notifier.lines.clear(); // statics outlive a test: no notice of an earlier one waits first
        Assets.notifier.shownAt = 0;
        MenuScreen menu = menuRow(LocalizedText.worldChatText);
        Play.enter(menu.dialog.textField, "xin chao");
        Play.press(5); // OK
        Play.until(() -> Assets.notifier.lines.contains("xin chao"));
        assertTrue(Assets.notifier.lines.contains("xin chao"));
    }

    @Test
    public void mapRowShowsTheWorldMap() throws Exception {
        Play.inGame();
        MenuScreen menu = menuRow(LocalizedText.mapText);
        Start.frames(5);
        assertEquals(4, menu.mode);
    }

    @Test
    public void flagListAndNpcOptionsSendTheChosenRow() throws Exception {
        Play.inGame();
        MenuScreen panel = menuRow(LocalizedText.changeFlagText);
        Play.until(() -> panel.mode == 18 && panel.visible);
        assertEquals(2, panel.itemCount);
        Play.choose(panel, 1);
        Play.until(() -> "14".equals(Play.server.state.getProperty("flag")));
        assertEquals("14", Play.server.state.getProperty("flag"));
        Play.server.npcMenu();
        Play.until(() -> panel.mode == 10 && panel.visible);
        Play.choose(panel, 1);
        Play.until(() -> Play.server.state.getProperty("npcOption") != null);
        assertEquals("7", Play.server.state.getProperty("npcOption"));
    }
}
