/*
 * Stand-in for the Android device that hosts the game: runs com.nro.android.AndroidLauncher under
 * Robolectric and does the host's part only. It creates the GL surface, drives frames as the GL
 * thread would (one every 1/60 s or more, running Android's main thread queue between them, where
 * the native text box opens), and passes on the keys and touches it reads from standard input,
 * one command a line:
 *   frames N          draw N frames
 *   key CODE          press and release an Android key code
 *   down CODE         press an Android key code and hold it down (Ctrl, 113, while V is pressed)
 *   up CODE           let the held key code go
 *   type TEXT         type the characters of TEXT
 *   touch X Y         tap at screen point X,Y (held for a frame)
 *   drag X1 Y1 X2 Y2  press at X1,Y1, move to X2,Y2 and release, a frame apart
 *   resize W H        the display, the window and the surface change to W x H pixels (the device
 *                     is turned)
 *   pause | resume    the activity goes to the background and comes back
 *   quit              finish the activity
 * Every command is followed by one frame, so queued input reaches the game; then the frame, the
 * screen, an open panel's mode (and its info popup's lines) and any dialog are printed (a message
 * dialog or box with its text). What the program logs is printed, and each activity that it
 * starts (action and data), as the device would open it; the device's unknown-sources setting is taken as switched on by the user there. Unless
 * nro.server.url is set, the stand-in game server (stubs/server) is started on 127.0.0.1 first
 * and the client is pointed at it. The app's storage (its files and preferences) is kept between
 * starts in the checkout's device-storage folder; without that folder the app starts as newly
 * installed.
 */
package com.nro.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import server.StubGameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGLES20.class)
public class Start {
    /** The GL10 that GLSurfaceView hands to its renderer; libGDX only asks it for strings. */
    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, args) -> {
            if (m.getName().equals("glGetString")) return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0 robolectric" : "robolectric";
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == int.class) return 0;
            return null;
        });
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty(game.ServerConfig.URL_SETTING) == null) {
            StubGameServer server = new StubGameServer(new java.io.File("stubs/server/player.properties"), 0);
            server.start();
            System.setProperty(game.ServerConfig.URL_SETTING, server.url());
        }
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** The running activity, its GL side and the GL10 handed to it. */
    public static ActivityController<AndroidLauncher> controller;
    public static AndroidGraphics graphics;
    public static GL10 gl;

    /**
     * Starts the activity as Android would and gives it the surface a device's GL thread would:
     * created, sized 800x480, one frame drawn.
     */
    public static AndroidLauncher launch() {
        ShadowLog.stream = System.out;
        Gdx.gl = Gdx.gl20 = null;
        gl = gl10();
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        graphics = (AndroidGraphics) controller.get().getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 800, 480);
        frames(1);
        return controller.get();
    }

    /** System.nanoTime() at the start of the last frame. */
    public static long lastFrame;

    /**
     * Draws frames as a device's GL thread would, one every 1/60 s or more, and runs Android's
     * main thread queue (Robolectric's main looper: the native text box, posted runnables)
     * between them.
     */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            for (long wait; (wait = lastFrame + 16_700_000L - System.nanoTime()) > 0; ) LockSupport.parkNanos(wait);
            lastFrame = System.nanoTime();
            graphics.onDrawFrame(gl);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void run() throws Exception {
        // the app's data folder (files, shared_prefs), new and empty in each run, is the kept one
        Path data = Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        Files.delete(data);
        Files.createSymbolicLink(data, Files.createDirectories(Paths.get("device-storage")).toAbsolutePath());
        AndroidLauncher activity = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "frames":
                    frames(Integer.parseInt(w[1]) - 1);
                    break;
                case "key":
                    key(Integer.parseInt(w[1]));
                    break;
                case "down":
                case "up":
                    keyEvent(w[0].equals("down") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, Integer.parseInt(w[1]));
                    break;
                case "type":
                    type(line.trim().substring(4).trim());
                    break;
                case "touch":
                    touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "drag":
                    touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
                    break;
                case "resize": // the display, the window and its views take the new size, then the surface
                    RuntimeEnvironment.setQualifiers("+w" + w[1] + "dp-h" + w[2] + "dp-" + (Integer.parseInt(w[1]) < Integer.parseInt(w[2]) ? "port" : "land"));
                    controller.configurationChange();
                    graphics.onSurfaceChanged(gl, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    break;
                case "pause":
                    controller.pause();
                    break;
                case "resume":
                    controller.resume();
                    break;
                case "quit":
                    activity.finish();
                    controller.pause().stop().destroy();
                    return;
                default:
                    System.out.println("unknown command: " + line);
            }
            frames(1);
            Object screen = game.Config.currentScreen;
            System.out.println("frame " + Gdx.graphics.getFrameId() + " screen " + (screen == null ? "none" : screen.getClass().getSimpleName())
                    + (game.Config.primaryMenu == null || !game.Config.primaryMenu.visible ? "" : " panel " + game.Config.primaryMenu.mode)
                    + (game.Config.currentDialog == null ? "" : " dialog " + game.Config.currentDialog.getClass().getSimpleName()));
            if (game.Config.primaryMenu != null && game.Config.primaryMenu.visible && game.Config.primaryMenu.infoDialog != null) {
                System.out.println("  info: " + String.join(" / ", game.Config.primaryMenu.infoDialog.lines));
            }
            if (game.Config.currentDialog instanceof game.AppManager.MessageDialog) {
                game.AppManager.MessageDialog dialog = (game.AppManager.MessageDialog) game.Config.currentDialog;
                System.out.println("  " + dialog.title + ": " + dialog.message + " " + dialog.progressText);
            } else if (game.Config.currentDialog instanceof game.MessageScreen) {
                System.out.println("  " + String.join(" ", ((game.MessageScreen) game.Config.currentDialog).messages));
            }
            for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("activity " + started.getAction() + " " + started.getData());
                if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(started.getAction())) {
                    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
                }
            }
        }
    }

    /** Presses and releases an Android key code. */
    public static void key(int code) {
        keyEvent(KeyEvent.ACTION_DOWN, code);
        keyEvent(KeyEvent.ACTION_UP, code);
    }

    /** One key event: the key goes down (and stays down until its up) or comes up. */
    public static void keyEvent(int action, int code) {
        controller.get().dispatchKeyEvent(new KeyEvent(action, code));
    }

    /** Types the characters of text, as one character event. */
    public static void type(String text) {
        controller.get().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
    }

    /**
     * A finger put down at x1,y1 (the surface's pixels) and held for a frame, moved to x2,y2 and
     * held for another when that is elsewhere, then lifted: a tap when both points are one.
     */
    public static void touch(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        motion(down, MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        if (x2 != x1 || y2 != y1) {
            motion(down, MotionEvent.ACTION_MOVE, x2, y2);
            frames(1);
        }
        motion(down, MotionEvent.ACTION_UP, x2, y2);
    }

    private static void motion(long down, int action, float x, float y) {
        controller.get().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
