/*
 * Redirects a key event to a view recorded in a per-root tracker, and only below API 28. The
 * tracker lives in a tag on the root view and is created on first use.
 */
package game;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.nro.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

// Before API 28, routes a key event to the view that captured its key code.
public final class UnhandledKeyHelper {
    public static Method sDispatchViewMethod;
    public static boolean sHasCheckedAndroidP;

    public static boolean dispatchUnhandledKey(View root, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }

        ViewHelper.UnhandledKeyTracker manager = (ViewHelper.UnhandledKeyTracker) root.getTag(R.id.tag_unhandled_key_event_manager);
        if (manager == null) {
            manager = new ViewHelper.UnhandledKeyTracker();
            root.setTag(R.id.tag_unhandled_key_event_manager, manager);
        }

        java.lang.ref.WeakReference<KeyEvent> lastEvent = manager.lastEvent;
        // The same event object arriving again is ignored, so one event is never dispatched twice.
        if (lastEvent != null && lastEvent.get() == event) {
            return false;
        }

        manager.lastEvent = new java.lang.ref.WeakReference<KeyEvent>(event);
        WeakReference<View> viewRef = null;
        if (manager.capturedKeys == null) {
            manager.capturedKeys = new SparseArray<WeakReference<View>>();
        }

        SparseArray<WeakReference<View>> viewMap = manager.capturedKeys;
        // A key-up event removes the mapping, so a captured key is released with its key-up; other
        // actions look up the mapping without removing it.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int index = viewMap.indexOfKey(event.getKeyCode());
            if (index >= 0) {
                viewRef = viewMap.valueAt(index);
                viewMap.removeAt(index);
            }
        }

        if (viewRef == null) {
            viewRef = viewMap.get(event.getKeyCode());
        }

        if (viewRef == null) {
            return false;
        }

        View view = viewRef.get();
        if (view != null && view.isAttachedToWindow()) {
            ViewHelper.UnhandledKeyTracker.dispatchToView(view, event);
        }

        // Returns true whenever a mapping existed, even if the view was collected or detached and
        // nothing was dispatched.
        return true;
    }
}
