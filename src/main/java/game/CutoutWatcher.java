/*
 * Watches the activity's content view for window insets and tells a KeyboardHeightObserver the ime
 * state, the keyboard height and the left and right insets whenever they or the screen orientation change. The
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

    public static boolean lastImeVisible;
    public static int lastInsetLeft;
    public static int lastInsetRight;
    public static int lastKeyboardHeight;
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
        this.contentView = this.activity.findViewById(android.R.id.content);
        // Seeding the orientation here means a first callback with no cutout, in the same
        // orientation, matches the zeroed statics and reports nothing.
        CutoutWatcher.lastOrientation = this.activity.getResources().getConfiguration().orientation;
        final View view = this.contentView;
        final OnApplyWindowInsetsListener insetsListener = new OnApplyWindowInsetsListener() {

            public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                final KeyboardHeightObserver observer = CutoutWatcher.this.listener;
                // With no listener the insets pass through and the statics stay untouched. A
                // change seen now is therefore still reported once a listener is set.
                if (observer == null) {
                    return insets;
                }
                final int curOrientation = CutoutWatcher.this.activity.getResources().getConfiguration().orientation;
                // Read the insets only when the type mask 8 (ime) is reported
                final boolean imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                // Without the keyboard shown, all three values are reported as zero.
                int keyboardHeight = 0, leftInset = 0, rightInset = 0;
                if (imeVisible) {
                    final Insets allInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime()
                            | WindowInsetsCompat.Type.mandatorySystemGestures() | WindowInsetsCompat.Type.displayCutout());
                    keyboardHeight = allInsets.bottom;
                    leftInset = allInsets.left;
                    rightInset = allInsets.right;
                }
                // Only fire callback when something actually changed
                if (imeVisible == CutoutWatcher.lastImeVisible
                        && keyboardHeight == CutoutWatcher.lastKeyboardHeight
                        && leftInset == CutoutWatcher.lastInsetLeft
                        && rightInset == CutoutWatcher.lastInsetRight
                        && curOrientation == CutoutWatcher.lastOrientation) {
                    return insets;
                }
                // The cache is updated before the callback, so the same values are not reported
                // twice.
                CutoutWatcher.lastImeVisible = imeVisible;
                CutoutWatcher.lastKeyboardHeight = keyboardHeight;
                CutoutWatcher.lastInsetLeft = leftInset;
                CutoutWatcher.lastInsetRight = rightInset;
                CutoutWatcher.lastOrientation = curOrientation;
                CutoutWatcher.this.listener.onKeyboardHeightChanged(imeVisible, keyboardHeight, leftInset, rightInset, curOrientation);

                return insets;
            }
        };
        ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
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
