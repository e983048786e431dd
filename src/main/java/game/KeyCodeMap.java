/*
 * Translates platform key codes into the game's own key values. Numpad and a few special codes are
 * mapped directly in keyCodeFor; all others go through Input.Keys.toString to a key name, which is
 * looked up in keyNames. keyNames starts empty and is filled only by populateKeyNames, so that
 * must run before name lookups return anything other than 0. keyCodes, filled once when the class
 * loads, pairs number-row codes with their shifted symbol characters and is not read in this
 * class.
 */
package game;

import com.badlogic.gdx.Input;

import java.util.HashMap;
import java.util.Hashtable;

public final class KeyCodeMap {

    public static final Hashtable<String, Integer> keyNames;

    public static final HashMap<Integer, Integer> keyCodes = new HashMap<Integer, Integer>();

    static {
        keyNames = new Hashtable<String, Integer>();
        // number row key codes mapped to their shifted symbols
        keyCodes.put(8, 33);
        keyCodes.put(9, 64);
        keyCodes.put(10, 35);
        keyCodes.put(11, 36);
        keyCodes.put(12, 37);
        keyCodes.put(13, 94);
        keyCodes.put(14, 38);
        keyCodes.put(15, 42);
        keyCodes.put(16, 40);
        keyCodes.put(7, 41);
    }

    /**
     * Letters map to lowercase ASCII codes, digits and punctuation to their ASCII codes, and
     * navigation, function and editing keys to negative values. Several names share a value:
     * BACKSPACE and DELETE both give -8, ENTER and RETURN both -5, and PERIOD and "." both 46.
     */
    public static void populateKeyNames() {
        Hashtable<String, Integer> names = keyNames;
        names.put("A", 97);
        names.put("B", 98);
        names.put("C", 99);
        names.put("D", 100);
        names.put("E", 101);
        names.put("F", 102);
        names.put("G", 103);
        names.put("H", 104);
        names.put("I", 105);
        names.put("J", 106);
        names.put("K", 107);
        names.put("L", 108);
        names.put("M", 109);
        names.put("N", 110);
        names.put("O", 111);
        names.put("P", 112);
        names.put("Q", 113);
        names.put("R", 114);
        names.put("S", 115);
        names.put("T", 116);
        names.put("U", 117);
        names.put("V", 118);
        names.put("W", 119);
        names.put("X", 120);
        names.put("Y", 121);
        names.put("Z", 122);
        names.put("0", 48);
        names.put("1", 49);
        names.put("2", 50);
        names.put("3", 51);
        names.put("4", 52);
        names.put("5", 53);
        names.put("6", 54);
        names.put("7", 55);
        names.put("8", 56);
        names.put("9", 57);
        names.put("SPACE", 32);
        names.put("F1", -21);
        names.put("F2", -22);
        names.put("EQUALS", -25);
        names.put("MINUS", 45);
        names.put("F3", -23);
        names.put("UP", -1);
        names.put("DOWN", -2);
        names.put("LEFT", -3);
        names.put("RIGHT", -4);
        names.put("BACKSPACE", -8);
        names.put("PERIOD", 46);
        names.put("AT", 64);
        names.put("TAB", -26);
        names.put("ESCAPE", -27);
        names.put("DELETE", -8);
        names.put("FORWARD DELETE", 127);
        names.put("ENTER", -5);
        names.put("RETURN", -5);
        names.put(".", 46);
        names.put(",", 44);
        names.put("/", 47);
        names.put("-", 45);
        names.put("=", 61);
        names.put(";", 59);
        names.put("'", 39);
        names.put("`", 96);
        names.put("[", 91);
        names.put("]", 93);
        names.put("\\", 92);
        names.put("COMMA", 44);
        names.put("SEMICOLON", 59);
        names.put("SLASH", 47);
        names.put("BACKSLASH", 92);
        names.put("APOSTROPHE", 39);
        names.put("GRAVE", 96);
    }

    /**
     * Returns 0 for any key it cannot map, including names absent from keyNames and any exception
     * from the translator.
     */
    public static int keyCodeFor(int keyCode) {
        // numpad digits
        if (keyCode >= Input.Keys.NUMPAD_0 && keyCode <= Input.Keys.NUMPAD_9) {
            // Example: 147 gives 3 + 48 = 51, the character '3'.
            return (keyCode - Input.Keys.NUMPAD_0) + /* char 0 */48;
        }

        // Yields -5, the same value keyNames gives ENTER.
        if (keyCode == Input.Keys.NUMPAD_ENTER) {
            return -5;
        }
        if (keyCode == Input.Keys.NUMPAD_ADD) {
            return '+';
        }
        if (keyCode == Input.Keys.NUMPAD_SUBTRACT) {
            return '-';
        }
        if (keyCode == Input.Keys.NUMPAD_MULTIPLY) {
            return '*';
        }
        if (keyCode == Input.Keys.NUMPAD_DIVIDE) {
            return '/';
        }
        if (keyCode == Input.Keys.NUMPAD_DOT) {
            return '.';
        }


        // These give the ESCAPE and FORWARD DELETE values directly, before any name lookup.
        switch (keyCode) {
            case Input.Keys.ESCAPE:
                return -27;
            case Input.Keys.FORWARD_DEL:
                return 127;
        }
        try {
            // Upper-casing matches the key names as stored by populateKeyNames.
            String name = Input.Keys.toString(keyCode).toUpperCase();
            Integer v = keyNames.get(name);
            if (v == null) return 0;
            return v;
        } catch (Exception ignored) {
        }


        return 0;
    }
}
