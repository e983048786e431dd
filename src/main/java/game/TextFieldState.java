/*
 * Mutable holder of one text field's settings and live state, with Validator as a callback taking
 * a typed-character flag.
 */
package game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.input.TextInputWrapper;

public final class TextFieldState {
    public Input.InputStringValidator inputFilter;
    public boolean passwordMode;
    public TextInputWrapper keyboard;
    public boolean cursorVisible;
    public int maxLength;
    public Input.OnscreenKeyboardType style;
    public String text;
    public boolean readOnly;
    public boolean enabled;
    public String[] history;
    public Validator callback;

    public interface Validator {
        boolean accept(boolean typedCharacter);
    }
}
