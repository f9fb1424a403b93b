/*
 * Keeps downloaded material files in an app cache directory and tracks them in a MaterialLruCache
 * bounded by total entry size, mirrored in a DownloadDatabase so the cache survives restarts.
 * loadMaterial answers from the cache when the file is present; otherwise it starts or reuses a
 * DownloadTask held in runningTasks. The task's callback then records the file in both the
 * database and the LRU cache and sets the material's cachedPath. When the LRU cache trims an
 * entry, it deletes the file and, through the eviction listener, the database row; the size limit
 * comes from shared preferences or defaults to 250 MiB.
 */
package com.sensetime.sensearsourcemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.sensetime.sensearsourcemanager.e.FileUtil;
import com.sensetime.sensearsourcemanager.e.Logger;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

class MaterialCacheImpl extends BaseMaterialManager {
    private static final String TAG = "d";

    /**
     * Static, and guards only the lruCache reference; calls on the cache itself rely on LruCache's
     * own locking.
     */
    private static final Object cacheLock = new Object();

    private DownloadDatabase db = null;
    private MaterialLruCache lruCache = null;
    private SharedPreferences prefs = null;
    /**
     * Maps materialFileId to its in-flight task; entries leave on success, failure, or
     * cancellation through downloadMaterial.
     */
    private HashMap<String, DownloadTask> runningTasks = new HashMap<>();

    private DownloadTask.DownloadCallback downloadCallback = new DownloadTask.DownloadCallback() {
        @Override
        public void onDownloaded(String materialFileId, String localPath, int cacheSize) {
           cacheAddListener.onEntryAdded(materialFileId, localPath, cacheSize);
        }

        @Override
        public void onDownloadFailed(SenseArMaterial material) {
            runningTasks.remove(material.materialFileId);
        }
    };

    private MaterialLruCache.CacheAddListener cacheAddListener = new MaterialLruCache.CacheAddListener() {
        @Override
        public void onEntryAdded(String materialFileId, String cachedFileName, int cacheSize) {
            // Database row first, then the LRU entry; that put may trim older entries, deleting
            // their files and rows through the eviction listener.
            if(null != getLruCache()) {
                db.insert(materialFileId, cacheSize, cachedFileName);
                getLruCache().put(materialFileId, new MaterialLruCache.CacheEntry(cacheSize, cachedFileName));
                DownloadTask task = runningTasks.get(materialFileId);
                // getLocalPath confirms the renamed file exists and marks the entry recently used
                // before the listener's onSuccess runs.
                task.getMaterial().cachedPath = getLocalPath(materialFileId);
            }
            runningTasks.remove(materialFileId);
        }
    };

    protected MaterialCacheImpl(Context context) {
        super(context);
        cacheDir = appContext.getExternalCacheDir() +
                File.separator + "SARA_fpQN6O";
        File cache = new File(cacheDir);
        if(!cache.exists()) {
            cache.mkdirs();
        }
        int maxCache = 0;
        if(null != context) {
            prefs = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
            if(null != prefs) {
                // 0 means no limit was ever saved, which selects the default below.
                maxCache = prefs.getInt("user_max_cache", 0);
            }
        }
        db = new DownloadDatabase(context, cacheDir);
        // 250 * 1024 * 1024 = 262,144,000, in the same units as the entry sizes the LRU cache
        // sums.
        final int DEFAULT_MAX_CACHE_SIZE = 250 * 1024 * 1024;
        rebuildCache((maxCache <= 0) ? DEFAULT_MAX_CACHE_SIZE : maxCache);
    }

