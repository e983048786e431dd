package com.nro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import game.Config;
import game.GameRenderer;
import game.MapMenu;
import game.RenderLoop;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class AndroidLauncherTest {
    @Test
    public void startsOnTheLoginScreenAndRunsFrameAfterFrameThroughPauseAndResume() {
        Gdx.gl = Gdx.gl20 = null;
        GL10 gl = Start.gl10();
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidGraphics graphics = (AndroidGraphics) controller.get().getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 800, 480);
        assertNotNull(RenderLoop.instance);
        assertNotNull(GameRenderer.config);
        assertSame(Config.loginScreen, Config.currentScreen);
        assertTrue(Config.currentScreen instanceof MapMenu);
        int ticks = Config.frameCounter;
        for (int i = 0; i < 5; i++) graphics.onDrawFrame(gl);
        assertTrue(Config.frameCounter > ticks);
        assertTrue(Config.screenWidth > 0);

        controller.pause();
        assertTrue(RenderLoop.paused);
        controller.resume();
        graphics.onDrawFrame(gl);
        assertFalse(RenderLoop.paused);
    }
}
