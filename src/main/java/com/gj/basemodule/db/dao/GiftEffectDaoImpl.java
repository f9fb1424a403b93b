/*
 * Implements the gift effect queries on a RoomDatabase using RxJava 2 wrappers. The constructor
 * prepares a reusable insert adapter and a shared delete statement. insert and deleteByTargetId
 * wrap their SQL in Completable.fromCallable, so each runs in its own transaction only when
 * subscribed, on whatever thread subscribes. findByTargetId binds its argument at call time but
 * defers the query to RxRoom.createSingle, which maps each cursor row back to a GiftEffectBean.
 * Column names and parameter positions here must stay in step with the interface's SQL and the
 * bean's table.
 */
package com.gj.basemodule.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import com.gj.basemodule.db.model.GiftEffectBean;

public final class GiftEffectDaoImpl implements GiftEffectDao {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one bean at a time into it when insert runs.
   */
  private final EntityInsertionAdapter<GiftEffectBean> insertionAdapter;

  /**
   * Shared DELETE statement; deleteByTargetId must acquire it before binding and release it
   * afterward so later calls can reuse it.
   */
  private final SharedSQLiteStatement deleteByTargetIdStatement;

  /**
   * Wires the insert adapter and the delete statement to the given database; their SQL comes from
   * the createQuery overrides below.
   */
  public GiftEffectDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<GiftEffectBean>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into SQL NULL, while any other id is written as
        // given; OR REPLACE then overwrites any row that conflicts with it. The 16 placeholders
        // follow the column list in order.
        return "INSERT OR REPLACE INTO `gift_effect_bean` (`id`,`target_id`,`gift_num`,`gift_effect`,`gift_combo_num`,`gift_id`,`gift_name`,`gift_price`,`gift_icon`,`from_uid`,`from_nick_name`,`from_avatar`,`to_nickname`,`to_uid`,`received_time`,`showType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiftEffectBean value) {
        // Positions 1 to 16 must match the column order of the INSERT above; id fills the nullif
        // slot.
        stmt.bindLong(1, value.getId());
        // Each nullable string field is bound as SQL NULL when absent, because bindString rejects
        // null.
        if (value.getTargetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetId());
        }
        if (value.getGiftNum() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGiftNum());
        }
        if (value.getGiftEffect() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGiftEffect());
        }
        if (value.getGiftComboNum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGiftComboNum());
        }
        if (value.getGiftId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGiftId());
        }
        if (value.getGiftName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGiftName());
        }
        if (value.getGiftPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGiftPrice());
        }
        if (value.getGiftIcon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGiftIcon());
        }
        if (value.getFromUid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFromUid());
        }
        if (value.getFromNickName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFromNickName());
        }
        if (value.getFromAvatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFromAvatar());
        }
        if (value.getToNickname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getToNickname());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getToUid());
        }
        // receivedTime and showType are primitives, so they are bound directly with no null check.
        stmt.bindLong(15, value.getReceivedTime());
        stmt.bindLong(16, value.getShowType());
      }
    };
    this.deleteByTargetIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Same SQL as the interface's @Query, with the named parameter turned into the first
        // positional slot.
        final String _query = "DELETE FROM gift_effect_bean WHERE target_id = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps straight to a string or an integer
   * type.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public io.reactivex.Completable insert(final GiftEffectBean... messages) {
    // Nothing is written until subscription, and each new subscription repeats the whole insert.
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All beans go in one transaction. If any row fails, endTransaction runs without
        // setTransactionSuccessful and the batch rolls back, so a call with three beans stores
        // either all three or none.
        GiftEffectDaoImpl.this.db.beginTransaction();
        try {
          insertionAdapter.insert(messages);
          GiftEffectDaoImpl.this.db.setTransactionSuccessful();
          // Callable<Void> must return a value; Completable only looks at normal completion or a
          // thrown error.
          return null;
        } finally {
          GiftEffectDaoImpl.this.db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<GiftEffectBean>> findByTargetId(String targetId) {
    final String _sql = "SELECT * FROM gift_effect_bean WHERE target_id = ? LIMIT 300";
    // Takes a pooled query sized for one argument, matching the single ? in the SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens now, at call time, not at subscription. A null targetId binds NULL, and
    // because target_id = NULL is never true in SQL, the list comes back empty.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // The query runs only when the Single is subscribed, and runs again for each new subscriber
    // against the same bound statement.
    return RxRoom.createSingle(new Callable<List<GiftEffectBean>>() {
      @Override
      public List<GiftEffectBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(GiftEffectDaoImpl.this.db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop, and throw if a column is
          // missing, so a renamed column surfaces as an error here rather than as misplaced data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfGiftNum = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_num");
          final int _cursorIndexOfGiftEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_effect");
          final int _cursorIndexOfGiftComboNum = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_combo_num");
          final int _cursorIndexOfGiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_id");
          final int _cursorIndexOfGiftName = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_name");
          final int _cursorIndexOfGiftPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_price");
          final int _cursorIndexOfGiftIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_icon");
          final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "from_uid");
          final int _cursorIndexOfFromNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nick_name");
          final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
          final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "received_time");
          final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
          // Presized to the row count, which LIMIT 300 keeps at 300 or fewer.
          final List<GiftEffectBean> _result = new ArrayList<GiftEffectBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GiftEffectBean _item;
            final String _tmpTargetId;
            // Each text column is checked with isNull first, so a NULL stays null in the bean
            // instead of being read through getString.
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _tmpTargetId = null;
            } else {
              _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
            }
            final String _tmpGiftNum;
            if (_cursor.isNull(_cursorIndexOfGiftNum)) {
              _tmpGiftNum = null;
            } else {
              _tmpGiftNum = _cursor.getString(_cursorIndexOfGiftNum);
            }
            final String _tmpGiftEffect;
            if (_cursor.isNull(_cursorIndexOfGiftEffect)) {
              _tmpGiftEffect = null;
            } else {
              _tmpGiftEffect = _cursor.getString(_cursorIndexOfGiftEffect);
            }
            final String _tmpGiftComboNum;
            if (_cursor.isNull(_cursorIndexOfGiftComboNum)) {
              _tmpGiftComboNum = null;
            } else {
              _tmpGiftComboNum = _cursor.getString(_cursorIndexOfGiftComboNum);
            }
            final String _tmpGiftId;
            if (_cursor.isNull(_cursorIndexOfGiftId)) {
              _tmpGiftId = null;
            } else {
              _tmpGiftId = _cursor.getString(_cursorIndexOfGiftId);
            }
            final String _tmpGiftName;
            if (_cursor.isNull(_cursorIndexOfGiftName)) {
              _tmpGiftName = null;
            } else {
              _tmpGiftName = _cursor.getString(_cursorIndexOfGiftName);
            }
            final String _tmpGiftPrice;
            if (_cursor.isNull(_cursorIndexOfGiftPrice)) {
              _tmpGiftPrice = null;
            } else {
              _tmpGiftPrice = _cursor.getString(_cursorIndexOfGiftPrice);
            }
            final String _tmpGiftIcon;
            if (_cursor.isNull(_cursorIndexOfGiftIcon)) {
              _tmpGiftIcon = null;
            } else {
              _tmpGiftIcon = _cursor.getString(_cursorIndexOfGiftIcon);
            }
            final String _tmpFromUid;
            if (_cursor.isNull(_cursorIndexOfFromUid)) {
              _tmpFromUid = null;
            } else {
              _tmpFromUid = _cursor.getString(_cursorIndexOfFromUid);
            }
            final String _tmpFromNickName;
            if (_cursor.isNull(_cursorIndexOfFromNickName)) {
              _tmpFromNickName = null;
            } else {
              _tmpFromNickName = _cursor.getString(_cursorIndexOfFromNickName);
            }
            final String _tmpFromAvatar;
            if (_cursor.isNull(_cursorIndexOfFromAvatar)) {
              _tmpFromAvatar = null;
            } else {
              _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
            }
            final String _tmpToNickname;
            if (_cursor.isNull(_cursorIndexOfToNickname)) {
              _tmpToNickname = null;
            } else {
              _tmpToNickname = _cursor.getString(_cursorIndexOfToNickname);
            }
            final String _tmpToUid;
            if (_cursor.isNull(_cursorIndexOfToUid)) {
              _tmpToUid = null;
            } else {
              _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
            }
            final long _tmpReceivedTime;
            _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
            final int _tmpShowType;
            _tmpShowType = _cursor.getInt(_cursorIndexOfShowType);
            // The constructor takes every column except id, so id is set afterward from the same
            // row.
            _item = new GiftEffectBean(_tmpTargetId,_tmpGiftNum,_tmpGiftEffect,_tmpGiftComboNum,_tmpGiftId,_tmpGiftName,_tmpGiftPrice,_tmpGiftIcon,_tmpFromUid,_tmpFromNickName,_tmpFromAvatar,_tmpToNickname,_tmpToUid,_tmpReceivedTime,_tmpShowType);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is always closed, even if mapping throws. The statement is not released
          // here because a later subscriber reruns it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when this Callable is garbage-collected, because the
        // Single may be subscribed more than once.
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Completable deleteByTargetId(final String targetId) {
    // Deferred like insert: the argument is bound inside call, once per subscription, rather than
    // when the method is invoked.
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByTargetIdStatement.acquire();
        int _argIndex = 1;
        // A null targetId binds NULL, which matches no row, so the delete then removes nothing.
        if (targetId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, targetId);
        }
        // The delete runs in its own transaction and is committed only if executeUpdateDelete
        // returns normally.
        GiftEffectDaoImpl.this.db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          GiftEffectDaoImpl.this.db.setTransactionSuccessful();
          return null;
        } finally {
          GiftEffectDaoImpl.this.db.endTransaction();
          // Released in finally after the transaction ends, so the shared statement is returned
          // even when the delete throws.
          deleteByTargetIdStatement.release(_stmt);
        }
      }
    });
  }
}
