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
        Hashtable<String, Integer> sKeyNamesMap = keyNames;
        sKeyNamesMap.put("A", 97);
        sKeyNamesMap.put("B", 98);
        sKeyNamesMap.put("C", 99);
        sKeyNamesMap.put("D", 100);
        sKeyNamesMap.put("E", 101);
        sKeyNamesMap.put("F", 102);
        sKeyNamesMap.put("G", 103);
        sKeyNamesMap.put("H", 104);
        sKeyNamesMap.put("I", 105);
        sKeyNamesMap.put("J", 106);
        sKeyNamesMap.put("K", 107);
        sKeyNamesMap.put("L", 108);
        sKeyNamesMap.put("M", 109);
        sKeyNamesMap.put("N", 110);
        sKeyNamesMap.put("O", 111);
        sKeyNamesMap.put("P", 112);
        sKeyNamesMap.put("Q", 113);
        sKeyNamesMap.put("R", 114);
        sKeyNamesMap.put("S", 115);
        sKeyNamesMap.put("T", 116);
        sKeyNamesMap.put("U", 117);
        sKeyNamesMap.put("V", 118);
        sKeyNamesMap.put("W", 119);
        sKeyNamesMap.put("X", 120);
        sKeyNamesMap.put("Y", 121);
        sKeyNamesMap.put("Z", 122);
        sKeyNamesMap.put("0", 48);
        sKeyNamesMap.put("1", 49);
        sKeyNamesMap.put("2", 50);
        sKeyNamesMap.put("3", 51);
        sKeyNamesMap.put("4", 52);
        sKeyNamesMap.put("5", 53);
        sKeyNamesMap.put("6", 54);
        sKeyNamesMap.put("7", 55);
        sKeyNamesMap.put("8", 56);
        sKeyNamesMap.put("9", 57);
        sKeyNamesMap.put("SPACE", 32);
        sKeyNamesMap.put("F1", -21);
        sKeyNamesMap.put("F2", -22);
        sKeyNamesMap.put("EQUALS", -25);
        sKeyNamesMap.put("MINUS", 45);
        sKeyNamesMap.put("F3", -23);
        sKeyNamesMap.put("UP", -1);
        sKeyNamesMap.put("DOWN", -2);
        sKeyNamesMap.put("LEFT", -3);
        sKeyNamesMap.put("RIGHT", -4);
        sKeyNamesMap.put("BACKSPACE", -8);
        sKeyNamesMap.put("PERIOD", 46);
        sKeyNamesMap.put("AT", 64);
        sKeyNamesMap.put("TAB", -26);
        sKeyNamesMap.put("ESCAPE", -27);
        sKeyNamesMap.put("DELETE", -8);
        sKeyNamesMap.put("FORWARD DELETE", 127);
        sKeyNamesMap.put("ENTER", -5);
        sKeyNamesMap.put("RETURN", -5);
        sKeyNamesMap.put(".", 46);
        sKeyNamesMap.put(",", 44);
        sKeyNamesMap.put("/", 47);
        sKeyNamesMap.put("-", 45);
        sKeyNamesMap.put("=", 61);
        sKeyNamesMap.put(";", 59);
        sKeyNamesMap.put("'", 39);
        sKeyNamesMap.put("`", 96);
        sKeyNamesMap.put("[", 91);
        sKeyNamesMap.put("]", 93);
        sKeyNamesMap.put("\\", 92);
        sKeyNamesMap.put("COMMA", 44);
        sKeyNamesMap.put("SEMICOLON", 59);
        sKeyNamesMap.put("SLASH", 47);
        sKeyNamesMap.put("BACKSLASH", 92);
        sKeyNamesMap.put("APOSTROPHE", 39);
        sKeyNamesMap.put("GRAVE", 96);
    }

    /**
     * Returns 0 for any key it cannot map, including names absent from keyNames and any exception
     * from the translator.
     */
    public static int keyCodeFor(int keyCode) {
        // numpad digits
        if (keyCode >= 144 && keyCode <= 153) {
            // Example: 147 gives 3 + 48 = 51, the character '3'.
            return (keyCode - 144) + /* char 0 */48;
        }

        // Yields -5, the same value keyNames gives ENTER.
        if (keyCode == 160) {
            return -5;
        }
        if (keyCode == 157) {
            return '+';
        }
        if (keyCode == 156) {
            return '-';
        }
        if (keyCode == 155) {
            return '*';
        }
        if (keyCode == 154) {
            return '/';
        }
        if (keyCode == 158) {
            return '.';
        }


        // These give the ESCAPE and FORWARD DELETE values directly, before any name lookup.
        switch (keyCode) {
            case 111:
                return -27;
            case 112:
                return 127;
        }
        try {
            // Upper-casing matches the key names as stored by populateKeyNames.
            String name = Input.Keys.toString(keyCode).toUpperCase();
            Object v = keyNames.get(name);
            if (v == null) return 0;
            return (Integer) v;
        } catch (Exception ignored) {
        }


        return 0;
    }
}
