package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import lib.network.ConnectionSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Combine, trade, clan, the world map and the NPCs' views, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class PanelDealsTest {
    @After
    public void end() throws Exception {
        Play.end();
    }

    /** The field's text entered, then the prompt's OK. */
    private static void enter(MenuItem field, String text) {
        Play.enter(field, text);
        Play.press(5);
    }

    /** The panel's clan tab, opened by the right soft key and a tap on the tab. */
    private static MenuScreen clanTab() {
        Play.press(13);
        MenuScreen panel = Assets.panel();
        Play.until(() -> panel.visible);
        Play.tab(panel, 3);
        Play.until(() -> panel.selectedIndex == 3 && Config.currentDialog == null);
        return panel;
    }

    /** Taps option i of the buttons in the clan tab's first row. */
    private static void tapClanOption(MenuScreen panel, int i) {
        int left = panel.originX + panel.panelWidth / 2 - panel.actionLabels.length * panel.tabWidth / 2;
        Play.tap(left + i * panel.tabWidth + panel.tabWidth / 2, panel.originY + panel.rowHeight / 2 - panel.scrollY);
        Start.frames(12);
    }

    private static Font2[] bag() {
        return GameContext.getLocalPlayer().bagItems;
    }

    @Test
    public void combineUsesTheQueuedItemsAndPlaysTheResult() throws Exception {
        Play.inGame();
        MenuScreen panel = Play.tapNpc(1); // Quy Lão Kame
        GameObject kame = (GameObject) Assets.npcs.elementAt(1);
        Play.tapRow(panel, 0); // combine
        Play.until(() -> panel.visible && panel.mode == 12);
        // Kame's words in the header, as the server sent them with the panel
        assertArrayEquals(new String[] {"Hãy chọn những món đồ", "muốn ghép lại với nhau"}, panel.npcLines);
        assertArrayEquals(new String[] {"Chưa có vật phẩm nào", "để ghép"}, panel.combineHintLines); // the empty queue's hint
        Play.tab(panel, 1); // the bag
        for (int row : new int[] {4, 5}) { // its first two items, each put in by its row's command
            Play.tapRow(panel, row);
            Play.command(0);
        }
        assertEquals(2, panel.actionQueue.size());
        Play.tab(panel, 0);
        Play.tapRow(panel, 2); // the row after the queued items: combine
        Play.until(() -> bag()[1] != null && bag()[1].template.id == 190);
        assertEquals(2, bag()[0].quantity);
        assertEquals(190, bag()[1].template.id);
        Start.frames(5);
        assertEquals(0, panel.combineState);
        assertEquals(0, panel.actionQueue.size()); // the items went into the result: none is queued for the next combine
        // The result plays its effect (21) at Kame, the sheet's frames one a tick.
        EffectPlayer[] played = {null};
        Play.until(() -> {
            for (Object effect : Sprite.effects) {
                if (effect instanceof EffectPlayer && ((EffectPlayer) effect).sheet == EffectPlayer.sheets.get(21) && ((EffectPlayer) effect).frame > 1) {
                    played[0] = (EffectPlayer) effect;
                }
            }
            return played[0] != null;
        });
        assertEquals(8, EffectPlayer.sheets.get(21).frameCount);
        assertEquals(kame.posX - 10, played[0].x);
    }

    /** The trade with Bulma, opened by the game menu's zone row, her zone and a yes to her invitation. */
    private static MenuScreen trade() {
        MenuScreen zones = Play.menuRow(LocalizedText.changeZoneText);
        Play.until(() -> zones.visible && zones.mode == 3);
        Play.choose(zones, 1); // the zone where Bulma stands by: she invites
        Play.until(() -> Config.currentDialog instanceof MessageScreen);
        Play.press(5); // yes
        MenuScreen panel = Assets.panel();
        Play.until(() -> panel.mode == 13 && panel.tradePartnerMoney == 500);
        return panel;
    }

    @Test
    public void tradeWithThePlayerStandingByInTheChosenZoneSwapsTheLockedOffers() throws Exception {
        Play.inGame();
        MenuScreen panel = trade();
        assertEquals(1, panel.partnerItems.size());
        Play.tapRow(panel, 5); // the bag's ruby
        Play.command(0); // put it in the offer
        Play.tab(panel, 1); // the offer
        assertEquals(1, panel.ownItems.size());
        Play.tapRow(panel, panel.itemCount - 2); // lock
        Play.until(() -> panel.tradePartnerLocked);
        Play.tapRow(panel, panel.itemCount - 1); // accept
        Play.press(5); // yes
        Play.until(() -> GameContext.getLocalPlayer().gold == 20500);
        assertEquals(20500, GameContext.getLocalPlayer().gold);
        assertEquals(190, bag()[1].template.id);
    }

    @Test
    public void tradeTabTappedWhileATappedRowWaitsDispatchesNoRow() throws Exception {
        Play.inGame();
        MenuScreen panel = trade();
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Start.frames(20); // the panel's first frames, which draw it in, pass at one tick a frame before the taps
            Play.tap(panel.originX + panel.panelWidth / 2, panel.originY + 5 * panel.rowHeight + panel.rowHeight / 2 - panel.scrollY); // the bag's ruby
            Play.tab(panel, 1); // the offer, before the row's delay runs out: no row is chosen there
            Play.until(() -> panel.performDelay == 0);
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
        assertFalse(Config.popupMenu.showing);
    }

    @Test
    public void eachOptionOfTheMapsNpcsOpensItsView() throws Exception {
        Play.inGame();
        // NPC, option row, the panel mode it opens: shop, box, market (a shop), destinations; combine, achievements, rankings
        int[][] views = {{0, 0, 1}, {0, 1, 2}, {0, 2, 1}, {0, 3, 14}, {1, 0, 12}, {1, 1, 9}, {1, 2, 15}};
        for (int[] view : views) {
            MenuScreen panel = Play.tapNpc(view[0]);
            assertEquals(view[0] == 0 ? 4 : 3, panel.itemCount);
            Play.tapRow(panel, view[1]);
            // the market's lists come after it, one a tab, the player's own last: one that came after the market was left would open alone over the world
            Play.until(() -> panel.visible && panel.mode == view[2] && (panel.itemMode != 2 || GameContext.getLocalPlayer().itemGroups[4].length > 0));
            assertEquals(view[2], panel.mode);
            assertEquals(view[1] == 2 && view[0] == 0, panel.itemMode == 2); // only the market is a shop of item mode 2
            Play.press(13); // the right soft key leaves the view
            Play.until(() -> !Assets.panel().visible);
        }
        Play.press(5); // the fire key asks the focused NPC's options again
        Play.until(() -> Assets.panel().visible && Assets.panel().mode == 10);
        assertEquals(3, Assets.panel().itemCount);
    }

    @Test
    public void aShopRowOfTheNpcShowsItsInfo() throws Exception {
        Play.inGame();
        MenuScreen panel = Play.tapNpc(0);
        Play.tapRow(panel, 0); // the shop
        Play.until(() -> panel.visible && panel.mode == 1);
        Play.tapRow(panel, 0); // beans
        Play.until(() -> panel.infoDialog != null);
        assertEquals("Đậu thần", Dialog.stripStyle(panel.infoDialog.lines[0]));
        assertTrue(panel.infoDialog.lines[panel.infoDialog.lines.length - 1].endsWith("Ăn vào hồi HP và KI")); // its description
    }

    @Test
    public void marketListsOthersItemsByPagesSellsOneAndListsTheItemThePlayerConsigns() throws Exception {
        Play.inGame();
        MenuScreen panel = Play.tapNpc(0);
        Play.tapRow(panel, 2); // the market
        Play.until(() -> panel.visible && panel.itemMode == 2 && panel.pageCounts[0] == 2);
        assertEquals(2, panel.itemCount); // the first of two pages of the first tab
        Play.press(2); // up off the first page: the last one
        Play.until(() -> panel.currentPages[0] == 1);
        assertEquals(1, panel.itemCount);
        Play.tapRow(panel, 0);
        Play.command(0); // buy for 2800 gold
        Play.until(() -> GameContext.getLocalPlayer().gold == 20000 - 2800 && GameContext.getLocalPlayer().itemGroups[4].length == 4); // the gold, then the pages, the player's own last (its bag stacks, the bought one too)
        assertEquals(20000 - 2800, GameContext.getLocalPlayer().gold); // this one, not the other of its kind
        assertEquals(0, bag()[2].template.id);
        assertEquals(1, panel.pageCounts[0]); // two items left, on one page

        Play.tab(panel, 4); // the player's own items
        Play.tapRow(panel, 0); // three gold bars
        Play.command(0); // consign for gold
        enter(panel.dialog.textField, "9999999999"); // how many: past any count, asked again
        assertEquals(LocalizedText.wrongQuantityText, Play.message());
        Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // its OK
        enter(panel.dialog.textField, "1");
        Play.until(() -> panel.dialog.visible && panel.dialog.title.startsWith(LocalizedText.consignByGoldTwoText));
        enter(panel.dialog.textField, "5000"); // the price
        Play.until(() -> Play.server.state.getProperty("consigned", "").startsWith("457"));
        assertEquals("457*1*5000*0*1*0", Play.server.state.getProperty("consigned"));
        Play.until(() -> GameContext.getLocalPlayer().itemGroups[4].length == 5); // the bag's four stacks, then the consigned one
        assertEquals(1, GameContext.getLocalPlayer().itemGroups[4][4].consignStatus);
    }

    @Test
    public void aFoundedClanTakesTheChosenIconAndTheOpenTabShowsItsBoardTakesInWhoAsksMakesHimADeputyAndIsLeft() throws Exception {
        Play.inGame();
        MenuScreen panel = clanTab();
        assertEquals(LocalizedText.createClanParts, panel.actionLabels[0]); // the button that founds one is named so
        tapClanOption(panel, 0); // found a clan
        Play.until(() -> panel.dialog.visible);
        enter(panel.dialog.textField, "Rong");
        Play.until(() -> panel.clanIconPicker != null && panel.clanIconPicker.visible && !panel.clanIconPicker.scrolling);
        ChoiceList icons = panel.clanIconPicker;
        Play.tap(icons.x + icons.width / 2, icons.top + 5 + ChoiceList.ROW_HEIGHT * 3 / 2); // the second icon
        int board = QuestEntry.entries.size();
        Play.press(12); // create
        Play.until(() -> QuestEntry.entries.size() > board); // the clan, its member and its board (Kakarot asks to join) have come
        assertTrue(panel.messageMode);
        assertEquals("Rong", GameContext.getLocalPlayer().clan.name);
        assertEquals(1201, GameContext.getLocalPlayer().clan.iconId);
        assertArrayEquals(new String[][] {LocalizedText.memberParts}, panel.actionLabels); // the open tab shows the clan's board at once
        tapClanOption(panel, 0); // the members
        Play.until(() -> panel.clanMemberView);
        assertEquals(2 + 1, panel.itemCount);
        assertEquals("player1", ((Entry) panel.listB.elementAt(0)).name);
        tapClanOption(panel, 0); // the board: Kakarot asks to join
        Play.until(() -> panel.messageMode);
        Play.tap(panel.originX + panel.panelWidth - 2 - 2 * 40 + 20, panel.originY + 2 * panel.rowHeight + panel.rowHeight / 2 - panel.scrollY);
        Play.until(() -> panel.listB.size() == 2); // taken in: the chat, the beans and the members at once
        assertArrayEquals(new String[][] {LocalizedText.chatClanParts, LocalizedText.requestBeanParts, LocalizedText.memberParts}, panel.actionLabels);
        tapClanOption(panel, 2); // the members
        Play.until(() -> panel.clanMemberView);
        Play.tapRow(panel, 3);
        assertEquals("Mới vào bang", panel.infoDialog.lines[panel.infoDialog.lines.length - 1]); // his info, his own line last
        Play.command(0); // Kakarot becomes a deputy
        Play.until(() -> ((Entry) panel.listB.elementAt(1)).role == 1);
        assertEquals("Kakarot", ((Entry) panel.listB.elementAt(1)).name);
        tapClanOption(panel, 1); // leave
        Play.until(() -> panel.searchMode && GameContext.getLocalPlayer().clan == null);
        assertArrayEquals(new String[][] {LocalizedText.createClanParts, LocalizedText.findClanParts}, panel.actionLabels);
    }

    @Test
    public void theLeadersSloganReachesTheClansInfoAndTheIconPickersChoiceBecomesTheClansIcon() throws Exception {
        Play.inGame();
        MenuScreen panel = clanTab();
        tapClanOption(panel, 0); // found a clan
        Play.until(() -> panel.dialog.visible);
        enter(panel.dialog.textField, "Rong");
        Play.until(() -> panel.clanIconPicker != null && panel.clanIconPicker.visible && !panel.clanIconPicker.scrolling);
        int board = QuestEntry.entries.size();
        Play.press(12); // create, with the first icon
        Play.until(() -> QuestEntry.entries.size() > board);
        tapClanOption(panel, 0); // the members: the message board, the slogan and the icon
        Play.until(() -> panel.clanMemberView);
        tapClanOption(panel, 1); // slogan
        Play.until(() -> panel.dialog.visible);
        assertEquals(LocalizedText.enterClanSloganPromptText, panel.dialog.title);
        enter(panel.dialog.textField, "Mot long");
        Play.until(() -> "Mot long".equals(GameContext.getLocalPlayer().clan.description)); // the clan's info, as the server sent it
        tapClanOption(panel, 2); // icon
        Play.until(() -> panel.clanIconPicker.visible && !panel.clanIconPicker.scrolling);
        Play.press(8);
        Play.press(8); // two down keys: the third icon
        Play.press(12);
        Play.until(() -> GameContext.getLocalPlayer().clan.iconId == 1202);
        assertEquals(1202, GameContext.getLocalPlayer().clan.iconId);
        assertTrue(panel.clanMemberView); // the view stays
    }

    @Test
    public void aClanFoundByNameShowsItsIconInfoAndMembersTakesThePlayerInABeanGoesToAMemberAskingForOneAndALineGoesOnTheBoard() throws Exception {
        Play.inGame();
        MenuScreen panel = clanTab();
        Play.until(() -> panel.clans != null);
        tapClanOption(panel, 1); // look a clan up by name
        enter(panel.dialog.textField, "th");
        Play.until(() -> Config.currentDialog == null && panel.clans.length == 1);
        assertEquals("Rồng Thần", panel.clans[0].name);
        Play.until(() -> IconDrawer.images.get(1203) != null); // its emblem's icon set, asked for as its row was drawn, draws its icon
        Play.tapRow(panel, 2);
        assertEquals(1203, panel.infoIconId); // its info
        Play.command(1); // its members
        Play.until(() -> panel.clanMemberView && panel.listA != null);
        assertEquals(2 + 2, panel.itemCount);
        Play.tapRow(panel, 1); // join it
        Play.press(5); // yes
        Play.until(() -> panel.listB != null && QuestEntry.entries.size() == 2);
        assertEquals(3, panel.listB.size());
        Play.press(13);
        Play.until(() -> !panel.visible);
        clanTab(); // the clan's board: Nappa asks for beans
        Play.tap(panel.originX + panel.panelWidth - 22, panel.originY + 2 * panel.rowHeight + panel.rowHeight / 2 - panel.scrollY);
        Play.until(() -> GameContext.getLocalPlayer() != null && Config.currentDialog != null);
        assertEquals(3, ConnectionSession.instance.handler.playerValues.get("beans").intValue());
        Play.press(12); // the message's Close
        tapClanOption(panel, 0); // a line on the board
        enter(panel.dialog.textField, "Chao");
        Play.until(() -> QuestEntry.entries.size() == 3);
        assertNull(Config.currentDialog); // the line took the wait down
    }

    @Test
    public void theWorldMapsCursorVisitsEveryPlaceOfThePlanet() throws Exception {
        Play.inGame();
        MenuScreen menu = Play.menuRow(LocalizedText.mapText);
        Play.until(() -> menu.mode == 4 && menu.visible);
        assertEquals(4, menu.mode); // the map row shows the world map
        int[] xs = MenuScreen.planetMapX[BossNameList.planetId], ys = MenuScreen.planetMapY[BossNameList.planetId];
        java.util.Set<Integer> visited = new java.util.HashSet<Integer>();
        for (int i = 0; i < 50; i++) {
            Play.press(i % 2 == 0 ? 2 : 4); // to the top left corner
        }
        for (int row = 0; row < 9; row++) { // the map row by row, 25 px apart, each place named as the cursor is on it
            for (int step = 0; step < 48; step++) {
                Play.press(row % 2 == 0 ? 6 : 4);
                for (int i = 0; i < xs.length; i++) {
                    if (Math.abs(menu.markerX - xs[i] - menu.originX) < 15 && Math.abs(menu.markerY - ys[i] - menu.originY) < 15) {
                        visited.add(i);
                    }
                }
            }
            for (int step = 0; step < 5; step++) {
                Play.press(8);
            }
        }
        assertEquals(xs.length, visited.size());
    }

    @Test
    public void aDestinationOfTheNpcTakesThePlayerToItsMap() throws Exception {
        Play.inGame();
        MenuScreen panel = Play.tapNpc(0);
        Play.tapRow(panel, 3); // where to go
        Play.until(() -> panel.visible && panel.mode == 14);
        assertEquals("Đồi hoa cúc", panel.menuEntries[0]);
        Play.tapRow(panel, 0);
        Play.until(() -> BossNameList.mapId == 1 && Assets.npcs.size() == 1);
        assertEquals("Đồi hoa cúc", BossNameList.mapName);
    }
}
