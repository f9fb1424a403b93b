/*
 * Implements the voice message companion queries directly on a RoomDatabase, and each method
 * blocks the calling thread. The deletes acquire a shared statement, bind the argument, run it in
 * a transaction and release it. The lookup binds a pooled query, reads at most one row into an
 * IMVoiceMsgCompanion and returns null when nothing matches. insert writes all given rows in one
 * transaction. Every method first checks that the caller is not inside a suspending Room
 * transaction.
 */
package com.gj.basemodule.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import java.util.Collections;
import java.util.List;

public final class IMVoiceMsgCompanionDaoImpl implements IMVoiceMsgCompanionDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<IMVoiceMsgCompanion> insertionAdapter;

  /**
   * One shared statement per delete; each call must release what it acquires so the next call can
   * reuse it.
   */
  private final SharedSQLiteStatement deleteByMsgIdStatement;

  private final SharedSQLiteStatement deleteByUidStatement;

  public IMVoiceMsgCompanionDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<IMVoiceMsgCompanion>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as SQL NULL and any other id as given, and OR REPLACE
        // overwrites a conflicting row.
        return "INSERT OR REPLACE INTO `im_voice_msg_cmp` (`id`,`mid`,`uid`,`path`,`url`,`read`,`downloadTimeMills`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMVoiceMsgCompanion value) {
        // Positions follow the column list: id and mid, then the nullable uid, path and url, then
        // read and downloadTimeMills as plain integers.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMid());
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        stmt.bindLong(6, value.getRead());
        stmt.bindLong(7, value.getDownloadTimeMills());
      }
    };
    this.deleteByMsgIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_voice_msg_cmp WHERE mid = ?";
        return _query;
      }
    };
    this.deleteByUidStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_voice_msg_cmp WHERE uid = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByUid(String uid) {
    // Checks that the caller is not inside a suspending Room transaction before doing blocking
    // work on this thread.
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByUidStatement.acquire();
    int _argIndex = 1;
    // A null uid binds NULL, which uid = ? never matches, so nothing is deleted.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // The delete commits only if it returns normally; the statement is released after the
    // transaction ends, even on failure.
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      deleteByUidStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByMsgId(int msgId) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByMsgIdStatement.acquire();
    int _argIndex = 1;
    // msgId is a primitive, so it is bound directly; the rest follows the same acquire,
    // transaction and release order as deleteByUid.
    _stmt.bindLong(_argIndex, msgId);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      deleteByMsgIdStatement.release(_stmt);
    }
  }

  @Override
  public IMVoiceMsgCompanion findByUidAndMsgId(String uid, int msgId) {
    final String _sql = "SELECT * FROM im_voice_msg_cmp WHERE uid =? AND mid = ? LIMIT 1";
    // Two positional slots, uid then mid, filled at _argIndex 1 and 2 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Indexes are looked up by name and throw if the table lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfDownloadTimeMills = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimeMills");
      final IMVoiceMsgCompanion _result;
      // LIMIT 1 allows at most one row; moveToFirst returns false when nothing matched, and the
      // method then returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMid;
        _tmpMid = _cursor.getInt(_cursorIndexOfMid);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        final long _tmpDownloadTimeMills;
        _tmpDownloadTimeMills = _cursor.getLong(_cursorIndexOfDownloadTimeMills);
        _result = new IMVoiceMsgCompanion(_tmpId,_tmpMid,_tmpUid,_tmpPath,_tmpUrl,_tmpRead,_tmpDownloadTimeMills);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after use because this blocking query never runs the statement again.
      _statement.release();
    }
  }

  @Override
  public void insert(IMVoiceMsgCompanion... companions) {
    // All companions go in one transaction, so a failure on any one rolls back the others as well.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      insertionAdapter.insert(companions);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }
}
