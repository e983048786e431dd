package game;

import android.view.View;

/**
 * Combines the touch, key and generic motion listeners in one type.
 */
public interface TouchKeyListener extends Keys, View.OnTouchListener, View.OnKeyListener, View.OnGenericMotionListener {

}
