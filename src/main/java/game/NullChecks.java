/*
 * Builds and throws NullPointerExceptions for null arguments, with stack traces cut so they begin
 * at the caller rather than inside these helpers. Both checks pass their exception through
 * trimStackTrace. checkParameterNotNull also reads the live stack to name the calling class and
 * method in its message.
 */
package game;

import java.util.Arrays;

// Null checking / stack trace trimming utilities.
public final class NullChecks
{
    /** Null-safe equality check. */
    public static boolean equal(Object obj, Object other)
    {
        // Two nulls count as equal; otherwise the first object's equals decides.
        return obj == null ? other == null : obj.equals(other);
    }

    /** Throws "<name> must not be null" if obj is null, with a trimmed stack trace. */
    public static void checkNotNull(Object obj, String name)
    {
        if (obj == null)
        {
            NullPointerException npe = new NullPointerException(name.concat(" must not be null"));
            trimStackTrace(npe);
            throw npe;
        }
    }

    /** Parameter null check naming the calling method, with a trimmed stack trace. */
    public static void checkParameterNotNull(Object obj, String name)
    {
        if (obj == null)
        {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            String thisClass = NullChecks.class.getName();
            int frameIdx = 0;
            // Find the first NullChecks frame
            while (!stack[frameIdx].getClassName().equals(thisClass))
            {
                frameIdx++;
            }
            // Skip all NullChecks.* frames
            while (stack[frameIdx].getClassName().equals(thisClass))
            {
                frameIdx++;
            }

            // Build message identifying the exact callsite (class, method, param name)
            StackTraceElement frame = stack[frameIdx];
            // After both loops, frame is the first frame past the NullChecks frames, which is the
            // method that made the check.
            String msg = "Parameter specified as non-null is null:" +
                " method " + frame.getClassName() + "." + frame.getMethodName() +
                ", parameter " + name;

            NullPointerException npe = new NullPointerException(msg);
            trimStackTrace(npe);
            throw npe;
        }
    }

    /** Removes every frame up to and including the last NullChecks frame. */
    public static void trimStackTrace(NullPointerException npe)
    {
        String thisClass = NullChecks.class.getName();
        StackTraceElement[] fullStack = npe.getStackTrace();
        int limit = fullStack.length;
        int startIdx = -1;

        // The loop keeps the last match, so every NullChecks frame, even nested ones, is dropped.
        // If none is found, startIdx goes from -1 to 0 and the full trace is kept.
        for (int i = 0; i < limit; i++)
        {
            if (thisClass.equals(fullStack[i].getClassName()))
            {
                startIdx = i;
            }
        }

        // Start just after the last NullChecks frame
        startIdx++;

        npe.setStackTrace(Arrays.copyOfRange(fullStack, startIdx, limit));
    }
}
