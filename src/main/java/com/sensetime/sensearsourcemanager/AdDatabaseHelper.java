/*
 * Stores one SQLite row per cached download in table st_download_ad_manager, keyed by ad_id with
 * its size, file name and insertion time in milliseconds. The database file sits inside the
 * directory passed in, and each operation opens the database, runs one statement and closes it
 * again, so no connection is held between calls. Failures are caught and printed or dropped rather
 * than thrown, so callers see -1, null or false instead of exceptions. DownloadDatabase wraps it
 * and serializes calls with a lock.
 */
package com.sensetime.sensearsourcemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sensetime.sensearsourcemanager.e.FileUtil;

import java.io.File;

class AdDatabaseHelper extends SQLiteOpenHelper {
    private String dbPath;
    private String directory;

    AdDatabaseHelper(Context context, String directory) {
        super(context, directory+ File.separator+"st_ad_material_db", null, 1);
        this.directory = directory;
        // dbPath repeats the path given to the superclass so insertRecord can check whether the
        // database file is still on disk.
        dbPath = directory+File.separator+"st_ad_material_db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets insertRecord run this again on an existing file without error; a
            // failed create is only printed, so it shows up later as failing inserts and queries.
            db.execSQL("CREATE TABLE IF NOT EXISTS st_download_ad_manager (ad_id VARCHAR(36) PRIMARY KEY,"
                    +"ad_size INTEGER NOT NULL,"
                    +"ad_file_name VARCHAR(128) NOT NULL,"
                    +"update_time BIGINT NOT NULL "
                    +")");
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table, discarding every stored row, when the target version is
        // 1.
        if(newVersion == 1) {
            db.execSQL("DROP TABLE IF EXISTS st_download_ad_manager");
            onCreate(db);
        }
    }

    long insertRecord(String adId, int size, String fileName) {
        SQLiteDatabase db = null;
        try {
            File dbFile = new File(dbPath);
            // When the database file is missing, for example after clear() deleted the cache
            // directory, the directory is recreated and table creation is tried on a directly
            // opened handle, which is closed before getWritableDatabase opens its own.
            if(!dbFile.exists()) {
                FileUtil.createDirectory(directory);
                SQLiteDatabase database = null;
                try {
                    database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                    onCreate(database);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } finally {
                    if (database != null) database.close();
                }
            }
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ad_id", adId);
            cv.put("ad_size", size);
            cv.put("ad_file_name", fileName);
            // update_time is the insertion time; queryAll sorts on it, which fixes the order in
            // which the LRU cache is rebuilt.
            cv.put("update_time", System.currentTimeMillis());
            // ad_id is the primary key, so inserting an id already present fails inside insert,
            // which returns -1 and leaves the old row unchanged; that value is not used here.
            db.insert("st_download_ad_manager", null, cv);
        } catch(SQLiteDiskIOException e) {
            e.printStackTrace();
        } catch(Throwable e) {
            // any other failure is ignored
        } finally {
            if(db != null) {
                db.close();
            }
        }
        return -1;
    }

    CacheRecord[] queryAll() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            // Rows come back oldest first by update_time; any failure here leaves cursor null and
            // the method returns null.
            cursor = db.query("st_download_ad_manager", null, null, null, null, null, "update_time ASC");
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // An empty table also yields null rather than an empty array, so callers must check
            // for null.
            if(cursor != null && cursor.getCount() > 0) {
                CacheRecord[] res = new CacheRecord[cursor.getCount()];
                cursor.moveToFirst();
                int i = 0;
                do {
                    CacheRecord r = new CacheRecord();
                    r.adId = cursor.getString(cursor.getColumnIndexOrThrow("ad_id"));
                    r.size = cursor.getInt(cursor.getColumnIndexOrThrow("ad_size"));
                    r.fileName = cursor.getString(cursor.getColumnIndexOrThrow("ad_file_name"));
                    r.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                    // getCount sized the array and the do-while visits each row once from
                    // moveToFirst, so i never runs past its end.
                    res[i++] = r;
                } while(cursor.moveToNext());
                return res;
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Both the cursor and the database are closed, including after the early return above.
            if(cursor != null) cursor.close();
            if(db != null) db.close();
        }
        return null;
    }

    int deleteRecord(String adId) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Deleting an id with no row affects nothing and is not an error.
            db.delete("st_download_ad_manager","ad_id = ?",new String[]{adId});
        } catch(SQLiteException e) {
            // deletion failures are ignored
        } catch(Throwable e) {
            // deletion failures are ignored
        } finally {
            if(db != null) {
                db.close();
            }
        }
        return -1;
    }

    boolean exists2(String adId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query("st_download_ad_manager",new String[]{"ad_id"},"ad_id = ?",new String[]{adId},null,null,null);
            if(cursor != null) {
                int count = cursor.getCount();
                // ad_id is the primary key, so the count is 0 or 1; true means exactly one row.
                return count == 1;
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return false;
    }
}
