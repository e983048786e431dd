package game;

import static org.junit.Assert.assertEquals;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.util.Arrays;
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
        menu.selectedIndex3 = BossTracker.getInstance().bossNames.indexOf("Kong");
        Config.keyPressed[5] = true;
        Start.frames(5);
        assertEquals(33, menu.mode);
        assertEquals(BossTracker.getInstance().getSightings(menu.bossIndex).size(), menu.itemCount);
    }
}
