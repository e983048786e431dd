/*
 * Drives the graphics-mode picker as a user would: openPicker logs in and taps row 9 of the
 * options menu once that menu shows. One test picks the first mode and waits for its name in the
 * "nro-graphics" preferences. It then clears GraphicsCache's static state, as a fresh process has
 * it, and expects ScreenConfig.apply to bring the stored mode back. The other test taps the
 * picker's back button and expects the main screen.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.nro.android.FakeGLES20;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class GraphicsModeTest {
    /** Logs in and opens the graphics picker from the options' row, as a user does. */
    private static void openPicker() throws Exception {
        Play.inGame();
        MenuScreen menu = Play.menuRow(LocalizedText.optionText);
        Play.until(() -> menu.mode == 19 && menu.visible);
        Play.tapRow(menu, 9); // the graphics picker
    }

    @Test
    public void chosenModeIsStoredAndAppliedAtTheNextStart() throws Exception {
        openPicker();
        ActionHandler first = ((MenuScreen2) Config.currentScreen).buttons[0];
        GraphicsCache.GraphicsMode chosen = GraphicsCache.GraphicsMode.values()[0];
        // Taps the button's centre: a button at x 10 that is 60 wide is tapped at x 40.
        Play.tap(first.x + first.width / 2, first.y + first.height / 2);
        Play.until(() -> chosen.name().equals(Gdx.app.getPreferences("nro-graphics").getString("mode")));
        Play.end();
        assertEquals(chosen.name(), Gdx.app.getPreferences("nro-graphics").getString("mode"));
        // Nulling the mode and its default and clearing the flag undoes what the session set, so
        // the asserts below see only what apply does.
        GraphicsCache.mode = GraphicsCache.defaultMode = null; // a new process
        GraphicsCache.modeOverridden = false;
        ScreenConfig.apply();
        assertEquals(chosen, GraphicsCache.mode);
        assertTrue(GraphicsCache.modeOverridden);
    }

    @Test
    public void pickersBackButtonIsTappedWhereItIsDrawn() throws Exception {
        openPicker();
        ActionHandler back = (ActionHandler) Config.currentScreen.rightSlot;
        Play.tap(back.x + 4, back.y + back.height / 2); // its left end, left of the right soft key's strip
        Play.until(() -> Config.currentScreen == Config.mainScreen);
        Play.end();
        assertSame(Config.mainScreen, Config.currentScreen);
    }
}
