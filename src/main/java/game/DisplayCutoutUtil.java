/*
 * Static helpers that set how a window's layout treats the display cutout, and that query the
 * cutout's safe inset on one side each.
 */
package game;

import android.view.DisplayCutout;
import android.view.WindowManager;

public final class DisplayCutoutUtil {

    public static void readRightInset(final DisplayCutout cutout) {
        cutout.getSafeInsetRight();
    }
    public static void setShortEdgesMode(final WindowManager.LayoutParams attrs) {
        // Short-edges mode lets the window extend into the cutout area along the screen's short
        // edges. setAlwaysMode allows this on every edge.
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
    public static void readBottomInset(final DisplayCutout cutout) {
        cutout.getSafeInsetBottom();
    }
    public static void setAlwaysMode(final WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
    public static void readTopInset(final DisplayCutout cutout) {
        cutout.getSafeInsetTop();
    }
    public static void readLeftInset(final DisplayCutout cutout) {
        cutout.getSafeInsetLeft();
    }
}
