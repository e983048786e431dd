package game;

import android.view.View;

import com.badlogic.gdx.Input;

/**
 * Combines the touch, key and generic motion listeners in one type.
 */
public interface TouchKeyListener extends Input, View.OnTouchListener, View.OnKeyListener, View.OnGenericMotionListener {

}
