/*
 * Submits the overlay input when the keyboard's Done action fires, posting a SubmitTask onto the
 * activity's handler only while input is active. GameUtils.cameraHandler must be the GameActivity,
 * or the cast fails. Returning true consumes every editor action.
 */
package game;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 处理输入框的输入事件。
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            TouchKeyListener listener = GameUtils.cameraHandler;
            GameActivity screen = (GameActivity) listener;
            // 仅在输入框激活时提交
            if (screen.isInputActive()) {
                screen.handler.post(new SubmitTask(screen, true, null));
            }
        }
        return true;
    }
}
