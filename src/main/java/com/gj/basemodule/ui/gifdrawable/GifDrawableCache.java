/*
 * Keeps decoded GIF drawables in a process-wide singleton LRU memory cache, keyed by URL plus a
 * height suffix. The put methods record the URL's absolute file path and decode the file into the
 * cache if no entry exists. The get methods return the cached entry or, after eviction, decode it
 * again from the recorded path. They return null when no path is known, the file is gone, or
 * decoding throws IOException.
 */
package com.gj.basemodule.ui.gifdrawable;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class GifDrawableCache {
    /**
     * Entries here are never removed, so an evicted drawable can be rebuilt as long as its file
     * exists.
     */
    private Map<String, String> pathMap = new HashMap<>();
    private LruCache<String, Drawable> memoryCache;

    public static GifDrawableCache getInstance() {
        return GifDrawableCache.InstanceHolder.instance;
    }

    public void putFile(String url, File file) {
        if(file!=null && file.exists()) {
            pathMap.put(url, file.getAbsolutePath());
            try {
                // The path was stored just above, so getDrawable already decodes and caches the
                // file when no entry exists; the decode below runs only if that call returned
                // null.
                if(getDrawable(url) == null) {
                    GifDrawable drawable = new GifDrawable(file);
                    memoryCache.put(url + "_0", drawable);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void putFileWithHeight(String url, File file, int height) {
        if(file!=null && file.exists()) {
            pathMap.put(url, file.getAbsolutePath());
            try {
                if(getDrawable(url + "_" + height) == null) {
                    GifDrawable drawable = new GifDrawable(file);
                    // Stored under url_height, the key that getDrawableWithHeight reads; entries
                    // without a height use the suffix _0.
                    memoryCache.put(url + "_" + height, drawable);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Drawable getDrawable(String url) {
        if(memoryCache.get(url+"_0") != null) {
            return memoryCache.get(url+"_0");
        }else {
            if(pathMap.containsKey(url) && !TextUtils.isEmpty(pathMap.get(url))) {
                String path = pathMap.get(url);
                File file = new File(path);
                if(file.exists()) {
                    try {
                        GifDrawable drawable = new GifDrawable(file);
                        memoryCache.put(url+"_0", drawable);
                        return drawable;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    /**
     * The height only separates cache entries: every height decodes the same file, so each height
     * key holds its own GifDrawable.
     */
    public Drawable getDrawableWithHeight(String url, int height) {
        if(memoryCache.get(url+"_"+height) != null) {
            return memoryCache.get(url+"_"+height);
        }else {
            if(pathMap.containsKey(url) && !TextUtils.isEmpty(pathMap.get(url))) {
                String path = pathMap.get(url);
                File file = new File(path);
                if(file.exists()) {
                    try {
                        GifDrawable drawable = new GifDrawable(file);
                        memoryCache.put(url+"_"+height, drawable);
                        return drawable;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    private GifDrawableCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024);
        // Capacity is counted in KB: with a 256 MB heap limit, maxMemory is 262144 and the cache
        // holds up to 16384 KB.
        int cacheSize = maxMemory / 16;

        memoryCache = new LruCache<String, Drawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                if (value instanceof GifDrawable) {
                    // Sizes are counted in KB to match the capacity; for example, 1,500,000 bytes
                    // count as 1464. A GIF under 1024 bytes counts as 1, as does any drawable that
                    // is not a GifDrawable.
                    long kb = ((GifDrawable) value).getAllocationByteCount() / 1024;
                    return (int) Math.max(1, Math.min(kb, Integer.MAX_VALUE));
                }
                return 1;
            }
        };
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class InstanceHolder {
        private static GifDrawableCache instance = new GifDrawableCache();
    }
}
