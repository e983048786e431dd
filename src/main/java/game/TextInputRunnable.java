/*
 * Shows a native Android text box over the game view, set up from a TextFieldState and seeded with
 * the text of the game's own text field. On the first run it builds a transparent, bottom-aligned
 * RelativeLayout holding a TextInputView, attaches it to the activity's content view and keeps it
 * in screen.overlayLayout for later runs. Each run then resets the shared AutoCompleteTextView's
 * input type, IME options, filters, history adapter and password masking, copies in text and
 * selection, shows the overlay and asks for the soft keyboard. Typed text is submitted later by
 * EditorActionListener on the Done action. It changes views, so it has to run on the Android UI
 * thread.
 */
package game;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.nro.R;

/**
 * Android 平台下弹出原生输入框的任务。
 */
public final class TextInputRunnable implements Runnable {
    /**
     * Activity that owns the overlay, the shared AutoCompleteTextView and the input-active flag.
     */
    public final GameActivity screen;
    /**
     * Read while the panel is set up, and read again by the character filter on every edit.
     */
    public final TextFieldState options;

    /**
     *
     * @param screen 游戏主界面
     * @param options 弹出框选项
     */
    public TextInputRunnable(GameActivity screen, TextFieldState options) {
        this.screen = screen;
        this.options = options;
    }

    @Override
    public final void run() {
        // The overlay is built only once; later runs reuse it and only reconfigure the text view.
        if (screen.overlayLayout == null) {
            ViewGroup rootView = (FrameLayout) screen.gameView.getRootView().findViewById(android.R.id.content);
            RelativeLayout overlayLayout = new RelativeLayout(screen.app);
            overlayLayout.setGravity(Gravity.BOTTOM);
            overlayLayout.setBackgroundColor(Color.TRANSPARENT);
            TextInputView inputView = new TextInputView(screen, screen.app, overlayLayout);
            inputView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            // It stays hidden until the end of run, after every setting has been applied.
            overlayLayout.setVisibility(View.INVISIBLE);
            overlayLayout.addView(inputView);
            overlayLayout.requestLayout();
            rootView.addView(overlayLayout);
            screen.overlayLayout = overlayLayout;
        }

        AutoCompleteTextView autoCompleteView = screen.getAutoCompleteView();
        // If the panel is already up, it returns at once so a box the user is typing in is not
        // reset.
        if (screen.isInputActive()) {
            // 此时已经弹出了输入面板
            return;
        }

        InputMethodManager manager = (InputMethodManager)
            screen.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Child 0 is the TextInputView; any later children are password toggle icons added by
        // earlier runs, removed here so icons do not pile up.
        if (screen.overlayLayout.getChildCount() > 1) {
            screen.overlayLayout.removeViews(1, screen.overlayLayout.getChildCount() - 1);
        }

        autoCompleteView.setOnEditorActionListener(new EditorActionListener());
        // Clears masking left by an earlier run when this field is not masked.
        if (!options.cursorVisible) {
            autoCompleteView.setTransformationMethod(null);
        }
        // The base type comes from options.style, and the flags below are layered onto it.
        int inputFlag = GameActivity.toInputType(options.style, false);
        autoCompleteView.setInputType(inputFlag);
        // When enabled is true, suggestions are turned off and sentence capitals are cleared;
        // otherwise auto-correct and sentence capitals are added.
        if (options.enabled) {
            inputFlag = autoCompleteView.getInputType();
            inputFlag |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            inputFlag &= ~InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            autoCompleteView.setInputType(inputFlag);
        } else {
            autoCompleteView.setInputType(autoCompleteView.getInputType()
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        autoCompleteView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // When passwordMode is true the box is three lines tall and as wide as the screen; either
        // way, fullscreen IME editing is turned off so typing stays in the overlay.
        if (options.passwordMode) {
            // multi-line options
            inputFlag = autoCompleteView.getInputType();
            inputFlag |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            autoCompleteView.setInputType(inputFlag);
            autoCompleteView.setImeOptions(autoCompleteView.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            autoCompleteView.setWidth(((ScreenSize) GameUtils.screenRenderer).width);
            autoCompleteView.setLines(3);
        }
        else {
            // single-line options
            autoCompleteView.setImeOptions(autoCompleteView.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            autoCompleteView.setSingleLine();
        }

        // clear all filters and bind maxLength filter
        autoCompleteView.setFilters(new InputFilter[0]);
        autoCompleteView.setText(options.keyboard.textView.getText());
        autoCompleteView.setHint(options.text);
        // Keeps only the characters that pass options.inputFilter; with no inputFilter every
        // character is kept. Returning null tells Android to accept the edit unchanged, so a new
        // sequence is built only when at least one character was dropped.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public final CharSequence filter(CharSequence source, int start, int end,
                                             Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);
                // Stays true only while no character has been dropped.
                boolean isFiltered = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    InputFilter2 inputFilter = options.inputFilter;
                    // A character is dropped when an inputFilter is set and the check against its
                    // allowedChars fails.
                    if (inputFilter != null) {
                        String s = "" + c;
                        if (!TextField.NativeOnscreenKeyboard.c(inputFilter.allowedChars, s)) {
                            isFiltered = false;
                            continue;
                        }
                    }
                    builder.append(c);
                }

                // 无需过滤, 直接保留原内容
                if (isFiltered) {
                    return null;
                }
                else {
                    // Spans from a styled source are copied onto the filtered text so that styling
                    // is kept.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(builder);
                        TextUtils.copySpansFrom((Spanned) source, start, builder.length(), null, sp, 0);
                        return sp;
                    } else {
                        return builder;
                    }
                }
            }
        };
        InputFilter[] filters = {inputFilter};
        // A maxLength of -1 means no limit; otherwise a LengthFilter runs after the character
        // filter.
        if (options.maxLength != -1) {
            filters = new InputFilter[]{inputFilter, new InputFilter.LengthFilter(options.maxLength)};
        }
        autoCompleteView.setFilters(filters);
        // A null history also clears any dropdown adapter left by an earlier run.
        if (options.history != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(screen.app,
                android.R.layout.simple_dropdown_item_1line, options.history);
            autoCompleteView.setAdapter(adapter);
        } else {
            autoCompleteView.setAdapter(null);
        }
        autoCompleteView.setBackgroundColor(Color.WHITE);
        // When cursorVisible is true the text is masked; readOnly then also adds an eye icon that
        // switches the masking.
        if (options.cursorVisible) {
            // if password mode
            autoCompleteView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (options.readOnly) {
                ImageView passwordToggleImage = new ImageView(screen.app);
                passwordToggleImage.setImageResource(R.drawable.design_ic_visibility);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.rightMargin = 10;
                // The icon is a square with the text view's current height as its side.
                params2.height = autoCompleteView.getHeight();
                params2.width = autoCompleteView.getHeight();
                passwordToggleImage.setLayoutParams(params2);
                passwordToggleImage.setOnClickListener(new PasswordToggleListener(autoCompleteView, passwordToggleImage));
                passwordToggleImage.setAlpha(0.5f);
                passwordToggleImage.setPadding(5, 5, 5, 5);
                screen.overlayLayout.addView(passwordToggleImage);
            }
        }
        // The selection copies the game text field's selection start and cursor position.
        autoCompleteView.setSelection(options.keyboard.textView.getSelectionStart(),
            options.keyboard.textView.getCursorPosition());
        screen.overlayLayout.setVisibility(View.VISIBLE);
        // Focus comes first because the soft keyboard opens for the focused view.
        autoCompleteView.requestFocus();
        manager.showSoftInput(autoCompleteView, 0);
    }
}
