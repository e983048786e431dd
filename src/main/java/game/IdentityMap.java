/*
 * Looks keys up by reference rather than by equals, using identity hashes and linear probing over
 * the key table that NamedMap holds.
 */
package game;

// Hash map keyed by identity (==).
// Extends NamedMap with System.identityHashCode.
// Uses reference equality (==) for probing.
public final class IdentityMap<K, V> extends NamedMap<K, V>
{
    @Override
    public final int indexOf(K key)
    {
        if (key == null) throw new IllegalArgumentException("key cannot be null.");
        K[] ks = this.keyTable;
        int index = hashIndex(key);
        while (true)
        {
            K existing = ks[index];
            // A negative result, -(index+1), names the empty slot where the key would go. Probing
            // stops only at the key or at an empty slot, so the table must never be full.
            if (existing == null) { return -(index + 1); }
            if (existing == key) return index;
            index = (index + 1) & mask;
        }
    }

    @Override
    public final int hashIndex(K key)
    {
        return System.identityHashCode(key) >>> shift;
    }

    @Override
    public final int hashCode()
    {
        // Summing makes the hash independent of which slot each entry occupies.
        int h = this.size;
        K[] ks = this.keyTable;
        V[] vs = this.valueTable;
        for (int i = 0, n = ks.length; i < n; i++)
        {
            K key = ks[i];
            if (key != null)
            {
                h += System.identityHashCode(key);
                V value = vs[i];
                if (value != null) h += value.hashCode();
            }
        }
        return h;
    }
}
