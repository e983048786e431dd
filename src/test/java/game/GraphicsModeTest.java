package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicsModeTest {
    @Test
    public void chosenModeIsStoredAndAppliedAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        // the host's part: an application whose preferences are the app's shared preferences
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {com.badlogic.gdx.Application.class}, (proxy, method, args) ->
                method.getName().equals("getPreferences") ? new AndroidPreferences(app.getSharedPreferences((String) args[0], 0)) : null);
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
