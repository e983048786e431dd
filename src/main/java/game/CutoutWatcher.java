/*
 * Watches the activity's content view for window insets and tells a KeyboardHeightObserver the ime
 * state and the top, left and right insets whenever they or the screen orientation change. The
 * last reported values live in static fields, so every instance shares them and they survive close
 * and re-attach. setListener supplies the receiver, attachInsetsListener registers the view
 * callback, and close unregisters it and drops the listener.
 */
package game;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.keyboardheight.KeyboardHeightObserver;

public final class CutoutWatcher {

    public static boolean lastCutoutActive;
    public static int lastInsetLeft;
    public static int lastInsetRight;
    public static int lastInsetTop;
    public static int lastOrientation;

    public final AndroidApplication activity;
    public View contentView;
    public KeyboardHeightObserver listener;

    public CutoutWatcher(final AndroidApplication activity) {
        this.activity = activity;
    }

    public final void setListener(final KeyboardHeightObserver listener) {
        this.listener = listener;
    }

    public final void attachInsetsListener() {
        final AndroidApplication act = this.activity;
        this.contentView = act.findViewById(android.R.id.content);
        // Seeding the orientation here means a first callback with no cutout, in the same
        // orientation, matches the zeroed statics and reports nothing.
        CutoutWatcher.lastOrientation = act.getResources().getConfiguration().orientation;
        final View view = this.contentView;
        final OnApplyWindowInsetsListener listener = new OnApplyWindowInsetsListener() {

            public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                final KeyboardHeightObserver l = CutoutWatcher.this.listener;
                // With no listener the insets pass through and the statics stay untouched. A
                // change seen now is therefore still reported once a listener is set.
                if (l == null) {
                    return insets;
                }
                final AndroidApplication activity = CutoutWatcher.this.activity;
                final int curOrientation = activity.getResources().getConfiguration().orientation;
                // Read the insets only when the type mask 8 (ime) is reported
                final boolean hasCutout = insets.isVisible(WindowInsetsCompat.Type.ime());
                // Without the cutout type, all three insets are reported as zero.
                int topInset = 0, leftInset = 0, rightInset = 0;
                if (hasCutout) {
                    final Insets cutout = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime()
                            | WindowInsetsCompat.Type.mandatorySystemGestures() | WindowInsetsCompat.Type.displayCutout());
                    topInset = cutout.bottom;
                    leftInset = cutout.left;
                    rightInset = cutout.right;
                }
                // Only fire callback when something actually changed
                if (hasCutout == CutoutWatcher.lastCutoutActive
                        && topInset == CutoutWatcher.lastInsetTop
                        && leftInset == CutoutWatcher.lastInsetLeft
                        && rightInset == CutoutWatcher.lastInsetRight
                        && curOrientation == CutoutWatcher.lastOrientation) {
                    return insets;
                }
                // The cache is updated before the callback, so the same values are not reported
                // twice.
                CutoutWatcher.lastCutoutActive = hasCutout;
                CutoutWatcher.lastInsetTop = topInset;
                CutoutWatcher.lastInsetLeft = leftInset;
                CutoutWatcher.lastInsetRight = rightInset;
                CutoutWatcher.lastOrientation = curOrientation;
                CutoutWatcher.this.listener.onKeyboardHeightChanged(hasCutout, topInset, leftInset, rightInset, curOrientation);

                return insets;
            }
        };
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
    public final void close() {
        final View v = this.contentView;
        if (v != null) {
            ViewCompat.setOnApplyWindowInsetsListener(v, null);
        }
        // Dropping the listener makes any later callback pass the insets through unreported.
        this.listener = null;
    }
}
