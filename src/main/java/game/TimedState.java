/*
 * Holds timing fields for an owning texture image. The no-argument constructor starts it with
 * lastTime -1, while the int constructor leaves every field zero or null.
 */
package game;

/**
 * Timing state attached to a texture image.
 */
public final class TimedState
{
    public Backdrop owner;
    public byte currentState;
    public int timer;
    public int alpha;
    public long lastTime;

    /**
     * Sets lastTime=-1, timer=0 and currentState=1.
     */
    public TimedState()
    {
        this.lastTime = -1L;
        this.timer = 0;
        this.currentState = 1;
        java.lang.System.currentTimeMillis();
    }

    /** Leaves every field at its default value. */
    public TimedState(int ignored)
    {
    }
}
