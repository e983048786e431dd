/*
 * Drives the Android launch under Robolectric, with FakeGLES20 shadowing the GL calls.
 * Start.launch brings the game up, Start.frames runs frames, and the tests check what is left in
 * the game's static Config, RenderLoop and Assets. The first test goes through a pause and a
 * resume; the second turns the surface to 480 by 800 and checks the quick slot layout.
 */
package com.nro.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.Assets;
import game.Config;
import game.GameRenderer;
import game.Play;
import game.RenderLoop;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class AndroidLauncherTest {
    @Test
    public void startsOnTheLoginScreenInTouchModeAndRunsFrameAfterFrameThroughPauseAndResume() throws InterruptedException {
        Start.launch();
        assertTrue(Config.touchScreen && Config.touchControlsEnabled);
        assertNotNull(RenderLoop.instance);
        assertNotNull(GameRenderer.config);
        assertSame(Config.loginScreen, Config.currentScreen);
        // The counter is read just before the frames run, so the check shows only that they
        // advanced it, whatever count earlier launches left.
        int ticks = Config.frameCounter;
        Start.frames(5);
        assertTrue(Config.frameCounter > ticks);
        assertTrue(Config.screenWidth > 0);

        Start.controller.pause(); // the backend pauses the game on its GL thread: wait for it
        // Polls at most 200 times at 10 ms, about two seconds; if the pause never lands, the
        // assertion after the loop fails.
        for (int i = 0; i < 200 && !RenderLoop.paused; i++) {
            Thread.sleep(10);
        }
        assertTrue(RenderLoop.paused);
        Start.controller.resume();
        // One frame must run before the resume shows in RenderLoop.paused.
        Start.frames(1);
        assertFalse(RenderLoop.paused);
    }

    @Test
    public void aTurnedSurfaceLaysTheGameScreensQuickSlotsOutInsideIt() throws Exception {
        Play.inGame();
        try {
            Start.graphics.onSurfaceChanged(Start.gl, 480, 800);
            Start.frames(1);
            // Each slot's right edge (base x plus its offset plus the slot size) and bottom edge
            // must fit inside the new, narrower screen.
            for (int i = 0; i < Assets.slotOffsetsX.length; i++) {
                assertTrue(Assets.slotBaseX + Assets.slotOffsetsX[i] + Assets.getSlotSize() <= Config.screenWidth);
                assertTrue(Assets.slotOffsetsY[i] + Assets.getSlotSize() <= Config.screenHeight);
            }
        } finally {
            // Runs even when an assertion fails, so the game started by Play.inGame is ended
            // before the next test.
            Play.end();
        }
    }
}
