/*
 * A homing projectile effect. spawn builds one from a frame template, aims it at a target and adds
 * it to Sprite.effects; update then runs template.stepsPerUpdate sub-steps per call, each
 * recording a trail point, turning at most 15 degrees, accelerating and moving in 1/1024 fixed
 * point. Within 16 px of the target, or past its age limit, it triggers hit handling and removes
 * itself from Sprite.effects. paint draws trail and body frames in layers chosen by heading
 * sector, and trail points age one frame per update until they run past the template's trail
 * frames.
 */
package game;

import nro.Graphics;

import java.util.Random;

public final class Missile extends Sprite {
    public int x;
    public int y;
    /**
     * Passed on to target.onHit. A shownDamage of -1 suppresses the hit, and -100 plays effect 80
     * instead of onHit and skips effect 81.
     */
    public long damage;
    public long shownDamage;
    public int speed;
    public int angle;
    public int velocityX;
    public int age;
    public GameContext target;
    public SafeVector trail;
    public Frames template;
    public int dx;
    public int dy;
    public static final Random random = new Random(System.currentTimeMillis());
    /**
     * Inclusive sector bounds for a mirrored heading; a value on a bound falls in the lower
     * sector, so 15 gives sector 0.
     */
    public static final int[] angleBounds = new int[]{
        0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370
    };
    /**
     * Indexed by sector and passed as the fourth argument of IconDrawer.drawIcon for the body frames.
     */
    public static final int[] sectorTransforms = new int[]{
        0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1
    };
    /**
     * Indexed by sector to pick the second index of the body frame arrays; angleIndex returns only
     * 0 to 15, so later entries are never read.
     */
    public static final byte[] wavePattern = new byte[]{
        0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0
    };

    /**
     * target must be non-null here because its position is read to aim, although update tolerates
     * a null target.
     */
    public static void spawn(int x, int y, long damage, long shownDamage, GameContext target, int templateIndex) {
        SafeVector missiles = Sprite.effects;
        Missile missile = new Missile();
        missile.trail = new SafeVector();
        missile.dx = 0;
        missile.dy = 0;
        missile.template = Assets.missileFrames[templateIndex];
        missile.x = x;
        missile.y = y;
        missile.damage = damage;
        missile.shownDamage = shownDamage;
        missile.target = target;
        missile.speed = missile.template.initialSpeed;
        missile.angle = Log.angleOf(target.posX - x, target.posY - y);
        missile.velocityX = Log.cos(missile.angle) * missile.speed >> 10;
        Log.sin(missile.angle);
        // The audio counter is bumped only when the start x lies within the camera's horizontal
        // span.
        if (x >= Assets.cameraX && x <= Assets.cameraX + Config.screenWidth) {
            AudioManager.getInstance().count++;
        }

        missiles.addElement(missile);
    }

    /**
     * Example: 270 first matches 255..285, giving sector 12; 360 matches 345..370, giving 16,
     * which is folded to 0.
     */
    public static int angleIndex(int angle) {
        for (int i = 0; i < angleBounds.length - 1; i++) {
            if (angle >= angleBounds[i] && angle <= angleBounds[i + 1]) {
                return i >= 16 ? 0 : i;
            }
        }

        return 0;
    }

    @Override
    public final void paint(Graphics g) {
        // The heading is mirrored before lookup: a heading of 90 becomes 270, giving sector 12,
        // wave 0 and transform 5.
        int angle = 360 - this.angle;
        int index = angleIndex(angle);
        int waveIndex = wavePattern[index];
        int transform = sectorTransforms[index];

        // The back trail layer uses only the newer half of the trail; the front layer below uses
        // every point.
        for (int i = this.trail.size() / 2; i < this.trail.size(); i++) {
            IntPair pos = (IntPair) this.trail.elementAt(i);
            IconDrawer.drawIcon(this.template.trailBackFrames[pos.value], pos.start, pos.end, 0, 3, g);
        }

        // bodyFrames is read with the same frame index, so it needs at least as many entries as
        // bodyBackFrames.
        int frameIndex = Config.frameCounter % this.template.bodyBackFrames.length;
        IconDrawer.drawIcon(this.template.bodyBackFrames[frameIndex][waveIndex], this.x, this.y, transform, 3, g);

        for (int i = 0; i < this.trail.size(); i++) {
            IntPair pos = (IntPair) this.trail.elementAt(i);
            IconDrawer.drawIcon(this.template.trailFrames[pos.value], pos.start, pos.end, 0, 3, g);
        }

        IconDrawer.drawIcon(this.template.bodyFrames[frameIndex][waveIndex], this.x, this.y, transform, 3, g);

        for (int i = 0; i < this.trail.size(); i++) {
            IntPair pos = (IntPair) this.trail.elementAt(i);
            // A roll of 0..99 is compared with sparkChance, so 0 never draws a spark and 100
            // always does; frame parity picks the even or odd spark set.
            int chance = random.nextInt(100);
            if (chance <= 0) {
                chance = -chance;
            }
            if (chance < this.template.sparkChance) {
                int spark = Config.frameCounter % 2 == 0 ? this.template.sparkFramesEven[pos.value] : this.template.sparkFramesOdd[pos.value];
                IconDrawer.drawIcon(spark, pos.start, pos.end, 0, 3, g);
            }
        }
    }

