/*
 * Turns pointer drags inside a rectangular region into a clamped vertical scroll offset, a
 * selected cell index and a fling that decays over time. configure must run first to set the
 * region and maxOffset. Each frame, update reads pointer state from Config to start, follow or end
 * a drag, and animate then applies fling velocity and eases anchor and displayOffset toward their
 * targets. offset always stays within 0..maxOffset, while displayOffset may overshoot during a
 * drag and is eased back afterwards.
 */
package game;

public final class ScrollController {
    /**
     * Added to pointer X when picking a column in multi-column mode; anchor eases toward it in
     * animate.
     */
    public int targetAnchor;
    public int offset;
    /**
     * Last three pointer Y samples, newest at index 0, used for per-frame movement and fling
     * direction.
     */
    public final int[] positionHistory = new int[3];
    public int anchor;
    public int displayOffset;
    /**
     * Low four bits left over from easing anchor, carried into the next frame's step.
     */
    public int anchorFraction;
    public int displayFraction;
    public int regionX;
    public int regionY;
    public int regionWidth;
    public int viewLength;
    public int maxOffset;
    public int idleFrames;
    /**
     * Holds the pointer Y at drag start; -1000 marks that a selection was already made, so the
     * long-press and tap tests stop matching.
     */
    public int dragStartY;
    public boolean dragging;
    public boolean wasFlinging;
    public int velocity;
    /**
     * Selected cell index, or -1 when nothing is selected.
     */
    public int snapIndex;
    public int cellSize;
    public int columns;

    public final void centerOn(int position) {
        // With viewLength 100 and cellSize 20 the offset becomes position - 40, placing that cell
        // mid-view before clamping.
        this.offset = position - ((this.viewLength - this.cellSize) / 2);
        if (this.offset < 0) this.offset = 0;
        if (this.offset > this.maxOffset) this.offset = this.maxOffset;
    }

    public final void configure(int count, int cellSize, int x, int y, int width, int length) {
        this.regionX = x;
        this.regionY = y;
        this.cellSize = cellSize;
        this.regionWidth = width;
        this.viewLength = length;
        this.columns = 1;
        // Ten cells of 20 in a view of 100 give maxOffset 100; content shorter than the view
        // clamps to 0, so it cannot scroll.
        this.maxOffset = count * cellSize - length;
        if (this.maxOffset < 0) this.maxOffset = 0;
    }

