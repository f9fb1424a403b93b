/*
 * Process-wide key-value store backed by one static HashMap; absent keys return null and put
 * replaces existing values.
 */
package com.gj.basemodule.utils;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private static Map<String, Object> store = new HashMap<String, Object>();

    public static Object get(String key) {
        return MemoryCache.store.get(key);
    }

    public static void put(String key, Object m) {
        MemoryCache.store.put(key, m);
    }
}
