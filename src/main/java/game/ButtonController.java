/*
 * Manages three soft-key slots (left, middle, right) that hold ActionHandlers. Each slot fires
 * either from a key flag in Config.keyPressed or from a touch that hitTest finds in that slot's
 * bottom strip, or on the button itself where it has its own x and y. hitTest checks the buttons
 * of Config.currentDialog first and falls back to the current controller's slots, recording the
 * touched slot in the shared static hoveredSlot.
 * update() handles middle, left, then right; when GameSession's overlay is open it runs the
 * session's confirm or cancel action instead of the slot's. activate() clears Config state and
 * input before making this the current controller.
 */
package game;

import nro.Graphics;

public class ButtonController {

    /**
     * Each touch strip is 68 px wide and buttonHeight + 10 tall, starting buttonHeight + 5 above
     * the bottom edge. With screenHeight 480 it covers y 449 to 485, so it reaches 5 px past the
     * bottom.
     */
    public static int touchGeneration,
            buttonHeight = 26;
    /**
     * -1 means no slot; hitTest sets 0 for left, 1 for middle and 2 for right, and update resets
     * it to -1 after firing.
     */
    public static int hoveredSlot = -1;
    public Object leftSlot, middleSlot, rightSlot;

    /**
     * Returns true only when btn belongs to a touched strip while Config.pointerPressed and
     * Config.pointerReleased are both set. It still updates hoveredSlot for every touched strip,
     * even when it returns false.
     */
    public static boolean hitTest(ActionHandler btn) {
        if (btn == null) return false;
        // A button that is being dragged tracks the touch itself.
        if (btn.pointerId >= 0 && btn.dragState != 0) {
            return btn.trackDrag();
        }
        KeyHandler dialog = Config.currentDialog;
        // A button placed with its own x and y is drawn there (ButtonRenderer.drawSlot), and tapped there.
        if (dialog == null && btn.x > 0 && btn.y > 0) {
            return btn.isTriggered();
        }
        if (dialog != null) {
            if (dialog.buttonB != null) {
                // Centres the strip; for example, screenWidth 480 gives x 206.
                int cx = (Config.screenWidth - 68) >> 1;
                int cy = Config.screenHeight;
                int bh = buttonHeight;
                if (Config.isPointerInside(cx, cy - bh - 5, 68, bh + 10)) {
                    hoveredSlot = 1;
                    if (btn == Config.currentDialog.buttonB && Config.pointerPressed && Config.pointerReleased) return true;
                }
            }
            if (Config.currentDialog.buttonA != null) {
                int cx = 0;
                int cy = Config.screenHeight;
                int bh = buttonHeight;
                if (Config.isPointerInside(cx, cy - bh - 5, 68, bh + 10)) {
                    hoveredSlot = 0;
                    if (btn == Config.currentDialog.buttonA && Config.pointerPressed && Config.pointerReleased) return true;
                }
            }
            if (Config.currentDialog.buttonC != null) {
                int cx = Config.screenWidth - 68;
                int cy = Config.screenHeight;
                int bh = buttonHeight;
                if (Config.isPointerInside(cx, cy - bh - 5, 68, bh + 10)) {
                    hoveredSlot = 2;
                    // The right strip also accepts GameSession's clearAction, not only the
                    // dialog's buttonC.
                    if ((btn == Config.currentDialog.buttonC || btn == GameSession.getInstance().clearAction) && Config.pointerPressed && Config.pointerReleased) return true;
                }
            }
        } else {
            if (btn == (ActionHandler) Config.currentScreen.leftSlot) {
                int cx = 0;
                int cy = Config.screenHeight;
                int bh = buttonHeight;
                if (Config.isPointerInside(cx, cy - bh - 5, 68, bh + 10)) {
                    hoveredSlot = 0;
                    if (Config.pointerPressed && Config.pointerReleased) return true;
                }
            }
            if (btn == (ActionHandler) Config.currentScreen.rightSlot) {
                int cx = Config.screenWidth - 68;
                int cy = Config.screenHeight;
                int bh = buttonHeight;
                if (Config.isPointerInside(cx, cy - bh - 5, 68, bh + 10)) {
                    hoveredSlot = 2;
                    if (Config.pointerPressed && Config.pointerReleased) return true;
                }
            }
            // While Dialog.current is non-null, the middle strip accepts any non-null button, not
            // just the middle slot.
            if (btn == (ActionHandler) Config.currentScreen.middleSlot || Dialog.current != null) {
                int cx = (Config.screenWidth - 68) >> 1;
                int cy = Config.screenHeight;
                int bh = buttonHeight;
                if (Config.isPointerInside(cx, cy - bh - 5, 68, bh + 10)) {
                    hoveredSlot = 1;
                    if (Config.pointerPressed && Config.pointerReleased) return true;
                }
            }
        }
        return false;
    }

