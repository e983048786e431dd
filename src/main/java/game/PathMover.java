/*
 * A skill's chasing sprite (SocketEventHandler.SKILL_HIT), one of Sprite.effects: moves toward
 * whatever its owner targets and draws it facing that target. update re-reads the target's
 * position on each call and eases x and y toward a point a quarter of the target's height above
 * it, carrying 4-bit fractional remainders between steps while counting delay down. When delay
 * runs out, the sprite is inside the target's box, or no target exists, it zeroes its state,
 * clears the owner's target and leaves Sprite.effects. paint picks a frame from the direction
 * between position and target.
 */
package game;

import nro.Graphics;

public final class PathMover extends Sprite {
    public static final byte[] BLINK_FRAMES = {0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
    public static final int[] ANGLE_BOUNDS = {0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
    public static final int[] FRAME_DELAYS = {0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};

    public GameContext owner;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int fracX;
    public int fracY;
    public ConstructorInvoker sprite;
    public int delay;

    @Override
    public final void paint(Graphics g) {
        int index = 0;
        int angle = Log.angleOf(this.targetX - this.x, -(this.targetY - this.y));
        // Finds the ANGLE_BOUNDS range that holds the angle; the last range, 345 to 370, maps back
        // to slot 0, so both ends of the circle share a frame.
        for (int i = 0; i < 17; i++) {
            if (angle >= ANGLE_BOUNDS[i] && angle <= ANGLE_BOUNDS[i + 1]) {
                index = i == 16 ? 0 : i;
                break;
            }
        }
        int frame = BLINK_FRAMES[index];
        IconDrawer.drawIcon(((int[]) this.sprite.constructor)[frame], this.x, this.y, FRAME_DELAYS[index], 3, g);
    }

    @Override
    public final void update() {
        GameContext context = this.owner;
        GameObject focused = context.focusedObject;
        if (focused != null || context.focusTarget != null) {
            if (focused != null) {
                this.targetX = focused.posX;
                this.targetY = focused.posY - (focused.bodyHeight / 4);
            } else if (context.focusTarget != null) {
                GameContext player = context.focusTarget;
                this.targetX = player.posX;
                this.targetY = player.posY - (player.bodyHeight / 4);
            }

            int dx = this.targetX - this.x;
            int dy = this.targetY - this.y;
            int shift = dx + dy < 60 ? 3 : (dx + dy < 30 ? 2 : 4);

            if (this.x != this.targetX) {
                if (dx > 0 && dx < 5) {
                    this.x = this.targetX;
                } else if (dx < 0 && dx > -5) {
                    this.x = this.targetX;
                } else {
                    // Moves by dx*4 plus the carried remainder, shifted right: for dx 37 with
                    // shift 3, accum is 148, x advances 18 and fracX keeps 148 & 15 = 4 for the
                    // next step. Differences under 5 snap straight to the target.
                    int accum = (dx << 2) + this.fracX;
                    this.x += accum >> shift;
                    this.fracX = accum & 15;
                }
            }

            if (this.y != this.targetY) {
                if (dy > 0 && dy < 5) {
                    this.y = this.targetY;
                } else if (dy < 0 && dy > -5) {
                    this.y = this.targetY;
                } else {
                    int accum = (dy << 2) + this.fracY;
                    this.y += accum >> shift;
                    this.fracY = accum & 15;
                }
            }

            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;
            if (focused != null) {
                left = this.targetX - (focused.bodyHeight / 4);
                right = this.targetX + (focused.bodyHeight / 4);
                top = this.targetY - (focused.bodyHeight / 4);
                bottom = this.targetY + (focused.bodyHeight / 4);
            } else if (context.focusTarget != null) {
                left = this.targetX - 5;
                right = this.targetX + 5;
                top = this.targetY - (context.focusTarget.bodyHeight / 4);
                bottom = this.targetY + (context.focusTarget.bodyHeight / 4);
            }

            // delay must be above 0 when following starts; at 0 the check below fails, and the
            // very first update resets the sprite.
            if (this.delay > 0) {
                this.delay--;
            }

            // Keep moving while time remains and the target box has not been reached
            if (this.delay != 0 && (this.x < left || this.x > right || this.y < top || this.y > bottom)) {
                return;
            }
        }

        // Reached when there is no target, delay is spent, or the sprite is inside the target box.
        context.focusedObject = null;
        this.fracY = 0;
        this.fracX = 0;
        this.targetY = 0;
        this.targetX = 0;
        this.y = 0;
        this.x = 0;
        context.clearTarget();
        Sprite.effects.removeElement(this);
    }
}
