/*
 * Flags that the server turns on for the session, by id. BossManager asks isSet(4387) in a
 * teleport and, unless it is set, follows the position update with a 1-pixel step and a step
 * back. No flag is set until a server message fills flags.
 */
package nro;

import java.util.HashSet;

public final class ServerFlags {
    // Id của các cờ máy chủ đã bật
    public static final HashSet<Integer> flags = new HashSet<Integer>();

    public static boolean isSet(int id) {
        return flags.contains(id);
    }
}
