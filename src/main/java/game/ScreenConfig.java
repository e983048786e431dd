/*
 * Applies the stored settings to the running game: the settings list's toggles (the two auras,
 * sound, low graphics, the server notices, the analog pad, the movement scheme) and the graphics
 * mode. RenderLoop.create runs it at start, before the fonts read their per-mode setting, and the
 * settings code 170391 runs it again after wiping the store, so every setting falls back to its
 * default. A key with nothing stored (-1) keeps the fields' defaults: sound and server notices on,
 * the rest off.
 */
package game;

public final class ScreenConfig {
    public static void apply() {
        GameContext.specialAuraUnlocked = ResourceCache.readByte("isPaintAura") == 1;
        GameContext.powerAuraUnlocked = ResourceCache.readByte("isPaintAura2") == 1;
        Config.soundEnabled = ResourceCache.readByte("isPlaySound") != 0;
        Config.lowGraphics = ResourceCache.readByte("lowGraphic") == 1;
        // The settings list stores 0 when the server notices are turned on and 1 when off.
        Assets.serverNoticeEnabled = ResourceCache.readByte("serverchat") != 1;
        Assets.analogPadMode = ResourceCache.readByte("analog") == 1 ? 1 : 0;
        Config.controlScheme = Math.max(0, ResourceCache.readByte("controlScheme"));
        GraphicsCache.load();
    }
}
