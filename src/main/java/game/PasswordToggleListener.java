/*
 * Click handler for the eye icon beside a masked field: each click flips passwordHidden, switches
 * between password masking and plain text, and swaps the icon to match. It starts as hidden,
 * matching the masked state the field is given when the icon is created. The selection read before
 * the switch is set again afterwards.
 */
package game;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.nro.R;

/**
 * 处理密码输入框的显示/隐藏事件。
 */
public final class PasswordToggleListener implements View.OnClickListener {
    public final AutoCompleteTextView textView;
    public final ImageView iconView;
    /**
     * True while the text is masked.
     */
    public boolean passwordHidden;

    /**
     * 密码的输入框视图
     * @param textView 输入框视图
     * @param iconView 显示/隐藏密码的图标
     */
    public PasswordToggleListener(AutoCompleteTextView textView, ImageView iconView) {
        this.textView = textView;
        this.iconView = iconView;
        this.passwordHidden = true;
    }

    @Override
    public final void onClick(View v) {
        int start = textView.getSelectionStart();
        int end = textView.getSelectionEnd();
        boolean wasHidden = passwordHidden;
        passwordHidden = !wasHidden;
        // Checks the value from before the flip: a field that was shown becomes masked again.
        if (!wasHidden) {
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iconView.setImageResource(R.drawable.design_ic_visibility);
        } else {
            textView.setTransformationMethod(null);
            iconView.setImageResource(R.drawable.design_ic_visibility_off);
        }
        textView.setSelection(start, end);
    }
}
