/*
 * Checks AutoPlay's prompt parsers: whole counts from digit text, and delays in seconds turned
 * into milliseconds.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AutoPlayTest {
    @Test
    public void useCountAndDelayPromptPartsParse() {
        assertEquals(10, AutoPlay.parseDigits("10"));
        // A negative count is rejected with -1, the same value a second decimal point gets from
        // the delay parser.
        assertEquals(-1, AutoPlay.parseDigits("-3"));
        assertEquals(500L, AutoPlay.parseDelayMs("0.5"));
        assertEquals(2000L, AutoPlay.parseDelayMs("2"));
        assertEquals(-1L, AutoPlay.parseDelayMs("1.5.0"));
    }
}
