/*
 * Holds two shared static values: a time in milliseconds and a cached reflected Method.
 */
package game;

import java.lang.reflect.Method;

public final class ReflectCache {

    public static long lastCheckedMillis = 0;

    public static Method reflectMethod = null;

}
