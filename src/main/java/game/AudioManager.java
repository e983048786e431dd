/*
 * Static front end to one shared SoundManager. It builds the settings menu labels into
 * MenuScreen.optionLabels, loads numbered music and sound files into the bank's maps, and starts or
 * stops playback by id. Each start stores the play id returned by the libGDX Sound in effectTimes or
 * musicTimes under the id, so stopSound can later hand that play id back to the sound. Starts do
 * nothing while Config.soundEnabled is false. The instance methods play fixed ids and count how
 * many plays they issued.
 */
package game;

import com.badlogic.gdx.audio.Sound;

public final class AudioManager {
    public static boolean enabled;
    /**
     * Created lazily by getInstance without synchronization.
     */
    public static AudioManager instance;
    /**
     * Incremented by every instance play method, whether or not sound is enabled.
     */
    public int count;
    public static final SoundManager soundBank = new SoundManager();
    public static int defaultVolume = 1;

    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    /**
     * Each setting becomes a label prefixed with a checked or unchecked box; the array order is
     * the menu order.
     */
    public static void buildOptionLabels() {
        String specialAuraLabel = GameContext.specialAuraUnlocked
            ? Strings.concat("[x]   ", LocalizedText.specialAuraText.trim())
            : Strings.concat("[  ]   ", LocalizedText.specialAuraText.trim());

        String powerAuraLabel = GameContext.powerAuraUnlocked
            ? Strings.concat("[x]   ", LocalizedText.powerAuraText.trim())
            : Strings.concat("[  ]   ", LocalizedText.powerAuraText.trim());

        String soundLabel = Config.soundEnabled
            ? Strings.concat("[x]   ", LocalizedText.soundText.trim())
            : Strings.concat("[  ]   ", LocalizedText.soundText.trim());

        String lowGraphicsLabel = Config.lowGraphics
            ? Strings.concat("[x]   ", LocalizedText.lowGraphicsText.trim())
            : Strings.concat("[  ]   ", LocalizedText.lowGraphicsText.trim());

        String padOrNoticeLabel;
        // The fifth entry shows the analog pad mode when touch controls are on, otherwise the
        // server notice setting.
        if (Config.touchControlsEnabled) {
            padOrNoticeLabel = Assets.analogPadMode == 0
                ? Strings.concat("[  ]   ", LocalizedText.analogPadOne)
                : Strings.concat("[x]   ", LocalizedText.analogPadTwo);
        } else if (!Assets.serverNoticeEnabled) {
            padOrNoticeLabel = Strings.concat("[  ]   ", LocalizedText.serverNoticeText);
        } else {
            padOrNoticeLabel = Strings.concat("[x]   ", LocalizedText.serverNoticeText);
        }

        String pixelFontLabel = Font.pixelFont
            ? "[x]   Font ch\u1EEF: Pixel (Mod)"
            : "[  ]   Font ch\u1EEF: M\u1EB7c \u0111\u1ECBnh";

        String damageFontLabel = Font.pixelDamageFont
            ? "[x]   Font s\u00E1t th\u01B0\u01A1ng: Pixel"
            : "[  ]   Font s\u00E1t th\u01B0\u01A1ng: M\u1EB7c \u0111\u1ECBnh";

        // Modes 0 and 1 show a checked box; any other value shows an unchecked one.
        String moveMode = Config.controlScheme == 0
            ? "[x]   Di chuy\u1EC3n: C\u1EA3 WASD & M\u0169i t\u00EAn"
            : (Config.controlScheme == 1
                ? "[x]   Di chuy\u1EC3n: Ch\u1EC9 ASDW (WASD)"
                : "[  ]   Di chuy\u1EC3n: Ch\u1EC9 M\u0169i t\u00EAn");

        MenuScreen.optionLabels = new String[]{
            specialAuraLabel, powerAuraLabel, soundLabel, lowGraphicsLabel,
            padOrNoticeLabel, pixelFontLabel, damageFontLabel,
            moveMode, "Ch\u1EC9nh s\u1EEDa ph\u00EDm t\u1EAFt", "\u0110\u1ED5i \u0111\u1ED3 h\u1ECDa"
        };
    }

