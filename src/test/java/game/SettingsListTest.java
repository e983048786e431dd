package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class SettingsListTest {
    @Test
    public void soundRowTogglesAndIsStillOffAfterARestart() throws Exception {
        Play.inGame();
        Config.soundEnabled = true; // statics outlive a test: sound is on, as at a first start
        MenuScreen menu = Play.menuRow(LocalizedText.optionText);
        Play.until(() -> menu.mode == 19 && menu.visible);
        Play.tapRow(menu, 2); // sound: off
        assertFalse(Config.soundEnabled);
        assertEquals(0, ResourceCache.readByte("isPlaySound"));
        assertFalse(AudioManager.soundBank.musicTimes.containsKey(0)); // the music stopped
        Config.soundEnabled = true; // a new process
        ScreenConfig.apply();
        assertFalse(Config.soundEnabled);
        Play.tapRow(menu, 2); // and on again: the music starts
        assertTrue(AudioManager.soundBank.musicTimes.containsKey(0));
        Play.end();
    }

    @Test
    public void movementRowStepsTheSchemeWhichIsKeptAfterARestart() throws Exception {
        Play.inGame();
        int scheme = Config.controlScheme;
        Config.primaryMenu = null;
        Play.tap(34, Config.screenHeight - 10); // the left soft key: the game menu
        MenuScreen menu = Config.primaryMenu;
        Play.choose(menu, Arrays.asList(MenuScreen.optionNames).indexOf(LocalizedText.optionText));
        Play.choose(menu, 7); // the movement scheme
        assertEquals((scheme + 1) % 3, Config.controlScheme);
        assertNotNull(Assets.buttonImage); // the rows' select button
        Play.end();
        Config.controlScheme = scheme; // a new process
        Start.launch();
        assertEquals((scheme + 1) % 3, Config.controlScheme);
    }
}
