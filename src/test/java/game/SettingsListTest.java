package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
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
}
