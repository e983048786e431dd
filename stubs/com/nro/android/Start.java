/*
 * Stand-in for the Android device that hosts the game: runs com.nro.android.AndroidLauncher under
 * Robolectric and does the host's part only. It creates the GL surface, drives frames as the GL
 * thread would, and passes on the keys and touches it reads from standard input, one command a
 * line:
 *   frames N          draw N frames
 *   key CODE          press and release an Android key code
 *   type TEXT         type the characters of TEXT
 *   touch X Y         tap at screen point X,Y
 *   drag X1 Y1 X2 Y2  press at X1,Y1, move to X2,Y2 and release
 *   pause | resume    the activity goes to the background and comes back
 *   quit              finish the activity
 * Every command is followed by one frame, so queued input reaches the game; then the frame, the
 * screen and any dialog are printed (a message dialog with its title and text). What the program
 * logs is printed, and each activity that it starts (action and data), as the device would open
 * it; the device's unknown-sources setting is taken as switched on by the user there. Unless
 * nro.server.url is set, the stand-in game server (stubs/server) is started on 127.0.0.1 first
 * and the client is pointed at it.
 */
package com.nro.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        graphics.onDrawFrame(gl);
        return controller.get();
    }

    /** Draws frames as the GL thread would, paced by the game itself. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) graphics.onDrawFrame(gl);
    }

    @Test
    public void run() throws Exception {
        AndroidLauncher activity = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            long t = SystemClock.uptimeMillis();
            switch (w[0]) {
                case "frames":
                    frames(Integer.parseInt(w[1]) - 1);
                    break;
                case "key":
                    int code = Integer.parseInt(w[1]);
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    break;
                case "type":
                    String text = line.trim().substring(4).trim();
                    activity.dispatchKeyEvent(new KeyEvent(t, text, 0, 0));
                    break;
                case "touch":
                    touch(activity, t, MotionEvent.ACTION_DOWN, w[1], w[2]);
                    touch(activity, t + 50, MotionEvent.ACTION_UP, w[1], w[2]);
                    break;
                case "drag":
                    touch(activity, t, MotionEvent.ACTION_DOWN, w[1], w[2]);
                    touch(activity, t + 50, MotionEvent.ACTION_MOVE, w[3], w[4]);
                    touch(activity, t + 100, MotionEvent.ACTION_UP, w[3], w[4]);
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
            graphics.onDrawFrame(gl);
            Object screen = game.Config.currentScreen;
            System.out.println("frame " + Gdx.graphics.getFrameId() + " screen " + (screen == null ? "none" : screen.getClass().getSimpleName())
                    + (game.Config.currentDialog == null ? "" : " dialog " + game.Config.currentDialog.getClass().getSimpleName()));
            if (game.Config.currentDialog instanceof game.AppManager.MessageDialog) {
                game.AppManager.MessageDialog dialog = (game.AppManager.MessageDialog) game.Config.currentDialog;
                System.out.println("  " + dialog.title + ": " + dialog.message + " " + dialog.progressText);
            }
            for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("activity " + started.getAction() + " " + started.getData());
                if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(started.getAction())) {
                    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
                }
            }
        }
    }

    private static void touch(AndroidLauncher activity, long time, int action, String x, String y) {
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, Float.parseFloat(x), Float.parseFloat(y), 0));
    }
}
