/*
 * A labelled action: a caption (or an image), a Callback listener, an action code and a payload.
 * perform() hands the code and payload to the listener's accept; a handler made without a
 * listener hands them to the game screen (Assets.accept). Screens put handlers in their soft-key
 * slots (ButtonController, KeyHandler) or in option lists, where a key or a touch performs them; a
 * handler with its own x and y is drawn and hit-tested at that place.
 */
package game;

import nro.Graphics;

public final class ActionHandler {
    /** Text drawn on the button; a "\n" splits it into two centred lines. */
    public String caption;
    /** Receives accept(actionId, argument) when the handler is performed; null for the game screen. */
    public Callback listener;
    /** Action code passed to the listener. */
    public int actionId;
    /** Payload passed to the listener with the action code. */
    public Object argument;
    /** Drawn instead of the button background when set. */
    public Backdrop image;
    /** With an image, only the image is drawn and the caption is left out. */
    public boolean iconOnly;
    /** Set on an option that is already in use (drawn marked). */
    public boolean marked;
    /** Focus or press highlight; set by the screen for key focus and by isTriggered while held. */
    public boolean highlighted;
    public int x, y;
    /** Soft-key size by default: 68 wide, one button height tall. */
    public int width = 68, height = ButtonController.buttonHeight;
    /**
     * -1 while no touch holds the button; isTriggered sets 0 and dragState 1 when a touch starts
     * on it, and trackDrag follows that touch until it is lifted.
     */
    public int pointerId = -1;
    public int dragState;

    public ActionHandler(String caption, Callback listener, int actionId, Object argument) {
        this.caption = caption;
        this.listener = listener;
        this.actionId = actionId;
        this.argument = argument;
    }

    /** A handler without listener: the game screen acts on it. */
    public ActionHandler(String caption, int actionId, Object argument) {
        this(caption, null, actionId, argument);
    }

    public ActionHandler(String caption, int actionId) {
        this(caption, null, actionId, null);
    }

    /** Calls the listener, or without one the game screen, with the action code and payload. */
    public void perform() {
        (listener != null ? listener : Assets.getInstance()).accept(actionId, argument);
    }

    /**
     * True when a touch is lifted on the button as a click. While a touch is held on the button it
     * is highlighted and marked as dragged, so hitTest lets trackDrag follow the touch.
     */
    public boolean isTriggered() {
        highlighted = false;
        if (Config.isPointerInside(x, y, width, height)) {
            if (Config.pointerDown) {
                highlighted = true;
                pointerId = 0;
                dragState = 1;
            }
            if (Config.pointerPressed && Config.pointerReleased) {
                pointerId = -1;
                dragState = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the touch that started on the button: highlighted while the touch stays inside, and
     * when it is lifted the drag ends, returning true only when it was lifted inside as a click.
     */
    public boolean trackDrag() {
        boolean inside = Config.isPointerInside(x, y, width, height);
        if (Config.pointerDown) {
            highlighted = inside;
            return false;
        }
        pointerId = -1;
        dragState = 0;
        highlighted = false;
        return inside && Config.pointerPressed && Config.pointerReleased;
    }

    /** Draws the button at its own x and y. */
    public void draw(Graphics g) {
        ButtonRenderer.drawButton(g, this, x, y);
    }
}
