/*
 * Keeps ten numbered hotkeys and four extra keys in static fields, filled with defaults at class
 * load. On first use they are replaced from a stored string whose semicolon-separated groups are
 * the comma list of ten keys followed by up to four extra keys. Key tests first trigger that
 * one-time load and then compare with keysMatch, which ignores letter case. keyName turns a code
 * into a short label for display.
 */
package game;

/**
 * Simple holder for custom hotkey assignments.
 */
public final class HotkeyConfig {
	public static final int[] DEFAULT_KEYS = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
	public static final int[] hotkeys = new int[10];
	public static int extraKey1 = -21; // F1
	public static int extraKey2 = -22; // F2
	public static int extraKey3 = 'C';
	public static int extraKey4 = 'F';
	public static boolean loaded = false;

	static {
		resetHotkeys();
	}

	/**
	 * Loads the stored assignments once; the format is "k1,...,k10;extra1;extra2;extra3;extra4".
	 */
	public static void loadHotkeys() {
		// Once loaded is set, the stored string is never read again, so later changes to storage
		// are ignored.
		if (loaded) {
			return;
		}

		// Resetting first means any group missing from storage keeps its default value.
		resetHotkeys();

		try {
			String stored = ResourceCache.readString("nro_custom_hotkeys");

			if (stored != null && !stored.trim().isEmpty()) {
				String[] groups = stored.split(";");

				if (groups.length >= 1) {
					String[] keys = groups[0].split(",");

					// A list shorter than ten leaves the remaining slots at their defaults, and
					// entries past ten are ignored.
					for (int i = 0; i < keys.length && i < hotkeys.length; i++) {
						hotkeys[i] = Integer.parseInt(keys[i].trim());
					}
				}

				if (groups.length >= 2) {
					extraKey1 = Integer.parseInt(groups[1].trim());
				}

				if (groups.length >= 3) {
					extraKey2 = Integer.parseInt(groups[2].trim());
				}

				if (groups.length >= 4) {
					extraKey3 = Integer.parseInt(groups[3].trim());
				}

				if (groups.length >= 5) {
					extraKey4 = Integer.parseInt(groups[4].trim());
				}
			}
		} catch (Exception e) {
			// Any parse error throws away values already applied from earlier groups and restores
			// all defaults.
			resetHotkeys();
		}

		// This is set even after a failed parse, so a bad stored string is not parsed again.
		loaded = true;
	}

	/**
	 * Returns a short readable label for a keyCode, for use in UI.
	 */
	public static String keyName(int keyCode) {
		if (keyCode == -5) return "ENT";
		if (keyCode == -1) return "UP";
		if (keyCode == -2) return "DOWN";
		if (keyCode == -3) return "LEFT";
		if (keyCode == -4) return "RIGHT";
		if (keyCode == -21) return "F1";
		if (keyCode == -22) return "F2";
		if (keyCode == -23) return "F3";
		if (keyCode == -8) return "BS";
		if (keyCode == -27) return "ESC";
		if (keyCode == -26) return "TAB";
		if (keyCode == -25) return "=";
		if (keyCode == 32) return "SPC";

		if (keyCode >= 'a' && keyCode <= 'z') {
			// Lowercase letters are shown in uppercase. For example, 'a' (97) minus 32 gives 'A'
			// (65).
			return String.valueOf((char) (keyCode - 32));
		}

		if (keyCode >= 'A' && keyCode <= 'Z') {
			return String.valueOf((char) keyCode);
		}

		if (keyCode >= '0' && keyCode <= '9') {
			return String.valueOf((char) keyCode);
		}

		// Remaining printable ASCII characters, excluding the space, are shown as themselves.
		if (keyCode > ' ' && keyCode < 127) {
			return String.valueOf((char) keyCode);
		}

		// Any other code is shown as K followed by its number. For example, -30 becomes "K-30".
		return "K" + keyCode;
	}

	public static boolean isHotkey(int keyCode) {
		// A code of 0 is never treated as a hotkey.
		if (keyCode == 0) return false;

		loadHotkeys();
		int index = -1;
		for (int i = 0; i < 10; i++) {
			if (keysMatch(hotkeys[i], keyCode)) {
				index = i;
				break;
			}
		}

		return index >= 0
				|| isExtraKey1(keyCode)
				|| isExtraKey2(keyCode)
				|| keysMatch(extraKey3, keyCode)
				|| keysMatch(extraKey4, keyCode);
	}

	/**
	 * Checks if two keys match, treating uppercase/lowercase as equivalent for alphabet keys.
	 */
	public static boolean keysMatch(int storedKey, int keyCode) {
		if (storedKey == keyCode) return true;
		// Lowercase stored, uppercase pressed
		if (storedKey >= 'a' && storedKey <= 'z' && keyCode >= 'A' && keyCode <= 'Z') {
			// With stored 'c' (99) and pressed 'C' (67), 99 minus 32 equals 67, so the keys match.
			return (storedKey - 32) == keyCode;
		}

		// Uppercase stored, lowercase pressed
		if (storedKey >= 'A' && storedKey <= 'Z' && keyCode >= 'a' && keyCode <= 'z') {
			return storedKey == (keyCode - 32);
		}

		return false;
	}

	public static boolean isExtraKey2(int keyCode) {
		if (keyCode == 0) return false;
		loadHotkeys();
		return keysMatch(extraKey2, keyCode);
	}

	public static boolean isExtraKey1(int keyCode) {
		if (keyCode == 0) return false;
		loadHotkeys();
		return keysMatch(extraKey1, keyCode);
	}
	
	/**
	 * This resets the values but leaves loaded unchanged.
	 */
	public static void resetHotkeys() {
		System.arraycopy(DEFAULT_KEYS, 0, hotkeys, 0, DEFAULT_KEYS.length);
		extraKey1 = -21;
		extraKey2 = -22;
		extraKey3 = 'C';
		extraKey4 = 'F';
	}
}
