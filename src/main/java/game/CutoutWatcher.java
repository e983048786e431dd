/*
 * Watches the activity's content view for window insets and tells a CutoutListener the cutout
 * state and the top, left and right insets whenever they or the screen orientation change. The
 * last reported values live in static fields, so every instance shares them and they survive close
 * and re-attach. setListener supplies the receiver, attachInsetsListener registers the view
 * callback, and close unregisters it and drops the listener.
 */
package game;

import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;

public final class CutoutWatcher implements InsetsHost {

    public static boolean lastCutoutActive;
    public static int lastInsetLeft;
    public static int lastInsetRight;
    public static int lastInsetTop;
    public static int lastOrientation;

    public final AndroidApplication activity;
    public View contentView;
    public CutoutListener listener;

    public CutoutWatcher(final AndroidApplication activity) {
        this.activity = activity;
    }

    @Override
    public final void setListener(final CutoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void attachInsetsListener() {
        final AndroidApplication act = this.activity;
        this.contentView = act.findViewById(android.R.id.content);
        // Seeding the orientation here means a first callback with no cutout, in the same
        // orientation, matches the zeroed statics and reports nothing.
        CutoutWatcher.lastOrientation = act.getResources().getConfiguration().orientation;
        final View view = this.contentView;
        final InsetsListener listener = new InsetsListener() {

            public final InsetsCompat onApplyInsets(InsetsCompat insets) {
                final CutoutListener l = CutoutWatcher.this.listener;
                // With no listener the insets pass through and the statics stay untouched. A
                // change seen now is therefore still reported once a listener is set.
                if (l == null) {
                    return insets;
                }
                final AndroidApplication activity = CutoutWatcher.this.activity;
                final int curOrientation = activity.getResources().getConfiguration().orientation;
                // Read the insets only when the type mask 8 is reported
                final boolean hasCutout = insets.types.has(8);
                // Without the cutout type, all three insets are reported as zero.
                int topInset = 0, leftInset = 0, rightInset = 0;
                if (hasCutout) {
                    final SafeInsets cutout = insets.types.getInsets(175);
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
                CutoutWatcher.this.listener.onCutoutChanged(hasCutout, topInset, leftInset, rightInset);

                return insets;
            }
        };
        final int tagKey = ViewInsets.tagKey;
        ViewInsets.dispatcher.setListener(view, listener);
    }
    @Override
    public final void close() {
        final View v = this.contentView;
        if (v != null) {
            final int tagKey = ViewInsets.tagKey;
            ViewInsets.dispatcher.setListener(v, null);
        }
        // Dropping the listener makes any later callback pass the insets through unreported.
        this.listener = null;
    }
}
