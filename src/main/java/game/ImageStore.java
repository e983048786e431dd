/*
 * Images loaded on demand, by key. An entry that owns a texture is a TimedState whose owner is the
 * image, with the time it was last used; a graphics mode switch (CallbackTask) disposes those
 * images and drops every entry.
 */
package game;

import java.util.Hashtable;

public final class ImageStore {
    public static final Hashtable entries = new Hashtable();
}
