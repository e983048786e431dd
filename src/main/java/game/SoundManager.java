/*
 * Keeps decoded sounds in id-keyed maps, one for effects and one for music, plus a map of long
 * values per id for each. loadSound fills whichever map the caller passes, looking up a file named
 * after the id. dispose releases every stored sound and empties all four maps.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

public final class SoundManager implements Disposable {
    public final HashMap<Integer, Sound> music = new HashMap<>();
    public final HashMap<Integer, Sound> effects = new HashMap<>();
    public final HashMap<Integer, Long> effectTimes = new HashMap<>();
    public final HashMap<Integer, Long> musicTimes = new HashMap<>();
    public static final String[] soundExtensions = {".mp3", ".ogg", ".wav"};

    /* Replaces the sound stored under the id with the first existing file among the known extensions. */
    public static void loadSound(String path, int id, HashMap sounds) {
        // The old sound is removed and disposed first. If no file is found or decoding fails, the
        // id is left with no entry rather than keeping the old sound.
        Sound previous = (Sound) sounds.remove(Integer.valueOf(id));
        if (previous != null) {
            previous.dispose();
        }
        String basePath = path + "/" + id;
        FileHandle fileHandle = null;
        String[] extensions = soundExtensions;
        int length = extensions.length;
        int i = 0;
        // Extensions are tried in array order. For example, with both 5.mp3 and 5.ogg under path,
        // id 5 gets the mp3.
        while (true) {
            if (i >= length) {
                break;
            }
            FileHandle candidate = Gdx.files.internal(basePath + extensions[i]);
            if (candidate.exists()) {
                fileHandle = candidate;
                break;
            }
            i++;
        }
        if (fileHandle == null) {
            return;
        }
        try {
            sounds.put(Integer.valueOf(id), Gdx.audio.newSound(fileHandle));
        } catch (Exception e) {
            // A decode failure is only logged, so the caller never sees an exception.
            Log.warn("[SoundManager] Warning: Could not load " + fileHandle.path() + " (" + e.getMessage() + ")");
        }
    }

    @Override // Disposable
    public final void dispose() {
        for (Sound sound : this.effects.values()) {
            sound.dispose();
        }
        for (Sound sound : this.music.values()) {
            sound.dispose();
        }
        this.effects.clear();
        this.music.clear();
        // The time maps hold no resources to release, so they are only cleared.
        this.effectTimes.clear();
        this.musicTimes.clear();
    }
}
