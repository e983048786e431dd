package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        Config.soundEnabled = true; // a new process
        ScreenConfig.apply();
        assertFalse(Config.soundEnabled);
    }
}
