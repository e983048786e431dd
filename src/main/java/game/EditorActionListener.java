/*
 * Submits the overlay input when the keyboard's Done action fires, posting a SubmitTask onto the
 * activity's handler (through Gdx.input.closeTextInputField) only while input is active. Returning
 * true consumes every editor action.
 */
package game;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * 处理输入框的输入事件。
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Input input = Gdx.input;
            // 仅在输入框激活时提交
            if (input.isTextInputFieldOpened()) {
                input.closeTextInputField(true, null);
            }
        }
        return true;
    }
}
