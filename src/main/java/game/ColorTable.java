/*
 * Lookup from upper-case colour names to libGDX Color constants, filled once in the static
 * initializer when the class loads. Names can be resolved to colours at run time, for example from
 * text or data, by calling get on colorsByName.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;

public final class ColorTable {
    /**
     * Keys are the exact upper-case spellings of the libGDX Color constant names.
     */
    public static final ObjectMap<String, Color> colorsByName = new ObjectMap<>();

    static {
        // Clearing first leaves the table holding only the entries added below.
        colorsByName.clear();
        colorsByName.put("CLEAR", Color.CLEAR);
        colorsByName.put("CLEAR_WHITE", Color.CLEAR_WHITE);
        colorsByName.put("BLACK", Color.BLACK);
        colorsByName.put("WHITE", Color.WHITE);
        colorsByName.put("LIGHT_GRAY", Color.LIGHT_GRAY);
        colorsByName.put("GRAY", Color.GRAY);
        colorsByName.put("DARK_GRAY", Color.DARK_GRAY);
        colorsByName.put("BLUE", Color.BLUE);
        colorsByName.put("NAVY", Color.NAVY);
        colorsByName.put("ROYAL", Color.ROYAL);
        colorsByName.put("SLATE", Color.SLATE);
        colorsByName.put("SKY", Color.SKY);
        colorsByName.put("CYAN", Color.CYAN);
        colorsByName.put("TEAL", Color.TEAL);
        colorsByName.put("GREEN", Color.GREEN);
        colorsByName.put("CHARTREUSE", Color.CHARTREUSE);
        colorsByName.put("LIME", Color.LIME);
        colorsByName.put("FOREST", Color.FOREST);
        colorsByName.put("OLIVE", Color.OLIVE);
        colorsByName.put("YELLOW", Color.YELLOW);
        colorsByName.put("GOLD", Color.GOLD);
        colorsByName.put("GOLDENROD", Color.GOLDENROD);
        colorsByName.put("ORANGE", Color.ORANGE);
        colorsByName.put("BROWN", Color.BROWN);
        colorsByName.put("TAN", Color.TAN);
        colorsByName.put("FIREBRICK", Color.FIREBRICK);
        colorsByName.put("RED", Color.RED);
        colorsByName.put("SCARLET", Color.SCARLET);
        colorsByName.put("CORAL", Color.CORAL);
        colorsByName.put("SALMON", Color.SALMON);
        colorsByName.put("PINK", Color.PINK);
        colorsByName.put("MAGENTA", Color.MAGENTA);
        colorsByName.put("PURPLE", Color.PURPLE);
        colorsByName.put("VIOLET", Color.VIOLET);
        colorsByName.put("MAROON", Color.MAROON);
    }
}