    public final void update() {
        int[] history = this.positionHistory;
        int x = this.regionX;
        int y = this.regionY;
        int width = this.regionWidth;
        int length = this.viewLength;

        if (Config.pointerDown) {
            // Filling the history with the current Y makes the first delta of the drag zero.
            if (!this.dragging && Config.isPointerInside(x, y, width, length)) {
                for (int i = 0; i < history.length; i++) {
                    history[i] = Config.pointerY;
                }
                this.dragStartY = Config.pointerY;
                this.dragging = true;
                this.snapIndex = -1;
                // A touch that stops a fling is remembered so it counts as neither a tap nor a
                // long press.
                this.wasFlinging = this.velocity != 0;
                this.velocity = 0;
            } else if (this.dragging) {
                this.idleFrames++;
                // A pointer held still long enough selects the cell under it
                if (this.idleFrames > 5 && this.dragStartY == Config.pointerY && !this.wasFlinging) {
                    // Makes later frames fail the equality test, so one long press selects only
                    // once.
                    this.dragStartY = -1000;
                    if (this.columns > 1) {
                        int offsetX = this.targetAnchor + Config.pointerX - x;
                        int column = offsetX / this.cellSize;
                        int row = (this.offset + Config.pointerY - y) / this.cellSize;
                        this.snapIndex = row * this.columns + column;
                    } else {
                        this.snapIndex = (this.offset + Config.pointerY - y) / this.cellSize;
                    }
                }

                int delta = Config.pointerY - history[0];
                // Any movement clears a long-press selection.
                if (delta != 0 && this.snapIndex != -1) {
                    this.snapIndex = -1;
                }

                int idx = history.length - 1;
                while (idx > 0) {
                    history[idx] = history[idx - 1];
                    idx--;
                }
                history[0] = Config.pointerY;

                this.offset -= delta;
                if (this.offset < 0) this.offset = 0;
                if (this.offset > this.maxOffset) this.offset = this.maxOffset;

                // Beyond either bound the shown position moves at half the pointer speed: a delta
                // of 10 at displayOffset -5 moves it by only 5.
                int displayRate = (this.displayOffset < 0 ||
                                   this.displayOffset > this.maxOffset) ? (delta / 2) : delta;
                this.displayOffset -= displayRate;
            }
        }

        if (Config.pointerReleased && this.dragging) {
            int deltaY = Config.pointerY - history[0];
            // Clearing the flag makes each release handled once.
            Config.pointerReleased = false;

            boolean isTap = Math.abs(Config.pointerY - this.dragStartY) < 20 &&
                            Math.abs(deltaY) < 20 && !this.wasFlinging;

            if (isTap) {
                this.velocity = 0;
                this.dragStartY = -1000;
                // The tap index is taken from the position on screen, so offset jumps there first,
                // within 0..maxOffset.
                this.offset = this.displayOffset;
                if (this.offset < 0) this.offset = 0;
                if (this.offset > this.maxOffset) this.offset = this.maxOffset;
                if (this.columns > 1) {
                    int column = (this.targetAnchor + Config.pointerX - x) / this.cellSize;
                    int row = (this.displayOffset + Config.pointerY - y) / this.cellSize;
                    this.snapIndex = row * this.columns + column;
                } else {
                    this.snapIndex = (this.displayOffset + Config.pointerY - y) / this.cellSize;
                }
                this.idleFrames = 0;
            } else if (this.snapIndex == -1 || this.idleFrames <= 5) {
                if (this.snapIndex == -1 && !this.wasFlinging) {
                    // Released while overshooting: offset snaps to the nearest bound and animate
                    // eases the display back.
                    if (this.displayOffset < 0) {
                        this.offset = 0;
                    } else if (this.displayOffset > this.maxOffset) {
                        this.offset = this.maxOffset;
                    } else {
                        deltaY = Config.pointerY - history[0];
                        // Sums the last three movements; 15 gives velocity -1000, anything within
                        // -10..10 gives no fling.
                        int accel = (history[0] - history[1])
                                    + (deltaY + (history[1] - history[2]));
                        // Fling speed is fixed, only its direction follows the recent movement
                        this.velocity = -(accel > 10 ? 10 : (accel < -10 ? -10 : 0)) * 100;
                    }
                }
            } else {
                // A long press that was held keeps its selection.
                this.idleFrames = 0;
            }

            this.dragging = false;
            this.idleFrames = 0;
            Config.pointerReleased = false;
        }
    }

    public final void animate() {
        if (this.velocity != 0 && !this.dragging) {
            // Velocity is in hundredths per frame: 1000 moves 10, then decays to 900, 810 and so
            // on until it drops below 100 and stops.
            this.offset += (this.velocity / 100);
            if (this.offset < 0) this.offset = 0;
            else if (this.offset > this.maxOffset) this.offset = this.maxOffset;
            else this.displayOffset = this.offset;

            this.velocity = (this.velocity * 9) / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }

        // Eases toward the target in 1/16 steps, carrying the remainder
        if (this.anchor != this.targetAnchor && !this.dragging) {
            int diff = this.targetAnchor - this.anchor;
            // Moves a quarter of the gap per frame: a gap of 3 gives step 12, no move, remainder
            // 12; next frame 24 moves 1 and keeps 8.
            int step = (diff << 2) + this.anchorFraction;
            this.anchor += step >> 4;
            this.anchorFraction = step & 0xF;
        }

        if (this.displayOffset != this.offset && !this.dragging) {
            int diff = this.offset - this.displayOffset;
            int step = (diff << 2) + this.displayFraction;
            this.displayOffset += step >> 4;
            this.displayFraction = step & 0xF;
        }
    }
}
