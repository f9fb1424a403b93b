/*
 * Thin facade over AdDatabaseHelper that runs every read and write under one lock, so no two
 * database calls overlap. The helper is built once in the constructor for the given directory, and
 * each method forwards to it, returning -1, false or null when no helper exists.
 */
package com.sensetime.sensearsourcemanager;

import android.content.Context;

public class DownloadDatabase {
    private Context context;
    private String directory;
    private AdDatabaseHelper helper;
    /**
     * Static, so the lock is shared by every instance, even ones built for different directories.
     */
    private static Object lock = new Object();

    public DownloadDatabase(Context context, String dir) {
        directory = dir;
        this.context = context;
        helper = new AdDatabaseHelper(this.context, directory);
    }

    public long insert(String adId, int size, String fileName) {
        synchronized (lock) {
            if (null != helper) {
                return helper.insertRecord(adId, size, fileName);
            }
            return -1;
        }
    }

    public boolean contains(String adId) {
        synchronized (lock) {
            if (null != helper) {
                return helper.exists2(adId);
            }
            return false;
        }
    }

    public CacheRecord[] getAll() {
        synchronized (lock) {
            if (null != helper) {
                return helper.queryAll();
            }
            return null;
        }
    }

    public int remove(String adId) {
        synchronized (lock) {
            if (null != helper) {
                return helper.deleteRecord(adId);
            }
            return -1;
        }
    }
}