    @Override
    public final void update() {
        for (int i = 0; i < this.template.stepsPerUpdate; i++) {
            // The remainders of the last step, before dx and dy take the distance to the target
            int fracX = this.dx, fracY = this.dy;
            if (this.template.trailFrames.length > 0) {
                this.trail.addElement(new IntPair(this.x, this.y));
            }

            int targetX = this.target != null ? this.target.posX : 0;
            this.dx = targetX - this.x;
            this.dy = (this.target != null ? this.target.posY : 0) - 10;
            this.dy -= this.y;
            // The age limit counts sub-steps, not updates: 600 when BossNameList.mode is 0,
            // otherwise 60.
            int maxAge = BossNameList.mode == 0 ? 600 : 60;
            this.age++;
            // With no target, or a target in state 5 or 14, the position is recomputed through
            // Strings.approach from the target's coordinates, or from 0 when there is none.
            if (this.target == null || this.target.statusId == 5 || this.target.statusId == 14) {
                this.x = Strings.approach(this.target != null ? this.target.posX : 0, this.x, 2, this.x);
                this.y = Strings.approach(this.target != null ? this.target.posY : 0, this.y, 2, this.y);
            }

            // Close enough to the target, or flying for too long
            if ((this.dx <= 0 ? -this.dx : this.dx) < 16
                && (this.dy <= 0 ? -this.dy : this.dy) < 16
                || this.age > maxAge) {
                // The hit condition measures dy to 10 px above target.posY.
                if (this.target != null && this.target.health >= 0 && this.shownDamage != -1L) {
                    if (this.shownDamage != -100L) {
                        this.target.onHit(this.damage, this.shownDamage, false, true);
                    } else {
                        EffectPlayer.play(80, this.target, 1);
                    }
                }

                Sprite.effects.removeElement(this);
                if (this.shownDamage != -100L) {
                    EffectPlayer.play(81, this.target, 1);
                    if (this.x >= Assets.cameraX && this.x <= Assets.cameraX + Config.screenWidth) {
                        AudioManager.playSound(0.5F, 17).count++;
                    }
                }
                // A missile hits once; the sub-steps left would hit again.
                return;
            }

            // Turn toward the target by at most 15 degrees per step
            int targetAngle = Log.angleOf(this.dx, this.dy);
            // Turning is skipped only when the target is within 64 px (4096 is 64 squared) and
            // lies 90 degrees or more off the current heading.
            if (Math.abs(targetAngle - this.angle) < 90
                || this.dx * this.dx + this.dy * this.dy > 4096) {
                if (Math.abs(targetAngle - this.angle) < 15) {
                    this.angle = targetAngle;
                } else if (targetAngle - this.angle >= 0 && targetAngle - this.angle < 180
                    || targetAngle - this.angle < -180) {
                    this.angle = Log.normalizeAngle(this.angle + 15);
                } else {
                    this.angle = Log.normalizeAngle(this.angle - 15);
                }
            }

            // Starting from 0, the speed reaches the 8192 threshold after 8 sub-steps; a value of
            // 7500 becomes 8524, so the threshold can be passed once.
            if (this.speed < 8192) {
                this.speed += 1024;
            }

            // Positions are kept in 1/1024 fixed point; dx and dy hold the remainders
            this.velocityX = Log.cos(this.angle) * this.speed >> 10;
            int velocityY = Log.sin(this.angle) * this.speed >> 10;
            // Example: stepX 2500 moves x by 2 and keeps 452; stepX -100 moves x by -1 and keeps
            // 924, because the shift is arithmetic.
            int stepX = fracX + this.velocityX;
            this.x += stepX >> 10;
            this.dx = stepX & 1023;
            int stepY = fracY + velocityY;
            this.y += stepY >> 10;
            this.dy = stepY & 1023;
        }

        // Each update ages every trail point by one frame and drops a point once its frame index
        // reaches trailFrames.length.
        for (int i = 0; i < this.trail.size(); i++) {
            IntPair pos = (IntPair) this.trail.elementAt(i);
            if (++pos.value >= this.template.trailFrames.length) {
                this.trail.removeElementAt(i--);
            }
        }
    }

}
