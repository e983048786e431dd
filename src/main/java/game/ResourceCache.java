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
    public ResourceCache(final int kind) {
        if (kind == 0) {
            this.FRAME_DATA = new FrameData[3];
        }
        if (kind == 1) {
            this.FRAME_DATA = new FrameData[17];
        }
        if (kind == 2) {
            this.FRAME_DATA = new FrameData[14];
        }
        if (kind == 3) {
            this.FRAME_DATA = new FrameData[2];
        }
    }

    /**
     * Returns the decoded bytes for key, or null if key is null, the file is absent, or anything
     * throws. Only the web build consults or fills the memory cache; other builds read the file
     * every time.
     */
    public static byte[] read(final String key) {
        if (key == null) {
            return null;
        }
        try {
            if (RenderLoop.isWeb) {
                synchronized (ResourceCache.class) {
                    final byte[] cached = ResourceCache.cache.get(key);
                    if (cached != null) {
                        return cached;
                    }
                    if (ResourceCache.missing.contains(key)) {
                        return null;
                    }
                }
            }
            final FileHandle file = getStorage().child(key);
            if (file == null || !file.exists()) {
                if (RenderLoop.isWeb) {
                    synchronized (ResourceCache.class) {
                        // Caps the missing set at 8192 keys; beyond that, absent keys are no
                        // longer remembered and each lookup hits storage again.
                        if (ResourceCache.missing.size() < 8192) {
                            ResourceCache.missing.add(key);
                        }
                    }
                }
                return null;
            }
            // decode passes through files that lack the header, so plain files are returned as
            // they are.
            final byte[] decoded = decode(file.readBytes());
            if (RenderLoop.isWeb && decoded != null) {
                put(key, decoded);
            }
            return decoded;
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Returns -1 when the key has nothing stored; otherwise the first byte, sign-extended to int.
     */
    public static int readByte(final String key) {
        final byte[] bytes = read(key);
        if (bytes == null) {
            return -1;
        }
        return bytes[0];
    }
    
    public static String readString(final String key) {
        final byte[] bytes = read(key);
        if (bytes == null) {
            return null;
        }
        try {
            // Falls back to the platform default charset if UTF-8 decoding throws.
            return new String(bytes, "UTF-8");
        }
        catch (Exception ex) {
            return new String(bytes);
        }
    }

    /**
     * Inserting clears any missing mark for key and subtracts the length of a replaced array before
     * adding the new one. If there are more than 6000 entries or more than 67108864 bytes (64
     * MiB), least recently used entries are evicted until both limits hold again.
     */
    public static synchronized void put(final String key, final byte[] data) {
        if (key == null || data == null) {
            return;
        }
        ResourceCache.missing.remove(key);
        final byte[] previous = ResourceCache.cache.put(key, data);
        if (previous != null) {
            ResourceCache.cacheBytes -= previous.length;
        }
        ResourceCache.cacheBytes += data.length;
        if (ResourceCache.cache.size() > 6000 || ResourceCache.cacheBytes > 67108864) {
            final Iterator<Map.Entry<String, byte[]>> iterator = ResourceCache.cache.entrySet().iterator();
            while (iterator.hasNext()) {
                if (ResourceCache.cache.size() <= 6000 && ResourceCache.cacheBytes <= 67108864) {
                    break;
                }
                final byte[] evicted = iterator.next().getValue();
                if (evicted != null) {
                    ResourceCache.cacheBytes -= evicted.length;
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
        final String prefix = "graphics".concat("/");
        final Iterator<Map.Entry<String, byte[]>> iterator = ResourceCache.cache.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, byte[]> entry = iterator.next();
            final String key = entry.getKey();
            if (key != null && (key.equals("graphics") || key.startsWith(prefix))) {
                final byte[] bytes = entry.getValue();
                if (bytes != null) {
                    ResourceCache.cacheBytes -= bytes.length;
                }
                iterator.remove();
            }
        }
        final Iterator<String> missingIterator = ResourceCache.missing.iterator();
        while (missingIterator.hasNext()) {
            final String missingKey = missingIterator.next();
            if (missingKey != null && (missingKey.equals("graphics") || missingKey.startsWith(prefix))) {
                missingIterator.remove();
            }
        }
    }
    
    public static void write(final String key, final byte[] data) {
        writeEncoded(key, data);
    }
    
    // Stored files are MAGIC followed by the data XORed with XOR_KEY and (i * 13).
    public static boolean writeEncoded(final String key, final byte[] data) {
        if (key == null || data == null) {
            return false;
        }
        try {
            if (RenderLoop.isWeb) {
                put(key, data);
                if (key.indexOf("Small") >= 0 || key.indexOf("bgItem") >= 0 || key.indexOf("ImgByName_") >= 0) {
                    return true;
                }
            }
            final byte[] encoded = new byte[4 + data.length];
            System.arraycopy(ResourceCache.MAGIC, 0, encoded, 0, 4);
            for (int i = 0; i < data.length; ++i) {
                encoded[i + 4] = (byte)(data[i] ^ ResourceCache.XOR_KEY[i % ResourceCache.XOR_KEY.length] ^ i * 13 & 0xFF);
            }
            final FileHandle file = getStorage().child(key);
            final FileHandle parent = file.parent();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.writeBytes(encoded, false);
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * Stores the low 8 bits of value as a one-byte entry; failures are ignored.
     */
    public static void writeByte(final String key, final int value) {
        final byte[] bytes = { (byte)value };
        try {
            writeEncoded(key, bytes);
        }
        catch (Exception ex) {}
    }
    
    public static void writeString(final String key, final String value) {
        try {
            writeEncoded(key, value.getBytes("UTF-8"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reverses writeEncoded. XOR is its own inverse, and i counts from the first payload byte as
     * it does when writing, so each byte gets the same mask back.
     */
    public static byte[] decode(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        if (bytes.length < 4 || bytes[0] != ResourceCache.MAGIC[0] || bytes[1] != ResourceCache.MAGIC[1] || bytes[2] != ResourceCache.MAGIC[2] || bytes[3] != ResourceCache.MAGIC[3]) {
            return bytes;
        }
        final byte[] decoded = new byte[bytes.length - 4];
        for (int i = 0; i < decoded.length; ++i) {
            decoded[i] = (byte)(bytes[i + 4] ^ ResourceCache.XOR_KEY[i % ResourceCache.XOR_KEY.length] ^ i * 13 & 0xFF);
        }
        return decoded;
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
     * On the web, marks key missing and uncaches it before deleting the file, so later reads return
     * null without touching storage.
     */
    public static void remove(final String key) {
        try {
            if (RenderLoop.isWeb) {
                synchronized (ResourceCache.class) {
                    if (key != null) {
                        ResourceCache.missing.add(key);
                        final byte[] removed = ResourceCache.cache.remove(key);
                        if (removed != null) {
                            ResourceCache.cacheBytes -= removed.length;
                        }
                    }
                }
            }
            final FileHandle file = getStorage().child(key);
            if (file != null && file.exists()) {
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
            final FileHandle storage = getStorage();
            if (storage != null && storage.exists()) {
                final FileHandle[] children = storage.list();
                if (children != null) {
                    for (final FileHandle child : children) {
                        try {
                            if (child.isDirectory()) {
                                child.deleteDirectory();
                            }
                            else {
                                child.delete();
                            }
                        }
                        catch (Exception ex) {}
                    }
                }
                try {
                    storage.deleteDirectory();
                }
                catch (Exception e) {}
            }
            if (storage != null) {
                storage.mkdirs();
            }
            GraphicsCache.modeOverridden = false;
            GraphicsCache.defaultMode = (GraphicsCache.mode = GraphicsCache.GraphicsMode.PIXEL);
        }
        catch (Exception e) {
            e.printStackTrace();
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
