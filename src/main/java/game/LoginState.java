/*
 * Which saved login entry was used last, kept in ResourceCache under "lastIndex" beside the stored
 * "acc" and "pass": a login sets it, the panel's "change account" saves -1 so no entry stays
 * selected.
 */
package game;

public final class LoginState {
    /** Index of the login entry used last; -1 for none. */
    public static int lastIndex = ResourceCache.readByte("lastIndex");

    public static void save() {
        ResourceCache.writeByte("lastIndex", lastIndex);
    }
}
