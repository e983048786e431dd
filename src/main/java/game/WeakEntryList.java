/*
 * Gives a collection of map entries list-style equality, hashing and printing, all built on its
 * own iterator. Each iterator() call creates an EmptyIterator and records it as a key in the weak
 * entries map, so an iterator stays there only while something else still refers to it.
 * EmptyIterator inherits hasNext() returning false from NodeIterator, and size is fixed at 0. As a
 * result, toString gives "[]", hashCode gives 0, and equals is true for any other WeakEntryList.
 */
package game;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class WeakEntryList<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * An entry with no data: every method returns null, and setValue keeps nothing.
     */
    public static final class PlaceholderEntry<K, V> implements Map.Entry<K, V> {
        @Override
        public K getKey() {
            return null;
        }

        @Override
        public V getValue() {
            return null;
        }

        @Override
        public V setValue(V value) {
            return null;
        }
    }

    public static final class EmptyIterator<K, V> extends NodeIterator<K, V> {
        /**
         * Throws NullPointerException for a null entry and otherwise returns null.
         */
        public PlaceholderEntry<K, V> unlink(PlaceholderEntry<K, V> entry) {
            java.util.Objects.requireNonNull(entry);
            return null;
        }
    }

    public static abstract class NodeIterator<K, V> extends NodeBase<K, V> implements Iterator {
        public boolean hasNext() {
            return false;
        }

        public java.lang.Object next() {
            return null;
        }

        public abstract PlaceholderEntry<K, V> unlink(PlaceholderEntry<K, V> entry);
    }

    public static abstract class NodeBase<K, V> {

    }

    public final int size = 0;

    /**
     * The keys are held weakly, so iterators that nobody else references can be dropped from this
     * map by the garbage collector; the Boolean value is always false here.
     */
    public final WeakHashMap<NodeBase<K, V>, java.lang.Boolean> entries = new WeakHashMap();

    /**
     * Checks identity, then type (type arguments cannot be checked), then size, then compares the
     * entries pairwise in iteration order.
     */
    public final boolean equals(java.lang.Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof WeakEntryList)) {
            return false;
        } else {
            WeakEntryList<K, V> otherList = (WeakEntryList) other;
            if (this.size != otherList.size) {
                return false;
            } else {
                Iterator it1 = this.iterator();
                Iterator it2 = otherList.iterator();
                while (it1.hasNext() && it2.hasNext()) {
                    Entry e1 = (Entry) it1.next();
                    java.lang.Object e2 = it2.next();
                    // A null entry matches only a null entry; a non-null entry is compared with
                    // its own equals.
                    if ((e1 == null && e2 != null) || (e1 != null && !e1.equals(e2))) {
                        return false;
                    }
                }
                // Equal only if both iterators run out together, so a shorter list is never equal
                // to a longer one.
                return !it1.hasNext() && !it2.hasNext();
            }
        }
    }

    public final int hashCode() {
        int code = 0;

        Entry e;
        // Adds up the entry hashes, so the result does not depend on order; int overflow simply
        // wraps.
        for(Iterator it = this.iterator(); it.hasNext(); code += e.hashCode()) {
            e = (Entry)it.next();
        }

        return code;
    }

    public final Iterator<Entry<K, V>> iterator() {
        // Every call registers a new iterator in entries before returning it.
        WeakEntryList.NodeIterator it = new WeakEntryList.EmptyIterator();
        entries.put(it, false);
        return it;
    }


    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append('[');
        Iterator it = this.iterator();
        while(it.hasNext()) {
            b.append((((Entry)it.next()).toString()));
            // The separator goes only between entries, so one entry prints as "[e]" and none
            // prints as "[]".
            if (it.hasNext()) {
                b.append(", ");
            }
        }

        b.append("]");
        return b.toString();
    }
}
