/*
 * Synchronized map on a LinkedHashMap whose lookups fall back to a linear equals scan when the
 * hash lookup misses, so keys that are equal but hash differently still reach the same entry.
 * findKey returns the stored key instance, and Get, Set and Remove act on that instance while
 * insertion order is kept.
 */
package SolbeMex.Utility;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 线程安全的字典。键按 equals 比较（不依赖 hashCode），
 * 例如序列化得到的 CallRequest 副本与原对象 equals，能取到同一项。
 */
public class MapEx<K, V> {
    private final LinkedHashMap<K, V> _map = new LinkedHashMap<K, V>();

    private K findKey(Object key) {
        if (_map.containsKey(key))
            return (K) key;
        // The fallback scan is linear in the number of entries.
        for (K k : _map.keySet()) {
            if (k == null ? key == null : k.equals(key))
                return k;
        }
        return null;
    }

    public synchronized V Get(K key) {
        K k = findKey(key);
        return k == null && key != null ? null : _map.get(k);
    }

    public synchronized void Set(K key, V value) {
        K k = findKey(key);
        // Reusing the stored key replaces the value under the original key object instead of
        // adding a second entry.
        if (k != null)
            _map.put(k, value);
        else
            _map.put(key, value);
    }

    public synchronized V Remove(K key) {
        K k = findKey(key);
        return k == null ? null : _map.remove(k);
    }

    public synchronized boolean HasKey(K key) {
        return findKey(key) != null;
    }
}