    public void draw(Graphics g) {
        // Resets the translation to the screen origin and clips to the whole screen plus one row,
        // so offsets and clips left by earlier drawing cannot move or cut off the buttons.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight + 1);
        // No buttons are drawn while an overlay, a dialog or the loader is active.
        if (GameSession.getInstance().visible || Config.currentDialog != null || Config.popupMenu.showing) {
        } else {
            ButtonRenderer.drawButtons(g, (ActionHandler) this.leftSlot, (ActionHandler) this.middleSlot, (ActionHandler) this.rightSlot);
        }
    }

    public void activate() {
        // Clears old state and input before the switch, so a press meant for the previous
        // controller does not fire here, and lets the previous controller deactivate.
        Config.clearKeyPressed();
        Config.clearPointer();
        if (Config.currentScreen != null && Config.currentScreen != this) {
            Config.currentScreen.deactivate();
        }
        Config.currentScreen = this;
    }

    /**
     * Empty hook with nothing to undo here; subclasses may override it.
     */
    public void deactivate() {
    }
    public void onInput(int command) {

    }
    public void update() {
        // Clearing the key flag makes one press fire only once. Clearing the pointer uses the tap
        // up, so a screen or panel that the button opens does not take it again.
        if (Config.keyPressed[5] || hitTest((ActionHandler) Config.currentScreen.middleSlot)) {
            Config.keyPressed[5] = false;
            hoveredSlot = -1;
            Config.clearPointer();
            // With the overlay open, both middle and left run confirmAction and right runs
            // clearAction; the slot handlers are skipped.
            if (GameSession.getInstance().visible) {
                if (GameSession.getInstance().confirmAction != null) GameSession.getInstance().confirmAction.perform();
            } else {
                ActionHandler middle = (ActionHandler)this.middleSlot;
                if (middle != null) {
                    middle.perform();
                }
            }
        }

        // The three checks are independent, so more than one slot can fire in a single update
        // call.
        if (Config.keyPressed[12] || hitTest((ActionHandler) Config.currentScreen.leftSlot)) {
            Config.keyPressed[12] = false;
            hoveredSlot = -1;
            Config.clearPointer();
            if (GameSession.getInstance().visible) {
                if (GameSession.getInstance().confirmAction != null) GameSession.getInstance().confirmAction.perform();
            } else {
                ActionHandler left = (ActionHandler)this.leftSlot;
                if (left != null) {
                    left.perform();
                }
            }
        }

        if (Config.keyPressed[13] || hitTest((ActionHandler) Config.currentScreen.rightSlot)) {
            Config.keyPressed[13] = false;
            hoveredSlot = -1;
            Config.clearPointer();
            if (GameSession.getInstance().visible) {
                if (GameSession.getInstance().clearAction != null) GameSession.getInstance().clearAction.perform();
            } else {
                ActionHandler right = (ActionHandler)this.rightSlot;
                if (right != null) {
                    right.perform();
                }
            }
        }
    }
}
