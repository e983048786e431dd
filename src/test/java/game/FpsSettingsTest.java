package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class FpsSettingsTest {
    @Test
    public void savedLimitIsAppliedNoticedStoredAndAppliedAgainAtTheNextStart() throws Exception {
        Play.inGame();
        try {
            FpsSettings.open = FpsSettings.panelOpen = false;
            Play.until(() -> Assets.notifier.shownAt != 0); // the login's boss notice is up
            Play.press(13); // the panel clears the notices; it stays open for longer than one lasts
            Start.frames(200);
            Play.press(13);
            Play.tap(5, 5); // top left: the small dialog
            Play.tap(Config.screenWidth / 2, Config.screenHeight - 20); // the option panel
            int w = Math.min(242, Config.screenWidth - 20), h = Math.min(236, Config.screenHeight - 20);
            int x = (Config.screenWidth - w) / 2, y = (Config.screenHeight - h) / 2;
            Play.tap(x + w / 2 + 12, y + 36 + 2 * 22 + 8); // 30 FPS
            Play.tap(x + w / 2, y + h - 20); // Save
            Start.frames(2);
            assertTrue(Assets.notifier.lines.get(0).startsWith("\u0110\u00e3 l\u01b0u")); // its notice shows
            assertEquals(30, RenderLoop.targetFps);
            assertEquals(8, ResourceCache.readByte("fps_opt_idx"));
            FpsSettings.initialized = false; // a new process
            RenderLoop.setFrameLimit(60, false, false);
            Start.frames(1);
            assertEquals(30, RenderLoop.targetFps);
        } finally {
            Play.end();
        }
    }
}
