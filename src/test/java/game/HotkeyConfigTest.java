package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class HotkeyConfigTest {
    /**
     * Binds the key to row (0 tab, 1 target, 2 capsule, 3 earring) as a user does: the settings
     * list's row 8 opens the editor over the HUD, then Other keys, the row, the key, Xong and Save.
     */
    private static void bind(int row, int key) {
        ResourceCache.writeString("nro_custom_hotkeys", "");
        HotkeyConfig.loaded = false;
        MenuScreen settings = Play.menuRow(LocalizedText.optionText);
        Play.until(() -> settings.mode == 19 && settings.visible);
        Play.tapRow(settings, 8);
        int sw = Config.screenWidth, sh = Config.screenHeight;
        int w = Math.min(280, Math.max(250, sw - 8)), bw = Math.min(60, (w - 34) / 4);
        int bx = (sw - w) / 2 + (w - (bw * 4 + 18)) / 2, by = (sh >= 240 ? 32 : Math.max(6, (sh - 64) / 2 - 35)) + 37;
        Play.tap(bx + 2 * (bw + 6) + 5, by + 5); // Other keys
        int pw = HotkeySettings.getPanelWidth(), px = (sw - pw) / 2, py = Math.max(4, (sh - 156) / 2);
        Play.tap(px + pw - 100, py + 30 + row * 23);
        Start.key(key);
        Play.tap(Strings.approach(pw, 76, 2, px) + 5, py + 135); // Xong
        Play.tap(bx + 5, by + 5); // Save
        HotkeyConfig.loaded = false; // loaded again from the store
    }

    @Test
    public void aKeySetInTheEditorIsSavedLoadedAndDoesTheTargetKeysAction() throws Exception {
        Play.inGame();
        try {
            bind(1, KeyEvent.KEYCODE_T);
            Start.key(KeyEvent.KEYCODE_T); // the target key's game key: the right soft key opens the panel
            Play.until(() -> Config.primaryMenu != null && Config.primaryMenu.visible);
            assertTrue(Config.primaryMenu.visible);
            assertEquals('t', HotkeyConfig.extraKey2);
        } finally {
            Play.end();
        }
    }

    /** How many capsules the bag's last slot holds, as the server last sent the bag. */
    private static int capsules() {
        Font2 slot = GameContext.getLocalPlayer().bagItems[4];
        return slot == null ? 0 : slot.quantity;
    }

    @Test
    public void theCapsuleButtonItsKeyAndAKeyBoundToItInTheEditorEachUseTheBagsCapsule() throws Exception {
        Play.inGame();
        try {
            Play.until(() -> Assets.getCapsule() != null);
            Play.tap(Assets.getCapsuleX() + 16, Assets.getCapsuleY() + 16);
            Play.until(() -> capsules() == 2);
            Start.frames(15); // the bag's Use refuses itself again within 250 ms; frames come 1/60 s apart or more
            Start.key(KeyEvent.KEYCODE_C);
            Play.until(() -> capsules() == 1);
            bind(2, KeyEvent.KEYCODE_X);
            Start.key(KeyEvent.KEYCODE_X);
            Play.until(() -> capsules() == 0);
            assertEquals(0, capsules());
        } finally {
            HotkeyConfig.resetHotkeys();
            Play.end();
        }
    }
}
