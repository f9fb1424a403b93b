/*
 * Keeps two HashMaps in step, so each key maps to one value and each value back to one key. put
 * first drops any key already holding the value and any value the key held, which keeps both maps
 * one-to-one. get looks up by key only.
 */
package com.lormedex.calridex.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Bi-directional Map
 *
 * We use this class to record the bi-directional HashMap
 */
public class BiMap<K, V> {
    private Map<K, V> keyToValue;
    private Map<V, K> valueToKey;

    public BiMap() {
        keyToValue = new HashMap<K, V>();
        valueToKey = new HashMap<V, K>();
    }

    public V get(K key) {
        return this.keyToValue.get(key);
    }

    public void put(K key, V value) {
        // Example: with a→1, put(b,1) removes a, leaving only b→1 in both maps.
        this.keyToValue.remove(this.valueToKey.get(value));
        V oldValue = this.keyToValue.put(key, value);
        if (oldValue != null) {
            this.valueToKey.remove(oldValue);
        }
        this.valueToKey.put(value, key);
    }

    public void removeByKey(K key) {
        V value = this.keyToValue.remove(key);
        if (value != null) {
            this.valueToKey.remove(value);
        }
    }

    public void removeByValue(V value) {
        this.keyToValue.remove(this.valueToKey.get(value));
        this.valueToKey.remove(value);
    }
}
