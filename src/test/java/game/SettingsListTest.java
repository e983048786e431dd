package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import android.view.KeyEvent;
import com.nro.android.Start;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class SettingsListTest {
    @Test
    public void soundRowTogglesAndIsStillOffAfterARestart() {
        Start.launch();
        Config.soundEnabled = true;
        MenuScreen panel = new MenuScreen();
        panel.selectedIndex3 = 2;
        panel.fireOptions();
        assertFalse(Config.soundEnabled);
        assertEquals(0, ResourceCache.readByte("isPlaySound"));
        AudioManager.startMusic(); // sounds start only while sound is on
        assertFalse(AudioManager.soundBank.musicTimes.containsKey(0));
        Config.soundEnabled = true; // a new process
        ScreenConfig.apply();
        assertFalse(Config.soundEnabled);
        panel.fireOptions(); // and on again: the music starts
        assertTrue(AudioManager.soundBank.musicTimes.containsKey(0));
    }

    @Test
    public void movementRowStepsTheSchemeWhichIsKeptAfterARestart() throws Exception {
        Play.inGame();
        int scheme = Config.controlScheme;
        Play.key(KeyEvent.KEYCODE_F1); // the game menu, its option row, then the settings' movement row
        Start.frames(20);
        for (int i = Arrays.asList(MenuScreen.optionNames).indexOf(LocalizedText.optionText); i > 0; i--) {
            Play.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Play.key(KeyEvent.KEYCODE_ENTER);
        for (int i = 0; i < 7; i++) {
            Play.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Play.key(KeyEvent.KEYCODE_ENTER);
        assertEquals((scheme + 1) % 3, Config.controlScheme);
        assertNotNull(Assets.buttonImage); // the rows' select button
        Play.end();
        Config.controlScheme = scheme; // a new process
        Start.launch();
        assertEquals((scheme + 1) % 3, Config.controlScheme);
    }
}
