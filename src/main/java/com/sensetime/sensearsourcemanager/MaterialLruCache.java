/*
 * Size-bounded LRU map from materialFileId to the cached file's name and size, where sizeOf makes
 * the limit a sum of entry sizes rather than an entry count. When LruCache trims entries to stay
 * under the limit, or on evictAll, entryRemoved deletes the file from the cache directory and
 * notifies the eviction listener. Explicit remove or replacement by put deletes nothing.
 */
package com.sensetime.sensearsourcemanager;

import android.util.LruCache;

import java.io.File;

public class MaterialLruCache extends LruCache<String, MaterialLruCache.CacheEntry>  {
    private EvictionListener evictionListener;
    private String cacheDir;

    public MaterialLruCache(int maxSize, String cacheDir) {
        super(maxSize);
        this.cacheDir = cacheDir;
    }

    @Override
    protected int sizeOf(String key, CacheEntry value) {
        // Each entry weighs its size field; LruCache throws if this is negative.
        return value.size;
    }

    public void evictAllSilently() {
        // Detaches the listener only for the evictAll call, so files are still deleted but no
        // callback fires.
        EvictionListener saved = evictionListener;
        evictionListener = null;
        evictAll();
        evictionListener = saved;
    }

    public void setEvictionListener(EvictionListener listener) {
        evictionListener = listener;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
        // evicted is true only for trims and evictAll, so remove and replacement by put keep the
        // file.
        if(evicted && oldValue != null) {
            File f = new File(cacheDir + File.separator + oldValue.fileName);
            if (f.exists()) {
                f.delete();
            }
            if(evictionListener != null) {
                evictionListener.onEvicted(key);
            }
        }
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
    }

    public interface EvictionListener {
        void onEvicted(String materialFileId);
    }

    public interface CacheAddListener {
        void onEntryAdded(String materialFileId, String cachedFileName, int cacheSize);
    }

    public static class CacheEntry {
        int size;
        String fileName;

        public CacheEntry(int size, String fileName) {
            this.size = size;
            this.fileName = fileName;
        }

        public  String getFileName() {
            return fileName;
        }
    }
}
