/*
 * Mutable holder of one text field's settings and live state, with Validator as a callback taking
 * a typed-character flag.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.ui.TextField$NativeOnscreenKeyboard$a;

public final class TextFieldState {
    public TextInput.Filter inputFilter;
    public boolean passwordMode;
    public TextField$NativeOnscreenKeyboard$a keyboard;
    public boolean cursorVisible;
    public int maxLength;
    public TextStyle style;
    public String text;
    public boolean readOnly;
    public boolean enabled;
    public String[] history;
    public Validator callback;

    public interface Validator {
        boolean accept(boolean typedCharacter);
    }
}
