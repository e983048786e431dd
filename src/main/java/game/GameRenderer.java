/*
 * Holds the game's Config instance. RenderLoop runs config.tick() once per 1/60 s while a
 * renderer exists, and hands touches to Config only once config is set.
 */
package game;

public final class GameRenderer {
    public static Config config;
}
