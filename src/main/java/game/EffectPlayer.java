/*
 * A short effect animation in the world, such as a fruit falling from the magic tree (98) or a
 * missile's hit (80, 81): effect id's sheet (TiledImage, /e/e_<id>.png), or the frames cut from
 * its tiles when the server sent it so (Assets.effects[id].tileMap), played one frame a tick,
 * loops times over, at a world point (addEffect) or on a character it follows (play). It lives in
 * Sprite.effects and removes itself when done; an effect whose sheet is missing ends at once.
 * Each sheet is read once per id.
 */
package game;

import java.util.HashMap;

import nro.Graphics;

public final class EffectPlayer extends Sprite {
    /** Sheets read so far, by effect id. */
    public static final HashMap<Integer, TiledImage> sheets = new HashMap<Integer, TiledImage>();

    public TiledImage sheet;
    /** The effect's frames cut from tiles, or null to play the sheet. */
    public TileMap tiles;
    /** World position of the effect's centre. */
    public int x, y;
    /** The character the effect stays on, or null for a fixed point. */
    public GameContext target;
    public int loopsLeft;
    public int frame;

    public EffectPlayer(int id, int x, int y, GameContext target, int loops) {
        this.sheet = sheet(id);
        if (Assets.effects != null && id < Assets.effects.length && Assets.effects[id] != null) {
            this.tiles = Assets.effects[id].tileMap;
        }
        this.x = x;
        this.y = y;
        this.target = target;
        this.loopsLeft = loops;
        follow();
    }

    private static TiledImage sheet(int id) {
        if (!sheets.containsKey(id)) {
            TiledImage loaded = null;
            try {
                loaded = new TiledImage(id);
            } catch (Exception e) {
                // No frame row for this id: the effect is not drawn.
            }
            sheets.put(id, loaded == null || loaded.image == null ? null : loaded);
        }
        return sheets.get(id);
    }

    /** Plays effect id at world point (x, y), loops times. */
    public static void addEffect(int id, int x, int y, int loops) {
        Sprite.effects.addElement(new EffectPlayer(id, x, y, null, loops));
    }

    /** Plays effect id on target, following it, loops times. */
    public static void play(int id, GameContext target, int loops) {
        if (target != null) {
            Sprite.effects.addElement(new EffectPlayer(id, 0, 0, target, loops));
        }
    }

    private void follow() {
        if (this.target != null) {
            this.x = this.target.posX;
            this.y = this.target.posY - this.target.bodyHeight / 2;
        }
    }

    @Override
    public final void update() {
        follow();
        int frames = this.tiles != null ? this.tiles.frames.length : this.sheet != null ? this.sheet.frameCount : 0;
        if (frames == 0) {
            Sprite.effects.removeElement(this);
            return;
        }
        if (++this.frame >= frames) {
            this.frame = 0;
            if (--this.loopsLeft <= 0) {
                Sprite.effects.removeElement(this);
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        if (this.tiles != null) {
            this.tiles.paintFrame(this.frame, this.x, this.y, -1, 0, g);
        } else if (this.sheet != null) {
            this.sheet.draw(this.frame, this.x, this.y, 0, 3, g);
        }
    }
}
