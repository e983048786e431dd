package nro;

import static org.junit.Assert.assertEquals;

import com.nro.android.FakeGLES20;
import game.BossTracker;
import game.Config;
import game.GameContext;
import game.LocalizedText;
import game.MenuScreen;
import game.Play;
import lib.network.ConnectionSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class BossManagerTest {
    @Before
    public void inGame() throws Exception {
        BossTracker.instance = null; // statics outlive a test: no history, overlay or open panel stays
        Config.primaryMenu = null;
        BossManager.sightings.removeAllElements();
        BossManager.killNotices.removeAllElements();
        Play.inGame(); // the stand-in server announces its boss Kong in the player's map
        Play.until(() -> !BossManager.sightings.isEmpty());
    }

    @After
    public void end() throws Exception {
        Play.end();
    }

    @Test
    public void overlayGetsSightingsAndKillNoticesFromChat() {
        for (String line : new String[] {"Boss Cooler appear at Namek", "An vừa tiêu diệt được Boss Kong mọi người đều ngưỡng mộ."}) {
            MenuScreen menu = Play.menuRow(LocalizedText.worldChatText); // world chat, which the server hands back to all
            Play.enter(menu.dialog.textField, line);
            Play.press(5); // OK
        }
        Play.until(() -> !BossManager.killNotices.isEmpty() && BossManager.killNotices.get(0).offsetY == 8);
        assertEquals(1, BossManager.sightings.size());
        assertEquals("Cooler", BossManager.sightings.get(0).name);
        assertEquals("Namek", BossManager.sightings.get(0).map);
        BossManager.BossKillNotice kill = BossManager.killNotices.get(0);
        assertEquals("Kong An", kill.name + " " + kill.killer);
        assertEquals(8, kill.offsetY);
    }

    @Test
    public void tapOnANearbyBossMovesThePlayerThereThroughTheServer() {
        Play.until(() -> !BossManager.nearbyMarkers.isEmpty());
        BossManager.ClickArea kong = BossManager.nearbyMarkers.get(0);
        Play.tap(kong.left + 2, kong.top + 2);
        // Kong stands at 300 and keeps the player at the fight's distance, 80, on the side it came from.
        Play.until(() -> Integer.valueOf(220).equals(ConnectionSession.instance.handler.playerValues.get("x")));
        assertEquals(220, (int) ConnectionSession.instance.handler.playerValues.get("x"));
        assertEquals(220, GameContext.getLocalPlayer().posX);
    }
}
