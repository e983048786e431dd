package game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotkeyConfigTest {
    @Test
    public void savedHotkeyStringIsWhatTheKeysAnswerAfterLoading() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        ResourceCache.storage = null;
        // HotkeySettings' Save format: k1..k10;tab;target;capsule;earring
        ResourceCache.writeString("nro_custom_hotkeys", "81,50,51,52,53,54,55,56,57,48;-23;-22;67;70");
        HotkeyConfig.loaded = false;
        assertTrue(HotkeyConfig.isHotkey('q'));
        assertFalse(HotkeyConfig.isHotkey('1'));
        assertTrue(HotkeyConfig.isExtraKey1(-23));
    }
}
