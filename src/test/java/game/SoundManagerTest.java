/*
 * Checks that SoundManager.loadSound reads a sound file from the app's assets and stores a
 * playable Sound in the given map under the given id, 7 here.
 */
package game;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.audio.Sound;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    @Test
    public void soundFileFromTheAssetsBecomesAPlayableSound() {
        Application app = RuntimeEnvironment.getApplication();
        // No libGDX application runs in this test, so the file and audio backends loadSound relies
        // on are set on Gdx by hand.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        Gdx.audio = new DefaultAndroidAudio(app, new AndroidApplicationConfiguration());
        HashMap<Integer, Sound> sounds = new HashMap<>();
        SoundManager.loadSound("sound", 7, sounds);
        Sound sound = sounds.get(7);
        assertNotNull(sound);
        // The id that play returns is passed to stop, which shows the sound can actually be
        // played.
        sound.stop(sound.play(0.5f));
    }
}
