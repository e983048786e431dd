/*
 * The game's text drawing: each instance is one font of the game, a colour drawn in regular or
 * bold weight on a libGDX BitmapFont, and draws a string at a logical position with an alignment
 * (0 left, 1 right, 2 centred on x), with or without a one-pixel border drawn in another font,
 * measures a string and splits text into lines that fit a width. The code names no font file,
 * so every font draws with libGDX's built-in default font, flipped for the y-down screen and
 * scaled so one line is lineHeight logical pixels tall; bold draws each string twice one pixel
 * apart. The static instances are the game's whole set of fonts. load reads the two pixel-font
 * settings stored per language and builds the fonts; reload rebuilds them after a setting
 * changes; clear frees the font textures and reset drops every instance. With the pixel font
 * setting on, customRegular, customHighlight and customBorder are built on a copy of the font
 * scaled by whole pixels and drawn without smoothing; otherwise they stay null.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.Vector;

import nro.Graphics;

public final class Font {

    /** Logical height of one line of text, the same for every font of the game. */
    public static final int LINE_HEIGHT = 11;

    /** Regular black: body text on the light panels, and the border of lightFont. */
    public static Font normalFont;

    /** Regular white: header lines, counts and names over the game world, with a black border. */
    public static Font lightFont;

    /** Regular grey: dimmed, disabled and hint text. */
    public static Font greyFont;

    /** Regular red: warnings, negative values, expired items, dead bosses. */
    public static Font fontRed;

    /** Regular green: positive values, living bosses, finished steps. */
    public static Font fontGreen;

    /** Regular blue: the second line of a row, item options and details. */
    public static Font fontBlue;

    /** Bold black: titles and item names of the first grade; the shadow of boldLightFont. */
    public static Font boldFont;

    /** Bold white: header titles and button labels, with a boldFont border or shadow. */
    public static Font boldLightFont;

    /** Bold red (colorOf kind 6): items of the fourth grade. */
    public static Font boldRedFont;

    /** Bold green (colorOf kind 1): highlighted and selected text, gem prices. */
    public static Font boldGreenFont;

    /** Bold blue (colorOf kind 4): items of the second grade. */
    public static Font boldBlueFont;

    /** Bold gold (colorOf kind 5): gold prices, scores, items of the third grade. */
    public static Font boldGoldFont;

    /** Bold orange (colorOf kind 3): prices out of reach and accents. */
    public static Font boldOrangeFont;

    /** Pixel copy of lightFont, built only while pixelFont is on. */
    public static Font customRegular;

    /** Pixel copy of fontGreen, built only while pixelFont is on. */
    public static Font customHighlight;

    /** Pixel copy of normalFont, the border of the other two pixel fonts. */
    public static Font customBorder;

    /** Setting "pixelFont_<language>": the text of the boss list is drawn in the pixel fonts. */
    public static boolean pixelFont;

    /** Setting "pixelDamageFont_<language>": damage numbers are drawn in the pixel font. */
    public static boolean pixelDamageFont;

    /** Smoothed default font that all the fonts of the game share. */
    public static BitmapFont smoothBitmap;

    /** Default font scaled by whole pixels with nearest filtering, for the pixel fonts. */
    public static BitmapFont pixelBitmap;

    /** Reused by measureWidth, so fonts are measured on the render thread only. */
    public static final GlyphLayout layout = new GlyphLayout();

    public final BitmapFont bitmap;

    public final Color color;

    /** Drawn a second time one pixel to the right. */
    public final boolean bold;

    /** Logical line height, used by callers to space and centre lines. */
    public final int lineHeight = LINE_HEIGHT;

    public Font(BitmapFont bitmap, int rgb, boolean bold) {
        this.bitmap = bitmap;
        this.color = new Color(rgb << 8 | 0xFF);
        this.bold = bold;
    }

    /**
     * Reads the two pixel-font settings of the current language and builds the fonts.
     */
    public static void load() {
        String language = GraphicsCache.mode.name();
        pixelFont = ResourceCache.readByte("pixelFont_" + language) == 1;
        pixelDamageFont = ResourceCache.readByte("pixelDamageFont_" + language) == 1;
        reload();
    }

    /**
     * Frees the fonts in use and builds them again for the current settings and Graphics.scale.
     */
    public static void reload() {
        clear();
        smoothBitmap = new BitmapFont(true);
        // One line of the default font becomes LINE_HEIGHT logical pixels on screen.
        smoothBitmap.getData().setScale(Graphics.scale * LINE_HEIGHT / smoothBitmap.getLineHeight());
        smoothBitmap.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        normalFont = new Font(smoothBitmap, 0x000000, false);
        lightFont = new Font(smoothBitmap, 0xFFFFFF, false);
        greyFont = new Font(smoothBitmap, 0x7F7F7F, false);
        fontRed = new Font(smoothBitmap, 0xB10000, false);
        fontGreen = new Font(smoothBitmap, 0x2A8600, false);
        fontBlue = new Font(smoothBitmap, 0x135D9A, false);
        boldFont = new Font(smoothBitmap, 0x000000, true);
        boldLightFont = new Font(smoothBitmap, 0xFFFFFF, true);
        boldRedFont = new Font(smoothBitmap, 0xB10000, true);
        boldGreenFont = new Font(smoothBitmap, 0x2A8600, true);
        boldBlueFont = new Font(smoothBitmap, 0x135D9A, true);
        boldGoldFont = new Font(smoothBitmap, 0xCAA200, true);
        boldOrangeFont = new Font(smoothBitmap, 0xBF4E02, true);
        customRegular = null;
        customHighlight = null;
        customBorder = null;
        if (pixelFont) {
            pixelBitmap = new BitmapFont(true);
            // Whole-pixel scaling and nearest filtering keep every glyph pixel square and sharp.
            pixelBitmap.getData().setScale(Math.max(1, Math.round(Graphics.scale * LINE_HEIGHT / pixelBitmap.getLineHeight())));
            pixelBitmap.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            customRegular = new Font(pixelBitmap, 0xFFFFFF, false);
            customHighlight = new Font(pixelBitmap, 0x2A8600, false);
            customBorder = new Font(pixelBitmap, 0x000000, false);
        }
    }

    /**
     * Frees the textures of the fonts; the instances must be built again before the next draw.
     */
    public static void clear() {
        if (smoothBitmap != null) {
            smoothBitmap.dispose();
            smoothBitmap = null;
        }
        if (pixelBitmap != null) {
            pixelBitmap.dispose();
            pixelBitmap = null;
        }
    }

    /**
     * Drops every font instance, so the next draw needs load first.
     */
    public static void reset() {
        normalFont = null;
        lightFont = null;
        greyFont = null;
        fontRed = null;
        fontGreen = null;
        fontBlue = null;
        boldFont = null;
        boldLightFont = null;
        boldRedFont = null;
        boldGreenFont = null;
        boldBlueFont = null;
        boldGoldFont = null;
        boldOrangeFont = null;
        customRegular = null;
        customHighlight = null;
        customBorder = null;
    }

    /**
     * Draws text with its top at y; align 1 ends it at x, align 2 centres it on x and any other
     * value starts it at x.
     */
    public final void drawString(Graphics g, String text, int x, int y, int align) {
        if (align == 1) {
            x -= measureWidth(text);
        } else if (align == 2) {
            x -= measureWidth(text) / 2;
        }
        // drawText takes screen pixels, so the logical position is scaled here.
        g.drawText(text, x * Graphics.scale, y * Graphics.scale, bitmap, color);
        if (bold) {
            g.drawText(text, x * Graphics.scale + 1, y * Graphics.scale, bitmap, color);
        }
    }

    /**
     * Draws text in border one pixel left, right, above and below, then in this font on top.
     */
    public final void drawStringBordered(Graphics g, String text, int x, int y, int align, Font border) {
        border.drawString(g, text, x - 1, y, align);
        border.drawString(g, text, x + 1, y, align);
        border.drawString(g, text, x, y - 1, align);
        border.drawString(g, text, x, y + 1, align);
        drawString(g, text, x, y, align);
    }

    /**
     * Logical width of text, rounded up.
     */
    public final int measureWidth(String text) {
        layout.setText(bitmap, text);
        return (int) Math.ceil(layout.width / Graphics.scale);
    }

    /**
     * Splits text at line breaks and between words so that no line is wider than width; a word
     * wider than width on its own is broken between characters.
     */
    public final String[] splitLines(String text, int width) {
        Vector<String> lines = new Vector<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (measureWidth(joined) <= width) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(line);
                }
                line = word;
                // A word that does not fit a line alone is cut into pieces that do.
                while (line.length() > 1 && measureWidth(line) > width) {
                    int end = line.length() - 1;
                    while (end > 1 && measureWidth(line.substring(0, end)) > width) {
                        end--;
                    }
                    lines.add(line.substring(0, end));
                    line = line.substring(end);
                }
            }
            lines.add(line);
        }
        return lines.toArray(new String[0]);
    }
}
