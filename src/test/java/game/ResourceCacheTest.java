/*
 * Writes a string through ResourceCache, checks that it landed as a file in a .storage folder
 * under the app's files directory, and reads it back after the cached storage root is cleared, as
 * a new process would.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    @Test
    public void storedValueIsReadBackAfterARestartFromTheAppsFiles() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        // Cleared before the write so that the root is resolved from the Gdx.files set just above.
        ResourceCache.storage = null;
        ResourceCache.writeString("fps_note", "60 FPS");
        ResourceCache.storage = null; // a new process resolves the root again
        assertTrue(new File(app.getFilesDir(), ".storage/fps_note").isFile());
        assertEquals("60 FPS", ResourceCache.readString("fps_note"));
    }
}
