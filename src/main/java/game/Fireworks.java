/*
 * Runs an endless firework show from static state, driven by calls to render. During the rocket
 * phase, power advances once per 150 ms and a three-point trail is tracked. Once power passes 32,
 * the rocket is replaced by one burst of sparks at a random point near the bottom, and the next
 * rocket starts in that same call. Sparks move in their own upward coordinates and are drawn
 * mirrored onto the screen.
 */
package game;

import nro.Graphics;

import java.util.Random;
import java.util.Vector;

public final class Fireworks {
    public static final Random random = new Random();
    public static final Vector fireworks = new Vector();
    public static final int[] trailXs = new int[3];
    public static final int[] trailYs = new int[3];
    public static int trailX;
    public static int trailY;
    /**
     * angle, gravity and power drive the rocket trail; render chooses angle, and reset sets
     * gravity and power.
     */
    public static int angle;
    public static int power;
    public static int gravity;
    public static boolean active = false;
    public static long lastTime = 0;
    public static final long interval = 150;

    public static void reset() {
        gravity = 16;
        power = 0;
        trailYs[0] = trailYs[1] = trailYs[2] = 0;
        trailXs[2] = trailXs[1] = 0;
        trailXs[0] = 0;
        active = true;
    }

    public static void render(Graphics g) {
        int screenW = Config.screenWidth;
        int screenH = Config.screenHeight;

        if (active) {
            // The trail history shifts one place per call, not per tick, so it holds the last
            // three computed positions.
            trailYs[2] = trailYs[1];
            trailXs[2] = trailXs[1];
            trailYs[1] = trailYs[0];
            trailXs[1] = trailXs[0];
            trailYs[0] = trailY;
            trailXs[0] = trailX;
            trailX = (int) (Math.cos(angle * Math.PI / 180) * gravity * power);
            trailY = (int) (Math.sin(angle * Math.PI / 180) * gravity * power - 0.0f * power * power / 2);
            // power rises once per 150 ms, so passing 32 takes 33 ticks, about 4.95 seconds.
            if (System.currentTimeMillis() - lastTime >= interval) {
                power++;
                lastTime = System.currentTimeMillis();
            }
        }

        if (power > 32 && active) {
            active = false;
            // Clearing here keeps at most one burst alive; the previous burst is dropped when the
            // next one appears.
            fireworks.removeAllElements();
            int centerX = Log.randomBetween(50, screenW - 50);
            int centerY = Log.randomBetween(screenH - 100, screenH);
            ResourceLoader firework = new ResourceLoader(0);
            firework.random = new Random();
            firework.sparks = new Vector();
            firework.colors = new int[]{0xFF0000, 0xFFFF00, 0x00FF00, 0xFFFFFF, 0x0000FF, 0x00FFFF, 0xF0F0F0, 0xC0C0C0};
            // One burst of 72 sparks spread every 5 degrees
            for (int n = 0; n < 72; n++) {
                // abs(nextInt() % 8) is 0 to 7, so speeds run from 3 to 10; 72 sparks 5 degrees
                // apart cover 0 to 355 degrees.
                int speed = Math.abs(firework.random.nextInt() % 8) + 3;
                int color = firework.colors[Math.abs(firework.random.nextInt() % firework.colors.length)];
                Spark spark = new Spark(0);
                spark.step = 0;
                spark.color = 0xFF0000;
                spark.lastStep = 0;
                spark.trailXs = new int[2];
                spark.trailYs = new int[2];
                spark.baseY = centerY;
                spark.baseX = centerX;
                spark.drag = 1.0f;
                spark.speed = speed;
                spark.angle = n * 5;
                spark.screenWidth = screenW;
                spark.screenHeight = screenH;
                spark.lastStep = System.currentTimeMillis();
                for (int k = 0; k < 2; k++) {
                    spark.trailXs[k] = centerX;
                    spark.trailYs[k] = centerY;
                }
                spark.color = color;
                firework.sparks.addElement(spark);
            }
            fireworks.addElement(firework);
        }

        g.setColor(0);
        g.fillRect(0, 0, 0, 0);
        g.setColor(0xFF0000);

        for (int i = 0; i < fireworks.size(); i++) {
            ResourceLoader f = (ResourceLoader) fireworks.elementAt(i);
            for (int j = 0; j < f.sparks.size(); j++) {
                Spark spark = (Spark) f.sparks.elementAt(j);
                if (spark.y < -200) {
                    f.sparks.removeElementAt(j--);
                    continue;
                }
                // Spark coordinates are subtracted from the screen size, so a larger y is drawn
                // higher and a larger x further left.
                int drawX = spark.screenWidth - spark.x;
                int drawY = spark.screenHeight - spark.y;
                g.setColor(spark.color);
                g.fillRect(drawX, drawY, 1, 2);
                for (int k = 0; k < 2; k++) {
                    int trailDrawX = spark.screenWidth - spark.trailXs[k];
                    int trailDrawY = spark.screenHeight - spark.trailYs[k];
                    g.setColor(spark.color);
                    g.fillRect(trailDrawX, trailDrawY, 1, 2);
                }
                if (System.currentTimeMillis() - spark.lastStep >= 150) {
                    spark.step++;
                    spark.lastStep = System.currentTimeMillis();
                    spark.trailXs[1] = spark.trailXs[0];
                    spark.trailYs[1] = spark.trailYs[0];
                    spark.trailXs[0] = spark.x;
                    spark.trailYs[0] = spark.y;
                    // Position follows the ballistic formula from the base point: angle 90, speed
                    // 5, step 4 and drag 1 give y = 20 - 8 = 12 above baseY, and as step grows the
                    // drag term wins and y falls.
                    spark.x = (int) (Math.cos(spark.angle * Math.PI / 180) * spark.speed * spark.step) + spark.baseX;
                    spark.y = (int) (Math.sin(spark.angle * Math.PI / 180) * spark.speed * spark.step - spark.drag * spark.step * spark.step / 2) + spark.baseY;
                }
            }
        }

        if (!active) {
            // abs(nextInt() % 3) is 0 to 2, so n is always -5, -6 or -7 and one branch always
            // runs, relaunching at angle 80, 60 or 120 right after a burst.
            int n = -(Math.abs(random.nextInt() % 3) + 5);
            if (n == -5 && !active) {
                angle = 80;
                active = true;
                reset();
            } else if (n == -7 && !active) {
                angle = 60;
                active = true;
                reset();
            } else if (n == -6 && !active) {
                angle = 120;
                active = true;
                reset();
            }
        }
    }
}
