/*
 * Turns device key codes into game key flags and runs up to three bar commands. onKey sets the
 * held and pressed flags in Game's shared arrays. release later consumes those pressed flags, or a
 * pointer hit on a button, and performs the matching command. render draws the bar in screen
 * coordinates. onKey must run before release in the same cycle, because release clears every key
 * flag at its end.
 */
package game;

import nro.Graphics;

// Key and command bar handling
public abstract class KeyHandler
{
    public ActionHandler buttonA;
    public ActionHandler buttonB;
    public ActionHandler buttonC;

    /** Marks the game key mapped to the given key code as held and pressed. */
    public void onKey(int keyCode)
    {
        // Several codes share a slot: -39 and -2 both set slot 8, and -38 and -1 both set slot 2.
        // Codes not listed change nothing.
        switch (keyCode)
        {
            case -38: Config.keyHold[2] = true; Config.keyPressed[2] = true; break;
            case -39:
            case -2: Config.keyHold[8] = true; Config.keyPressed[8] = true; break;
            case -22:
            case -7: Config.keyHold[13] = true; Config.keyPressed[13] = true; break;
            case -5:
            case 10: Config.keyHold[5] = true; Config.keyPressed[5] = true; break;
            case -21:
            case -6: Config.keyHold[12] = true; Config.keyPressed[12] = true; break;
            case -1: Config.keyHold[2] = true; Config.keyPressed[2] = true; break;
        }
    }

    /** Resets translation and clip, then paints the command bar. */
    public void render(Graphics gc)
    {
        // Subtracting the current offset brings the origin back to 0,0, so the bar lands at fixed
        // screen positions whatever translation the caller left.
        gc.translate(-gc.getOffsetX(), -gc.getOffsetY());
        gc.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        // Any of the three commands may be null
        ButtonRenderer.drawButtons(gc, buttonA, buttonB, buttonC);
    }

    /** Performs each command whose key was pressed or whose button was hit,
     * then clears the key states. */
    public void release()
    {
        // B is checked first, then A, then C. Pointer state and hoveredSlot are cleared before
        // perform, so each command starts from an idle pointer.
        if (buttonB != null && (Config.keyPressed[5] || ButtonController.hitTest(buttonB)))
        {
            Config.keyPressed[5] = false;
            Config.pointerPressed = false;
            ButtonController.hoveredSlot = -1;
            Config.pointerReleased = false;
            if (buttonB != null)
                buttonB.perform();
            ButtonController.hoveredSlot = -1;
        }
        if (buttonA != null && (Config.keyPressed[12] || ButtonController.hitTest(buttonA)))
        {
            Config.keyPressed[12] = false;
            Config.pointerPressed = false;
            ButtonController.hoveredSlot = -1;
            Config.pointerReleased = false;
            if (buttonA != null)
                buttonA.perform();
            ButtonController.hoveredSlot = -1;
        }
        if (buttonC != null && (Config.keyPressed[13] || ButtonController.hitTest(buttonC)))
        {
            Config.keyPressed[13] = false;
            Config.pointerPressed = false;
            Config.pointerReleased = false;
            ButtonController.hoveredSlot = -1;
            if (buttonC != null)
                buttonC.perform();
            ButtonController.hoveredSlot = -1;
        }
        // Clearing both arrays makes each press act only once per release.
        Config.clearKeyPressed();
        Config.clearKeyHold();
    }
}
