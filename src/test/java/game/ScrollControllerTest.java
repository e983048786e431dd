/*
 * Drives ScrollController through update() by writing pointer state into Config's static fields,
 * as the touch handlers do. It then checks the scroll offset, the row a tap picks, and that update
 * consumes the release flag.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ScrollControllerTest {
    /** Presses, moves or releases the pointer the way RenderLoop's touch handlers leave Config. */
    private static void pointer(boolean down, int y) {
        // Down and released are always opposite here, so one call models press, move or release.
        Config.pointerDown = down;
        Config.pointerReleased = !down;
        Config.pointerX = 10;
        Config.pointerY = y;
    }

    @Test
    public void dragScrollsTheListAndATapSelectsTheRowUnderThePointer() {
        ScrollController list = new ScrollController();
        list.configure(10, 20, 0, 0, 100, 100);
        pointer(true, 80);
        list.update();
        pointer(true, 40);
        list.update();
        assertEquals(40, list.offset);
        pointer(false, 40);
        list.update();
        // The release is consumed by update, so no other handler acts on it later.
        assertFalse(Config.pointerReleased);
        // Zeroing the fling velocity left by the drag keeps the offset at 40 for the tap below.
        list.velocity = 0;

        pointer(true, 25);
        list.update();
        pointer(false, 25);
        list.update();
        // The offset 40 plus pointer y 25, divided by the 20 given to configure, picks row 3.
        assertEquals((40 + 25) / 20, list.snapIndex);
        assertFalse(Config.pointerReleased);
    }

    @Test
    public void aShortPullPastTheTopReleasedAsATapLeavesTheOffsetInRange() {
        ScrollController list = new ScrollController();
        list.configure(10, 20, 0, 0, 100, 100);
        pointer(true, 40);
        list.update();
        pointer(true, 50); // 10 down at the top: the shown list overshoots
        list.update();
        pointer(false, 50);
        list.update();
        // The 10-pixel pull past the top is taken back on release, so the offset returns to 0.
        assertEquals(0, list.offset);
    }
}
