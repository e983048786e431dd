package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class GraphicsModeTest {
    @Test
    public void chosenModeIsStoredAndAppliedAtTheNextStart() {
        Start.launch();
        GraphicsCache.GraphicsMode chosen = GraphicsCache.GraphicsMode.values()[0];
        new ModeChangeHandler(null, 0).accept(chosen);
        assertEquals(chosen.name(), Gdx.app.getPreferences("nro-graphics").getString("mode"));
        GraphicsCache.mode = GraphicsCache.defaultMode = null; // a new process
        GraphicsCache.modeOverridden = false;
        ScreenConfig.apply();
        assertEquals(chosen, GraphicsCache.mode);
        assertTrue(GraphicsCache.modeOverridden);
    }
}
