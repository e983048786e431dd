/*
 * Asks the vibrator whether it supports amplitude control and discards the answer.
 */
package game;

import android.os.Vibrator;

public final class VibratorCompat {

    public static void checkAmplitudeControl(Vibrator vibrator) {
        vibrator.hasAmplitudeControl();
    }
}
