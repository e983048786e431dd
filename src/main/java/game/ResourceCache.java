/*
 * Stores small resources as files under one storage root and, when running on the web, keeps an
 * in-memory LRU cache of decoded bytes plus a set of keys known to be absent. Reads check the
 * memory cache and missing set first, then fall back to the file, decode it and cache it. Writes
 * go to the cache first and then to disk in an encoded form with a four-byte header. All access to
 * cache, missing and cacheBytes is synchronized on the class, and cacheBytes must always equal the
 * summed lengths of cached arrays.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ResourceCache
{
    public static FileHandle storage;
    public static final byte[] MAGIC;
    public static final byte[] XOR_KEY;
    /**
     * Sized by the constructor argument; stays null for any argument other than 0 to 3.
     */
    public FrameData[] FRAME_DATA;
    /**
     * As a part: the tile map that its frames are cut from; a graphics mode switch (CallbackTask)
     * disposes its image and drops it.
     */
    public TileMap tileMap;
    /**
     * Running total of cached byte lengths, adjusted on every insert, replace, eviction and
     * removal.
     */
    public static int cacheBytes;
    /**
     * Access-ordered (third constructor argument true), so iteration starts at the least recently
     * read or written entry; put evicts from that end.
     */
    public static final LinkedHashMap<String, byte[]> cache;
    /**
     * Negative cache of keys with no file, so repeated web reads skip the storage lookup; put and
     * remove keep it in step with the cache.
     */
    public static final HashSet<String> missing;

    static {
        MAGIC = new byte[] { 78, 82, 79, 3 };
        XOR_KEY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        ResourceCache.cacheBytes = 0;
        cache = new LinkedHashMap(512, 0.75f, true);
        missing = new HashSet(1024);
    }
    
    /**
     * Picks the FRAME_DATA length by kind: 0 gives 3 slots, 1 gives 17, 2 gives 14, 3 gives 2.
     */
    public ResourceCache(final int n) {
        if (n == 0) {
            this.FRAME_DATA = new FrameData[3];
        }
        if (n == 1) {
            this.FRAME_DATA = new FrameData[17];
        }
        if (n == 2) {
            this.FRAME_DATA = new FrameData[14];
        }
        if (n == 3) {
            this.FRAME_DATA = new FrameData[2];
        }
    }

    /**
     * Returns the decoded bytes for key s, or null if s is null, the file is absent, or anything
     * throws. Only the web build consults or fills the memory cache; other builds read the file
     * every time.
     */
    public static byte[] read(final String s) {
        if (s == null) {
            return null;
        }
        try {
            if (RenderLoop.isWeb) {
                synchronized (ResourceCache.class) {
                    final byte[] array = ResourceCache.cache.get(s);
                    if (array != null) {
                        return array;
                    }
                    if (ResourceCache.missing.contains(s)) {
                        return null;
                    }
                }
            }
            final FileHandle file;
            if ((file = getStorage().child(s)) == null || !file.exists()) {
                if (RenderLoop.isWeb) {
                    synchronized (ResourceCache.class) {
                        // Caps the missing set at 8192 keys; beyond that, absent keys are no
                        // longer remembered and each lookup hits storage again.
                        if (ResourceCache.missing.size() < 8192) {
                            ResourceCache.missing.add(s);
                        }
                    }
                }
                return null;
            }
            // decode passes through files that lack the header, so plain files are returned as
            // they are.
            final byte[] decode = decode(file.readBytes());
            if (RenderLoop.isWeb && decode != null) {
                put(s, decode);
            }
            return decode;
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Returns -1 when the key has nothing stored; otherwise the first byte, sign-extended to int.
     */
    public static int readByte(final String s) {
        final byte[] read;
        if ((read = read(s)) == null) {
            return -1;
        }
        return read[0];
    }
    
    public static String readString(final String s) {
        final byte[] read;
        if ((read = read(s)) == null) {
            return null;
        }
        try {
            // Falls back to the platform default charset if UTF-8 decoding throws.
            return new String(read, "UTF-8");
        }
        catch (Exception ex) {
            return new String(read);
        }
    }

    /**
     * Inserting clears any missing mark for s and subtracts the length of a replaced array before
     * adding the new one. If there are more than 6000 entries or more than 67108864 bytes (64
     * MiB), least recently used entries are evicted until both limits hold again.
     */
    public static synchronized void put(final String s, final byte[] array) {
        if (s == null || array == null) {
            return;
        }
        ResourceCache.missing.remove(s);
        final byte[] previous;
        if ((previous = ResourceCache.cache.put(s, array)) != null) {
            ResourceCache.cacheBytes -= previous.length;
        }
        ResourceCache.cacheBytes += array.length;
        if (ResourceCache.cache.size() > 6000 || ResourceCache.cacheBytes > 67108864) {
            final Iterator<Map.Entry<String, byte[]>> iterator = ResourceCache.cache.entrySet().iterator();
            while (iterator.hasNext()) {
                if (ResourceCache.cache.size() <= 6000 && ResourceCache.cacheBytes <= 67108864) {
                    break;
                }
                final byte[] array2;
                if ((array2 = iterator.next().getValue()) != null) {
                    ResourceCache.cacheBytes -= array2.length;
                }
                iterator.remove();
            }
        }
    }

    /**
     * Drops every cached and missing key equal to "graphics" or under the "graphics/" prefix, and
     * adjusts cacheBytes for each dropped array.
     */
    public static synchronized void clearGraphics() {
        final String concat = "graphics".concat("/");
        final Iterator<Map.Entry<String, byte[]>> iterator = ResourceCache.cache.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, byte[]> next = iterator.next();
            final String key = next.getKey();
            if (key != null && (key.equals("graphics") || key.startsWith(concat))) {
                final byte[] array;
                if ((array = next.getValue()) != null) {
                    ResourceCache.cacheBytes -= array.length;
                }
                iterator.remove();
            }
        }
        final Iterator<String> iterator2 = ResourceCache.missing.iterator();
        while (iterator2.hasNext()) {
            final String next2 = iterator2.next();
            if (next2 != null && (next2.equals("graphics") || next2.startsWith(concat))) {
                iterator2.remove();
            }
        }
    }
    
    public static void write(final String s, final byte[] array) {
        writeEncoded(s, array);
    }
    
    // Stored files are MAGIC followed by the data XORed with XOR_KEY and (i * 13).
    public static boolean writeEncoded(final String s, final byte[] data) {
        if (s == null || data == null) {
            return false;
        }
        try {
            if (RenderLoop.isWeb) {
                put(s, data);
                if (s.indexOf("Small") >= 0 || s.indexOf("bgItem") >= 0 || s.indexOf("ImgByName_") >= 0) {
                    return true;
                }
            }
            final byte[] array = new byte[4 + data.length];
            System.arraycopy(ResourceCache.MAGIC, 0, array, 0, 4);
            for (int i = 0; i < data.length; ++i) {
                array[i + 4] = (byte)(data[i] ^ ResourceCache.XOR_KEY[i % ResourceCache.XOR_KEY.length] ^ i * 13 & 0xFF);
            }
            final FileHandle file = getStorage().child(s);
            final FileHandle parent = file.parent();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.writeBytes(array, false);
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * Stores the low 8 bits of n as a one-byte entry; failures are ignored.
     */
    public static void writeByte(final String s, final int n) {
        final byte[] array = { (byte)n };
        try {
            writeEncoded(s, array);
        }
        catch (Exception ex) {}
    }
    
    public static void writeString(final String s, final String s2) {
        try {
            writeEncoded(s, s2.getBytes("UTF-8"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reverses writeEncoded. XOR is its own inverse, and i counts from the first payload byte as
     * it does when writing, so each byte gets the same mask back.
     */
    public static byte[] decode(final byte[] array) {
        if (array == null) {
            return null;
        }
        if (array.length < 4 || array[0] != ResourceCache.MAGIC[0] || array[1] != ResourceCache.MAGIC[1] || array[2] != ResourceCache.MAGIC[2] || array[3] != ResourceCache.MAGIC[3]) {
            return array;
        }
        final byte[] array2 = new byte[array.length - 4];
        for (int i = 0; i < array2.length; ++i) {
            array2[i] = (byte)(array[i + 4] ^ ResourceCache.XOR_KEY[i % ResourceCache.XOR_KEY.length] ^ i * 13 & 0xFF);
        }
        return array2;
    }

    /**
     * Resolved once and memoized in storage. Non-web builds prefer a folder under the APPDATA
     * environment variable, with backslashes turned into forward slashes. If that variable is
     * empty or resolving it throws, the root is Gdx.files.local(".storage"), or else a
     * ".storage" directory relative to the working directory.
     */
    public static FileHandle getStorage() {
        if (ResourceCache.storage != null) {
            return ResourceCache.storage;
        }
        try {
            if (!RenderLoop.isWeb) {
                String appData = System.getenv("APPDATA");
                if (appData != null && !appData.trim().isEmpty()) {
                    appData = appData.replace('\\', '/');
                    String nroStorage = appData + "/NRO_Game/storage";
                    if (Gdx.files != null) {
                        ResourceCache.storage = Gdx.files.absolute(nroStorage);
                    } else {
                        ResourceCache.storage = new FileHandle(new File(nroStorage));
                    }
                    return ResourceCache.storage;
                }
            }
        } catch (Exception ignored) {}

        if (Gdx.files != null) {
            ResourceCache.storage = Gdx.files.local(".storage");
        } else {
            ResourceCache.storage = new FileHandle(new File(".storage"));
        }
        return ResourceCache.storage;
    }

    /**
     * On the web, marks s missing and uncaches it before deleting the file, so later reads return
     * null without touching storage.
     */
    public static void remove(final String s) {
        try {
            if (RenderLoop.isWeb) {
                synchronized (ResourceCache.class) {
                    if (s != null) {
                        ResourceCache.missing.add(s);
                        final byte[] remove = ResourceCache.cache.remove(s);
                        if (remove != null) {
                            ResourceCache.cacheBytes -= remove.length;
                        }
                    }
                }
            }
            final FileHandle file;
            if ((file = getStorage().child(s)) != null && file.exists()) {
                file.delete();
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Wipes the memory cache, deletes every child and then the root, recreates an empty root, and
     * resets the graphics mode to PIXEL without override. If any step before that throws, the
     * method returns early and the saved "mode" preference is left in place.
     */
    public static void clearAll() {
        Log.log("CLEAR ALL STORAGE");
        try {
            if (RenderLoop.isWeb) {
                synchronized (ResourceCache.class) {
                    ResourceCache.cache.clear();
                    ResourceCache.missing.clear();
                    ResourceCache.cacheBytes = 0;
                }
            }
            final FileHandle storage;
            if ((storage = getStorage()) != null && storage.exists()) {
                final FileHandle[] children;
                if ((children = storage.list()) != null) {
                    for (final FileHandle fileHandle2 : children) {
                        try {
                            if (fileHandle2.isDirectory()) {
                                fileHandle2.deleteDirectory();
                            }
                            else {
                                fileHandle2.delete();
                            }
                        }
                        catch (Exception ex) {}
                    }
                }
                try {
                    storage.deleteDirectory();
                }
                catch (Exception ex2) {}
            }
            if (storage != null) {
                storage.mkdirs();
            }
            GraphicsCache.modeOverridden = false;
            GraphicsCache.defaultMode = (GraphicsCache.mode = GraphicsCache.GraphicsMode.PIXEL);
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
            return;
        }
        try {
            if (Gdx.app != null) {
                final Preferences prefs = Gdx.app.getPreferences("nro-graphics");
                // getPreferences hands out a new wrapper each call, so remove and flush go through
                // the same one.
                prefs.remove("mode");
                prefs.flush();
            }
        }
        catch (Throwable t) {}
    }
}
