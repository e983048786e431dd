/*
 * Checks that, once populateKeyNames has filled the table, libGDX key constants map to game codes:
 * A to 'a', F1, DEL and ENTER to negative codes, and COMMA to 44.
 */
package game;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input.Keys;
import org.junit.Test;

public class KeyCodeMapTest {
    @Test
    public void platformKeysReachGameKeysThroughLibGdxKeyNames() {
        KeyCodeMap.populateKeyNames();
        assertEquals('a', KeyCodeMap.keyCodeFor(Keys.A));
        assertEquals(-21, KeyCodeMap.keyCodeFor(Keys.F1));
        assertEquals(-8, KeyCodeMap.keyCodeFor(Keys.DEL));
        assertEquals(-5, KeyCodeMap.keyCodeFor(Keys.ENTER));
        assertEquals(44, KeyCodeMap.keyCodeFor(Keys.COMMA));
    }
}
