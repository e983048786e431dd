package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {
    @Test
    public void soundRowTogglesAndIsStillOffAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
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