    /**
     * Empties each subdirectory before deleting it, so the final delete on the now-empty directory
     * can succeed; failures on children are not reported.
     */
    private static boolean deleteRecursively(File f) {
        if(f.exists()) {
            File[] files  = f.listFiles();
            if(files == null) return true;
            for (int i = 0; i < files.length; i ++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return f.delete();
    }

    private void rebuildCache(int size) {
        ensureCacheDir();
        synchronized (cacheLock) {
            // The new cache replaces the old reference, dropping its entries without any eviction
            // callbacks.
            lruCache = new MaterialLruCache(size, cacheDir);
        }
        // Records arrive oldest first, so replaying them in order leaves the newest most recently
        // used; with limit 100 and rows of size 60 then 50, the 60 entry is trimmed when the
        // second is put.
        CacheRecord[] records = db.getAll();
        synchronized (cacheLock) {
            if (null != records) {
                for (int i=0; i<records.length; ++i) {
                    lruCache.put(records[i].adId, new MaterialLruCache.CacheEntry(records[i].size, records[i].fileName));
                }
            }
            // Attached after the replay, so it reacts only to later trims, removing each trimmed
            // entry's database row.
            lruCache.setEvictionListener(new MaterialLruCache.EvictionListener() {
                @Override
                public void onEvicted(String materialFileId) {
                    db.remove(materialFileId);
                }
            });
        }
    }

    private void ensureCacheDir() {
        File cache = new File(cacheDir);
        // Recreates the directory after clear() deleted it; db is created only if it is still
        // null.
        if(!cache.exists()) {
            cache.mkdirs();
        }
        if (null == db) {
            db = new DownloadDatabase(appContext, cacheDir);
        }
    }

    /**
     * Get {@link #lruCache} with thread safe
     * @return cache LRU {@link #lruCache}
     */
    private MaterialLruCache getLruCache() {
        synchronized (cacheLock) {
            return lruCache;
        }
    }

    private boolean isCached(String materialFileId) {
        return null != getLocalPath(materialFileId);
    }

    /**
     * 删除cache记录
     * @param adId cache file id
     */
    private void removeEntry(String adId) {
        // LruCache.remove does not count as eviction, so the file stays on disk; only the two
        // records are dropped.
        if(adId != null) {
            getLruCache().remove(adId);
            db.remove(adId);
        }
    }

    @Override
    public long getLastUpdateTime() {
        // Returns what FileUtil.getSize gives for the whole cache directory, or 0 when that
        // throws.
        long res = 0;
        File cache = new File(cacheDir);
        try {
            res = FileUtil.getSize(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public String getLocalPath(String materialFileId) {
        if(materialFileId == null) {
            return null;
        }
        ensureCacheDir();
        // LruCache.get also marks the entry most recently used.
        MaterialLruCache.CacheEntry res = getLruCache().get(materialFileId);
        if(res == null) {
            return null;
        }
        File file = new File(cacheDir + File.separator + res.getFileName());
        // A record whose file vanished is removed from both stores, so later calls see a miss.
        if(!file.exists()) {
            removeEntry(materialFileId);
            Logger.debug(TAG, "Get cache file path with materialFileId " + materialFileId + " but file not exist");
            return null;
        }

        // Re-putting the same entry keeps it most recently used; entryRemoved sees evicted false,
        // so the file is not deleted.
        getLruCache().put(materialFileId, res);
        return cacheDir + File.separator + res.getFileName();
    }

    @Override
    public void setProgress(int progress) {
        // LruCache.resize exists from API 21 and trims at once if the limit shrinks; older devices
        // rebuild the cache from the database with the new limit instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getLruCache().resize(progress);
        } else {
            rebuildCache(progress);
        }
        // Only positive values are saved, so a value of 0 or less leaves the stored limit
        // unchanged.
        if (null != prefs && progress > 0) {
            Logger.debug(TAG, "user set max cache size " + progress);
            SharedPreferences.Editor e = prefs.edit();
            e.putInt("user_max_cache", progress);
            e.apply();
        }
    }

    /**
     * Assigned in the constructor before any use.
     */
    private String cacheDir = "";

    @Override
    public void downloadMaterial(SenseArMaterial material,
                                 SenseArMaterialService.CancelCallback callback) {

        // Cancels any running download for the material's file id; returns without calling
        // callback when material or its id is null.
        if (null == material || null == material.id) {
            return;
        }
        ensureCacheDir();
        DownloadTask task = runningTasks.get(material.materialFileId);
        if (null != task) {
            // cancel(true) interrupts the worker, and the task's onCancelled deletes its temp
            // file.
            task.cancel(true);

            // getLocalPath finds a path only if the file was already cached, in which case that
            // file is deleted too.
            String localPath = getLocalPath(material.materialFileId);
            if (null != localPath) {
                File f = new File(localPath);
                f.delete();
            }
            getLruCache().remove(material.materialFileId);
            db.remove(material.materialFileId);
            runningTasks.remove(material.materialFileId);
            if (null != callback) {
                // Result code 0 means a task was cancelled; -1 means none was running.
                callback.onResult(material, 0, "Cancel success");
            }
        } else {
            if (null != callback) {
                callback.onResult(material, -1, "No downloading task");
            }
        }
    }

    @Override
    public void loadMaterial(SenseArMaterial material,
                             SenseArMaterialService.DownloadListener2 listener) {

        if(null != material) {
            Logger.debug(TAG, "Download material with id " + material.id + " and materialFileId " + material.materialFileId);
        }
        ensureCacheDir();
        // materials holds the download URL string and is required along with both ids.
        if(material == null ||
                material.materials == null ||
                material.id == null ||
                material.materialFileId == null
                ) {
            if(listener != null) {
                listener.onError(material, -5,
                        "Material meta_data is not valid");
            }
            return;
        }
        URL url;
        // isCached calls getLocalPath, which also prunes records whose files are gone.
        if(isCached(material.materialFileId)) {
            material.cachedPath = getLocalPath(material.materialFileId);
            Logger.debug(TAG, "Material file with materialFileId " + material.materialFileId + " already downloaded");
            if(listener != null) {
                listener.onSuccess(material);
            }
        } else {
            removeEntry(material.materialFileId);
            try {
                url = new URL(material.materials);
                DownloadTask task = runningTasks.get(material.materialFileId);

                Logger.debug(TAG, "Go to download material");
                // A repeated request for the same file reuses the running task and only swaps its
                // listener, so one download serves it.
                if(null == task) {
                    Logger.debug(TAG, "Download task is null");
                    task = new DownloadTask(material, url, cacheDir, listener, downloadCallback);
                    // THREAD_POOL_EXECUTOR lets downloads of different files run in parallel
                    // rather than one after another.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    runningTasks.put(material.materialFileId, task);
                } else {
                    Logger.debug(TAG, "Download task is not null");
                    task.setListener(listener);
                }
            } catch (Exception e) {
                // A malformed URL is only printed; the listener is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * Clear all cache files
     */
    @Override
    public void clear() {
        // Deleting the directory also deletes the database file inside it; ensureCacheDir
        // recreates the directory on the next call.
        deleteRecursively(new File(cacheDir));
        MaterialLruCache cache = getLruCache();
        // Empties the LRU cache without the eviction listener, so no database remove is made per
        // entry.
        cache.evictAllSilently();
    }

    @Override
    public boolean exists3(String materialFileId) {
        ensureCacheDir();
        MaterialLruCache LRU = getLruCache();
        // An entry whose file is missing is pruned and reported as absent.
        if(null != LRU && null != getLruCache().get(materialFileId) &&
                !isCached(materialFileId)) {
            removeEntry(materialFileId);
            Logger.debug(TAG, "Material file with materialFileId " + materialFileId + " not exist");
            return false;
        }
        // The database is consulted only when no LRU cache exists.
        if(null != getLruCache()) {
            return null != getLruCache().get(materialFileId);
        } else {
            return db.contains(materialFileId);
        }
    }

    @Override
    public boolean isExpired(String materialFileId) {
        // True while a download for this id is registered in runningTasks.
        return (null != runningTasks && null != runningTasks.get(materialFileId));
    }

    @Override
    public boolean isAvailable(String materialFileId) {
        // Deletes the cached file and its records; returns true when nothing was cached, otherwise
        // the result of the delete.
        String fileName = getLocalPath(materialFileId);
        if(null != fileName) {
            removeEntry(materialFileId);
            File f = new File(fileName);
            if (f.exists()) {
                return f.delete();
            }
        }
        return true;
    }
}