    public static void loadSoundIds() {
        // Three music ids 0..2 and thirty-nine sound ids 0..38.
        int[] musicIds = new int[] {0, 1, 2};
        int[] soundIds = new int[39];
        for (int i = 0; i < soundIds.length; i++) soundIds[i] = i;

        for (int i = 0; i < musicIds.length; i++) {
            SoundManager.loadSound("music", musicIds[i], soundBank.music);
        }
        for (int i = 0; i < soundIds.length; i++) {
            SoundManager.loadSound("sound", soundIds[i], soundBank.effects);
        }
    }

    /**
     * A value already stored for the id is removed and, if non-negative, passed to stop first;
     * byDuration then picks loop or play for the new stored value.
     */
    public static void startSound(int id, float value, boolean byDuration) {
        if (!Config.soundEnabled) return;
        if (!Config.soundEnabled) return;
        Sound sound = soundBank.music.get(id);
        if (sound == null) return;

        Long prev = soundBank.musicTimes.remove(Integer.valueOf(id));
        if (prev != null && prev >= 0L) {
            sound.stop(prev.longValue());
        }

        long next = byDuration ? sound.loop(value) : sound.play(value);
        soundBank.musicTimes.put(Integer.valueOf(id), Long.valueOf(next));
    }

    /**
     * Loops the background music (music 0) at the default volume; the settings list calls it when
     * sound is turned on.
     */
    public static void startMusic() {
        startSound(0, defaultVolume, true);
    }

    /**
     * Unlike startSound, a stored value is never restored first, only overwritten.
     */
    public static void startSoundOnce(float value, int id) {
        if (!Config.soundEnabled) return;
        if (!Config.soundEnabled) return;
        Sound sound = soundBank.effects.get(id);
        if (sound == null) return;
        long next = sound.play(value);
        soundBank.effectTimes.put(Integer.valueOf(id), Long.valueOf(next));
    }

    /**
     * Plays sound id once at value, as startSoundOnce does, and returns the shared instance so the
     * caller counts the play like the instance methods: playSound(0.5F, 11).count++ is the panel's
     * tab click.
     */
    public static AudioManager playSound(float value, int id) {
        startSoundOnce(value, id);
        return getInstance();
    }

    /**
     * The stored value is removed either way; the sound gets it back through stop, or is stopped whole
     * when none was stored.
     */
    public static void stopSound(int id) {
        Sound sound = soundBank.music.get(id);
        Long prev = soundBank.musicTimes.remove(Integer.valueOf(id));
        if (sound != null) {
            if (prev != null) {
                sound.stop(prev.longValue());
            } else {
                sound.stop();
            }
        }
    }

    /**
     * Stops every loaded music and sound and forgets their play ids; CallbackTask calls it when the
     * graphics mode changes, before the game reloads.
     */
    public static void reset() {
        for (Sound sound : soundBank.music.values()) {
            sound.stop();
        }
        for (Sound sound : soundBank.effects.values()) {
            sound.stop();
        }
        soundBank.musicTimes.clear();
        soundBank.effectTimes.clear();
    }

    public static void stopIdleSound() {
        stopSound(2);
    }

    public final void playSkillSound() {
        startSoundOnce(0.5F, 7);
        count++;
    }

    public final void playRandomTone(boolean variantA) {
        // Roll is 0, 1 or 2, so the second id plays about one time in three.
        int roll = (int) (Math.random() * 3.0D);
        if (variantA) {
            startSoundOnce(0.1F, roll != 0 ? 10 : 3);
        } else {
            startSoundOnce(0.1F, roll != 0 ? 9 : 2);
        }
        count++;
    }

    public final void playSelect() {
        startSoundOnce(0.3F, 0);
        count++;
    }

    public final void playMenuSound() {
        startSoundOnce(0.2F, 23);
        count++;
    }
}
