/*
 * Icon sets by id (a clan's emblem): the icon ids that draw it, once the server has sent them.
 * The panel asks isCached before get; an id not yet known goes in through request, which asks the
 * server for it, and its iconIds stay null until they arrive (SocketEventHandler.ICON_SET), so the
 * row is drawn without an icon meanwhile.
 */
package game;

import java.util.HashMap;

public final class IconCache {
    /**
     * Every set asked for, by id.
     */
    public static final HashMap<Integer, IconCache> sets = new HashMap<Integer, IconCache>();
    public int id;
    /**
     * Icon ids drawn for this set (the first one in lists), null until received.
     */
    public short[] iconIds;

    public static boolean isCached(int id) {
        return sets.containsKey(id);
    }

    public static IconCache get(short id) {
        return sets.get((int) id);
    }

    /**
     * Records the set, so it is asked for only once, and asks the server for its icons (request 1).
     */
    public static void request(IconCache set) {
        sets.put(set.id, set);
        GameClient.getInstance().sendRequest(1, set.id);
    }
}
