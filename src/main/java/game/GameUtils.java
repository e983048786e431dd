/*
 * The game's own shared helpers beside libGDX's Gdx holders (which callers reach through Gdx
 * itself): the game speed factor that RenderLoop.update multiplies frame time by, and the lookup
 * of Vietnamese vowels that RenderLoop.InputHandler.onCharTyped turns into Telex keys, the top-up
 * packs the panel lists, and the reset a closing panel does. The class is open because
 * ArrayCopyUtils extends it.
 */
package game;

public class GameUtils {
    /**
     * Multiplies frame time before fixed ticks are counted; zero or below is read as 1.
     */
    public static float timeFactor = 1.0f;

    /**
     * The top-up packs the panel's recharge list shows, five rows: each pack's label and its price.
     */
    public static String[] topUpLabels = {"", "", "", "", ""};
    public static String[] topUpPrices = {"", "", "", "", ""};

    /**
     * Done when a panel closes: keys go back to the left-hand panel and the click timing starts
     * again from now.
     */
    public static void reset() {
        Config.focusRight = false;
        Config.touchStartTime = System.currentTimeMillis();
    }

    /**
     * Twelve vowel groups (a, ă, â, e, ê, i, o, ô, ơ, u, ư, y), lower case first and then upper
     * case, each with its tones in the order none, grave, hook, tilde, acute, dot.
     */
    private static final String[] vowels = {
        "aàảãáạ", "ăằẳẵắặ", "âầẩẫấậ", "eèẻẽéẹ", "êềểễếệ", "iìỉĩíị",
        "oòỏõóọ", "ôồổỗốộ", "ơờởỡớợ", "uùủũúụ", "ưừửữứự", "yỳỷỹýỵ",
        "AÀẢÃÁẠ", "ĂẰẲẴẮẶ", "ÂẦẨẪẤẬ", "EÈẺẼÉẸ", "ÊỀỂỄẾỆ", "IÌỈĨÍỊ",
        "OÒỎÕÓỌ", "ÔỒỔỖỐỘ", "ƠỜỞỠỚỢ", "UÙỦŨÚỤ", "ƯỪỬỮỨỰ", "YỲỶỸÝỴ"
    };

    /**
     * Returns the group in the high bits and the tone in the low four bits, so 'ấ' (group 2,
     * acute 4) gives 0x24; -1 when c is no vowel of the table.
     */
    public static int indexOfVowel(char c) {
        for (int group = 0; group < vowels.length; group++) {
            int tone = vowels[group].indexOf(c);
            if (tone >= 0) return group << 4 | tone;
        }
        return -1;
    }
}
