/*
 * Splits VibrationAttributes.Builder use into creation, setting usage 19 and build; buildVibration
 * discards the built attributes, keeping only whatever build() itself does.
 */
package game;

import android.os.VibrationAttributes;

public final class VibrationHelper {
    public static VibrationAttributes.Builder newBuilder() {
        return new VibrationAttributes.Builder();
    }

    public static VibrationAttributes.Builder applyUsage(VibrationAttributes.Builder builder) {
        return builder.setUsage(19);
    }

    public static void buildVibration(VibrationAttributes.Builder builder) {
        builder.build();
    }
}
