/*
 * Implements IMUserInfoDao over the im_user_info table: each IMUserInfo becomes a row of bound SQL
 * parameters on the way in, and is rebuilt column by column from a cursor on the way out. The
 * constructor prepares one insertion adapter, one update adapter and seven reusable statements,
 * all tied to the same RoomDatabase. Every write method wraps its statement in a begin,
 * mark-successful, end transaction, so an exception rolls the write back. Read methods borrow a
 * pooled RoomSQLiteQuery, run it through DBUtil.query, and close the cursor and release the query
 * in a finally block. Whole-object updates find the row by the integer id. The partial updates,
 * deleteByUid and findByUid find rows by the string uid.
 */
package com.gj.basemodule.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the database and the write objects built once in the constructor. All fields are final, so
 * one instance serves every call, and its compiled statements are reused from call to call instead
 * of being rebuilt.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IMUserInfoDaoImpl implements IMUserInfoDao {
    // Database that every adapter, shared statement and pooled query below runs against. Its
    // beginTransaction and endTransaction calls bracket each write method.
    private final RoomDatabase __db;

    // Writes whole objects with INSERT OR REPLACE. Both insert and insertAll go through it, so the
    // two share one compiled statement.
    private final EntityInsertionAdapter<IMUserInfo> __insertionAdapterOfIMUserInfo;

    // Rewrites all 26 columns of the row whose id equals the object's id. Only update uses it.
    private final EntityDeletionOrUpdateAdapter<IMUserInfo> __updateAdapterOfIMUserInfo;

    // Compiled DELETE keyed by uid. Each call acquires it, binds its argument, then releases it in
    // finally so the next call can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

    // Backs deleteAll. The SQL has no placeholders, so nothing is bound before it runs.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Backs updateIntimacy, which writes intimacy and lastMsgTimeMills together in one statement.
    private final SharedSQLiteStatement __preparedStmtOfUpdateIntimacy;

    // Backs updateLastMsgTimeMills, which changes only the timestamp column.
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastMsgTime;

    // Backs updateShowIntimacy. Only the isShowIntimacy column changes.
    private final SharedSQLiteStatement __preparedStmtOfUpdateShowIntimacy;

    // Backs updateSend. Only the isSend column changes.
    private final SharedSQLiteStatement __preparedStmtOfUpdateSend;

    // Backs updateCloseFriend. The column it writes decides which branch of the getPage and
    // getRecentPage filters a row falls into.
    private final SharedSQLiteStatement __preparedStmtOfUpdateCloseFriend;

    // Builds objects only; no SQL runs here. Each createQuery string is compiled the first time
    // its adapter or statement is acquired, so an error in one of these strings shows up on first
    // use of that method, not when the DAO is created.
    public IMUserInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE: when a new row clashes with an existing row on a uniqueness
        // constraint, SQLite deletes the old row and writes this one. Re-inserting a known user
        // therefore overwrites it instead of throwing.
        this.__insertionAdapterOfIMUserInfo = new EntityInsertionAdapter<IMUserInfo>(__db) {
            @Override
            public String createQuery() {
                // The 26 placeholders follow the column list in order, and bind below must use the
                // same positions. nullif(?, 0) turns an id of 0 into NULL, so an object whose
                // getId() returns 0 is not written with the key 0.
                return "INSERT OR REPLACE INTO `im_user_info` (`uid`,`nickname`,`remark`,`attention`,`level`,`headPic`,`sex`,`locationCity`,`verified`,`moderatorLevel`,`type`,`messageCardAvailable`,`isAttentionTogether`,`systemId`,`age`,`isShowIntimacy`,`isSend`,`intimacy`,`lastMsgTimeMills`,`rt`,`greetCount`,`info_type`,`canRead`,`canChat`,`id`,`isCloseFriend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
            }

            // Copies each field into its placeholder by position. Strings are null-checked first
            // because bindString does not accept null, and SQL NULL is bound in its place.
            // Booleans become 1 or 0. Ints and longs go straight to bindLong, which widens ints
            // without loss.
            @Override
            public void bind(SupportSQLiteStatement stmt, IMUserInfo value) {
                // Position 1 is uid, the key that the partial updates, deleteByUid and findByUid
                // match on.
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uid);
                }
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.remark == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.remark);
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers
                // below turn any non-zero value back into true.
                final int _tmp;
                _tmp = value.attention ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.level == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.level);
                }
                if (value.headPic == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.headPic);
                }
                if (value.sex == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.sex);
                }
                if (value.locationCity == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.locationCity);
                }
                // Same 1/0 encoding as attention. Every boolean field in this bind uses it, at
                // positions 4, 9, 12, 13, 23 and 24.
                final int _tmp_1;
                _tmp_1 = value.verified ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                if (value.moderatorLevel == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.moderatorLevel);
                }
                // Positions 11 through 22 hold numeric fields. Because they are primitives they
                // can never be null, so no null branch is needed.
                stmt.bindLong(11, value.type);
                final int _tmp_2;
                _tmp_2 = value.messageCardAvailable ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isAttentionTogether ? 1 : 0;
                stmt.bindLong(13, _tmp_3);
                stmt.bindLong(14, value.systemId);
                stmt.bindLong(15, value.age);
                // isShowIntimacy is an int here, not a boolean, so values other than 0 and 1 are
                // stored exactly as given.
                stmt.bindLong(16, value.isShowIntimacy);
                stmt.bindLong(17, value.isSend);
                stmt.bindLong(18, value.intimacy);
                // lastMsgTimeMills is the sort key for getPage and getRecentPage, so the value
                // stored here decides where the row appears in those lists.
                stmt.bindLong(19, value.lastMsgTimeMills);
                stmt.bindLong(20, value.rt);
                stmt.bindLong(21, value.greetCount);
                // Position 22 goes to the column info_type, whose name differs from the field
                // infoType. searchByContent filters on this column.
                stmt.bindLong(22, value.infoType);
                final int _tmp_4;
                _tmp_4 = value.canRead ? 1 : 0;
                stmt.bindLong(23, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.canChat ? 1 : 0;
                stmt.bindLong(24, _tmp_5);
                // Position 25 is the placeholder wrapped in nullif in the SQL, so an id of 0
                // arrives in the table as NULL rather than 0.
                stmt.bindLong(25, value.getId());
                // Position 26 comes last because isCloseFriend is listed after id in the column
                // list. Its -1 value has a special meaning in the paging queries.
                stmt.bindLong(26, value.isCloseFriend);
            }
        };
        // UPDATE OR ABORT: if the new values break a constraint, SQLite undoes this statement and
        // throws. The exception then rolls back the enclosing transaction in update.
        this.__updateAdapterOfIMUserInfo = new EntityDeletionOrUpdateAdapter<IMUserInfo>(__db) {
            @Override
            public String createQuery() {
                // 27 placeholders: 26 for SET, in the same column order as the insert, plus a last
                // one for the WHERE id match. The id is written back onto itself, so a row's key
                // never changes through this path.
                return "UPDATE OR ABORT `im_user_info` SET `uid` = ?,`nickname` = ?,`remark` = ?,`attention` = ?,`level` = ?,`headPic` = ?,`sex` = ?,`locationCity` = ?,`verified` = ?,`moderatorLevel` = ?,`type` = ?,`messageCardAvailable` = ?,`isAttentionTogether` = ?,`systemId` = ?,`age` = ?,`isShowIntimacy` = ?,`isSend` = ?,`intimacy` = ?,`lastMsgTimeMills` = ?,`rt` = ?,`greetCount` = ?,`info_type` = ?,`canRead` = ?,`canChat` = ?,`id` = ?,`isCloseFriend` = ? WHERE `id` = ?";
            }

            // Positions 1 to 26 match the insertion bind exactly. Position 27 repeats the id for
            // the WHERE clause. If no row has that id the statement changes nothing and raises no
            // error.
            @Override
            public void bind(SupportSQLiteStatement stmt, IMUserInfo value) {
                // A null uid here writes NULL into the row. After that, none of the uid-keyed
                // methods can reach the row, because uid = NULL is never true.
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uid);
                }
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.remark == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.remark);
                }
                // Booleans are encoded as 1 or 0, the same as the insert, so a row written by
                // either path reads back identically.
                final int _tmp;
                _tmp = value.attention ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.level == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.level);
                }
                if (value.headPic == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.headPic);
                }
                if (value.sex == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.sex);
                }
                if (value.locationCity == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.locationCity);
                }
                final int _tmp_1;
                _tmp_1 = value.verified ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                if (value.moderatorLevel == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.moderatorLevel);
                }
                // Numeric fields follow the same positions as the insertion bind. Any change to
                // the column list has to be made in both binds and in both SQL strings.
                stmt.bindLong(11, value.type);
                final int _tmp_2;
                _tmp_2 = value.messageCardAvailable ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isAttentionTogether ? 1 : 0;
                stmt.bindLong(13, _tmp_3);
                stmt.bindLong(14, value.systemId);
                stmt.bindLong(15, value.age);
                stmt.bindLong(16, value.isShowIntimacy);
                stmt.bindLong(17, value.isSend);
                stmt.bindLong(18, value.intimacy);
                stmt.bindLong(19, value.lastMsgTimeMills);
                stmt.bindLong(20, value.rt);
                stmt.bindLong(21, value.greetCount);
                stmt.bindLong(22, value.infoType);
                final int _tmp_4;
                _tmp_4 = value.canRead ? 1 : 0;
                stmt.bindLong(23, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.canChat ? 1 : 0;
                stmt.bindLong(24, _tmp_5);
                // First use of the id: the SET value at position 25. Unlike the insert, there is
                // no nullif here, so an id of 0 is written as 0.
                stmt.bindLong(25, value.getId());
                stmt.bindLong(26, value.isCloseFriend);
                // Second use of the id: this one selects the row to overwrite. Example: an object
                // with id 7 binds 7 at positions 25 and 27, which rewrites row 7 in place and
                // leaves its key unchanged.
                stmt.bindLong(27, value.getId());
            }
        };
        // Deletes every row whose uid equals the bound value. If several rows share a uid, all of
        // them go.
        this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM im_user_info WHERE uid = ?";
                return _query;
            }
        };
        // Removes every row in one statement. The table itself and its schema stay in place.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM im_user_info";
                return _query;
            }
        };
        // Sets intimacy and lastMsgTimeMills together on every row with the given uid. The
        // argument order is intimacy, time, then uid.
        this.__preparedStmtOfUpdateIntimacy = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE im_user_info SET intimacy = ?, lastMsgTimeMills = ? WHERE uid = ?";
                return _query;
            }
        };
        // Changes only the timestamp of matching rows, which moves them within the
        // lastMsgTimeMills ordering of the paging queries.
        this.__preparedStmtOfUpdateLastMsgTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE im_user_info SET lastMsgTimeMills = ? WHERE uid = ?";
                return _query;
            }
        };
        // Single-column update keyed by uid. The new value is bound at position 1 and the uid at
        // position 2.
        this.__preparedStmtOfUpdateShowIntimacy = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE im_user_info SET isShowIntimacy = ? WHERE uid = ?";
                return _query;
            }
        };
        // Same shape as the statement above, but for the isSend column.
        this.__preparedStmtOfUpdateSend = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE im_user_info SET isSend = ? WHERE uid = ?";
                return _query;
            }
        };
        // Same shape again, for isCloseFriend. Setting it to -1 or to another value moves a row
        // between the two branches of the paging filters.
        this.__preparedStmtOfUpdateCloseFriend = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE im_user_info SET isCloseFriend = ? WHERE uid = ?";
                return _query;
            }
        };
    }

    // Returns an empty list: every field is bound and read with plain string, int and long calls,
    // so no type converter is needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Inserts all the given objects inside one transaction. If any row fails, rows inserted
    // earlier in the same call are rolled back too. An empty array opens and commits an empty
    // transaction and changes nothing.
    @Override
    public void insert(final IMUserInfo... infos) {
        // Throws if the calling thread is inside a suspending (coroutine) transaction, where this
        // blocking transaction must not be opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter acquires its compiled statement once, then binds and executes it for
            // each element in array order before releasing it.
            __insertionAdapterOfIMUserInfo.insert(infos);
            // Marks the transaction for commit. endTransaction commits only if this line was
            // reached; if insert threw, it rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike, so every begun transaction is ended even when
            // an insert throws.
            __db.endTransaction();
        }
    }

    // List form of insert. Each element is bound in list order on the same compiled statement, all
    // inside one transaction, so any later failure undoes the earlier rows from the same call.
    @Override
    public void insertAll(final List<IMUserInfo> infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfIMUserInfo.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Overwrites every column of the row whose id equals info's id. handle returns the number of
    // changed rows, but this method drops it, so the caller cannot tell whether a row with that id
    // existed.
    @Override
    public void update(final IMUserInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds info through the update adapter's bind and runs it once. An exception
            // from UPDATE OR ABORT skips setTransactionSuccessful, so the finally block rolls
            // back.
            __updateAdapterOfIMUserInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the rows whose uid equals name. Binding happens before the transaction opens. The
    // shared statement is released only after endTransaction, inside finally, so it is returned
    // even if the delete throws.
    @Override
    public void deleteByUid(final String name) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
        int _argIndex = 1;
        // A null name is bound as SQL NULL. uid = NULL is never true, so such a call deletes
        // nothing and raises no error.
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release must come after the statement has run. Releasing it earlier would let
            // another caller acquire and rebind the same statement while it is still in use here.
            __preparedStmtOfDeleteByUid.release(_stmt);
        }
    }

    // Deletes every row in one transaction. Nothing is bound, and the shared statement is released
    // once the transaction ends.
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Sets isShowIntimacy on every row with the given uid and returns how many rows changed. A
    // return of 0 means no row had that uid, which includes the case where uid is null.
    @Override
    public int updateShowIntimacy(final String uid, final int isShowIntimacy) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowIntimacy.acquire();
        int _argIndex = 1;
        // Placeholders are numbered by where they appear in the SQL, not by the method's parameter
        // order. The new value therefore takes position 1, and the uid in the WHERE clause takes
        // position 2.
        _stmt.bindLong(_argIndex, isShowIntimacy);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the UPDATE touched. That value is
            // kept and returned after the finally block has ended the transaction and released the
            // statement.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateShowIntimacy.release(_stmt);
        }
    }

    // Sets intimacy and lastMsgTimeMills in one statement on the rows with this uid and returns
    // the count of rows changed. Example: uid "a", intimacy 5 and time 1000 turn a stored row (a,
    // 2, 400) into (a, 5, 1000) and return 1.
    @Override
    public int updateIntimacy(final String uid, final int intimacy,
            final Long lastMsgTimeMills) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIntimacy.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, intimacy);
        _argIndex = 2;
        // lastMsgTimeMills is a boxed Long here, so null is possible. It is written as SQL NULL,
        // which clears the stored time instead of leaving it unchanged.
        if (lastMsgTimeMills == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, lastMsgTimeMills);
        }
        _argIndex = 3;
        // The uid is the third placeholder because the WHERE clause comes after both SET
        // assignments.
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateIntimacy.release(_stmt);
        }
    }

    // Same pattern as updateIntimacy, but only moves the timestamp. The primitive long cannot be
    // null, so position 1 always holds a value, and the method returns the matched-row count.
    @Override
    public int updateLastMsgTimeMills(final String uid, final long lastMsgTimeMills) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMsgTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastMsgTimeMills);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLastMsgTime.release(_stmt);
        }
    }

    // Sets isSend on the rows with this uid. Unlike the methods above, it discards the
    // executeUpdateDelete count, so the caller gets no signal when no row matched.
    @Override
    public void updateSend(final String uid, final int isSend) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSend.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isSend);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSend.release(_stmt);
        }
    }

    // Sets isCloseFriend on the rows with this uid. A row set to -1 is filtered in getPage and
    // getRecentPage by the intimacy threshold. A row set to any other value shows up only when
    // that value equals the isCloseFriend argument. The changed-row count is discarded.
    @Override
    public void updateCloseFriend(final String uid, final int isCloseFriend) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCloseFriend.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isCloseFriend);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateCloseFriend.release(_stmt);
        }
    }

    // Returns one page of rows. It keeps rows with isCloseFriend -1 whose intimacy is at least the
    // threshold, plus rows whose isCloseFriend equals the argument whatever their intimacy, newest
    // lastMsgTimeMills first. Example: getPage(10, 1, 0, 20) keeps (intimacy 12, flag -1) and
    // (intimacy 0, flag 1), but drops (intimacy 3, flag -1) and (intimacy 50, flag 0).
    @Override
    public List<IMUserInfo> getPage(final int intimacy, final int isCloseFriend, final int offset,
            final int limit) {
        // The id DESC tie-break gives rows with equal timestamps a fixed order, so successive
        // offset pages neither repeat nor skip them. Passing isCloseFriend -1 makes the second
        // branch match every -1 row, and the intimacy test then has no effect.
        final String _sql = "SELECT * FROM im_user_info WHERE (intimacy >= ? AND isCloseFriend == -1) OR isCloseFriend == ? ORDER BY lastMsgTimeMills DESC, id DESC LIMIT ? OFFSET ?";
        // Borrows a pooled query object sized for 4 arguments. It goes back to the pool in finally
        // and must not be touched afterwards.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, intimacy);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isCloseFriend);
        _argIndex = 3;
        // LIMIT comes before OFFSET in the SQL, so limit binds to position 3 and offset to
        // position 4, even though the method takes offset first. Example: offset 20 and limit 10
        // return the 21st to 30th matching rows.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means the query cannot
        // be cancelled. The cursor is read directly and must be closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row. If a column is missing from the result, the lookup throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfLocationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCity");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfModeratorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorLevel");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageCardAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCardAvailable");
            final int _cursorIndexOfIsAttentionTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttentionTogether");
            final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            final int _cursorIndexOfIsShowIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowIntimacy");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacy");
            final int _cursorIndexOfLastMsgTimeMills = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimeMills");
            final int _cursorIndexOfRt = CursorUtil.getColumnIndexOrThrow(_cursor, "rt");
            final int _cursorIndexOfGreetCount = CursorUtil.getColumnIndexOrThrow(_cursor, "greetCount");
            final int _cursorIndexOfInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "info_type");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfCanChat = CursorUtil.getColumnIndexOrThrow(_cursor, "canChat");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsCloseFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloseFriend");
            // The list is sized from the cursor's row count, so it does not grow while being
            // filled.
            final List<IMUserInfo> _result = new ArrayList<IMUserInfo>(_cursor.getCount());
            // The cursor starts before the first row, so an empty result skips the loop and the
            // method returns an empty list, never null.
            while (_cursor.moveToNext()) {
                final IMUserInfo _item;
                _item = new IMUserInfo();
                // Text columns are checked with isNull first, so SQL NULL comes back as a Java
                // null rather than going through getString.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _item.nickname = null;
                } else {
                    _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                }
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _item.remark = null;
                } else {
                    _item.remark = _cursor.getString(_cursorIndexOfRemark);
                }
                final int _tmp;
                // Any non-zero stored value reads back as true, matching the 1 or 0 that the
                // insert and update binds write.
                _tmp = _cursor.getInt(_cursorIndexOfAttention);
                _item.attention = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _item.level = null;
                } else {
                    _item.level = _cursor.getString(_cursorIndexOfLevel);
                }
                if (_cursor.isNull(_cursorIndexOfHeadPic)) {
                    _item.headPic = null;
                } else {
                    _item.headPic = _cursor.getString(_cursorIndexOfHeadPic);
                }
                if (_cursor.isNull(_cursorIndexOfSex)) {
                    _item.sex = null;
                } else {
                    _item.sex = _cursor.getString(_cursorIndexOfSex);
                }
                if (_cursor.isNull(_cursorIndexOfLocationCity)) {
                    _item.locationCity = null;
                } else {
                    _item.locationCity = _cursor.getString(_cursorIndexOfLocationCity);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
                _item.verified = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfModeratorLevel)) {
                    _item.moderatorLevel = null;
                } else {
                    _item.moderatorLevel = _cursor.getString(_cursorIndexOfModeratorLevel);
                }
                // Int columns are read with getInt, mirroring the bindLong calls on the write
                // side. Values that fit an int round-trip unchanged.
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMessageCardAvailable);
                _item.messageCardAvailable = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsAttentionTogether);
                _item.isAttentionTogether = _tmp_3 != 0;
                _item.systemId = _cursor.getInt(_cursorIndexOfSystemId);
                _item.age = _cursor.getInt(_cursorIndexOfAge);
                _item.isShowIntimacy = _cursor.getInt(_cursorIndexOfIsShowIntimacy);
                _item.isSend = _cursor.getInt(_cursorIndexOfIsSend);
                _item.intimacy = _cursor.getInt(_cursorIndexOfIntimacy);
                // The three long fields are read with getLong, so values above the int range keep
                // every digit.
                _item.lastMsgTimeMills = _cursor.getLong(_cursorIndexOfLastMsgTimeMills);
                _item.rt = _cursor.getLong(_cursorIndexOfRt);
                _item.greetCount = _cursor.getLong(_cursorIndexOfGreetCount);
                // infoType is read from the column info_type; the column name and field name
                // differ here just as they do in the binds.
                _item.infoType = _cursor.getInt(_cursorIndexOfInfoType);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCanRead);
                _item.canRead = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfCanChat);
                _item.canChat = _tmp_5 != 0;
                // id goes through setId, matching the getId calls in the binds, while every other
                // column is assigned to a field directly.
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _item.isCloseFriend = _cursor.getInt(_cursorIndexOfIsCloseFriend);
                _result.add(_item);
            }
            // Each row read from the cursor becomes its own new IMUserInfo, so the list holds
            // independent objects in the SQL order.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released. Both steps run even when
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Works like getPage, but only keeps rows whose lastMsgTimeMills is at or before the given
    // cutoff, in both the threshold branch and the isCloseFriend branch. Example: with cutoff
    // 5000, a row stamped 6000 is left out even if it otherwise matches. Rows stamped exactly at
    // the cutoff are included.
    @Override
    public List<IMUserInfo> getRecentPage(final int intimacy, final int isCloseFriend, final int offset,
            final int limit, final long lastMsgTimeMills) {
        // Ordering is by lastMsgTimeMills alone, with no id tie-break, so rows that share a
        // timestamp have no fixed order among themselves.
        final String _sql = "SELECT * FROM im_user_info WHERE (intimacy >= ? AND lastMsgTimeMills <= ? AND isCloseFriend == -1) OR (isCloseFriend == ? AND lastMsgTimeMills <= ?) ORDER BY lastMsgTimeMills DESC LIMIT ? OFFSET ?";
        // Six arguments, in SQL order: threshold, cutoff, isCloseFriend, cutoff again, limit,
        // offset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, intimacy);
        _argIndex = 2;
        _statement.bindLong(_argIndex, lastMsgTimeMills);
        _argIndex = 3;
        _statement.bindLong(_argIndex, isCloseFriend);
        _argIndex = 4;
        // The same cutoff is bound again because each branch of the OR has its own placeholder.
        // Both copies must stay equal, or the two branches would filter on different times.
        _statement.bindLong(_argIndex, lastMsgTimeMills);
        _argIndex = 5;
        // As in getPage, LIMIT precedes OFFSET in the SQL, so limit takes position 5 and offset
        // takes position 6.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 6;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        // The cursor is read in place rather than copied, and cannot be cancelled. It stays open
        // until the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column is resolved by name, so the same mapping code works whatever column
            // order SELECT * returns.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfLocationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCity");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfModeratorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorLevel");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageCardAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCardAvailable");
            final int _cursorIndexOfIsAttentionTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttentionTogether");
            final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            final int _cursorIndexOfIsShowIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowIntimacy");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacy");
            final int _cursorIndexOfLastMsgTimeMills = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimeMills");
            final int _cursorIndexOfRt = CursorUtil.getColumnIndexOrThrow(_cursor, "rt");
            final int _cursorIndexOfGreetCount = CursorUtil.getColumnIndexOrThrow(_cursor, "greetCount");
            final int _cursorIndexOfInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "info_type");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfCanChat = CursorUtil.getColumnIndexOrThrow(_cursor, "canChat");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsCloseFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloseFriend");
            // An empty result gives an empty list, so callers can test isEmpty instead of checking
            // for null.
            final List<IMUserInfo> _result = new ArrayList<IMUserInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final IMUserInfo _item;
                _item = new IMUserInfo();
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _item.nickname = null;
                } else {
                    _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                }
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _item.remark = null;
                } else {
                    _item.remark = _cursor.getString(_cursorIndexOfRemark);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAttention);
                // Booleans decode with != 0, the reverse of the 1/0 encoding used when the row was
                // written.
                _item.attention = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _item.level = null;
                } else {
                    _item.level = _cursor.getString(_cursorIndexOfLevel);
                }
                if (_cursor.isNull(_cursorIndexOfHeadPic)) {
                    _item.headPic = null;
                } else {
                    _item.headPic = _cursor.getString(_cursorIndexOfHeadPic);
                }
                if (_cursor.isNull(_cursorIndexOfSex)) {
                    _item.sex = null;
                } else {
                    _item.sex = _cursor.getString(_cursorIndexOfSex);
                }
                if (_cursor.isNull(_cursorIndexOfLocationCity)) {
                    _item.locationCity = null;
                } else {
                    _item.locationCity = _cursor.getString(_cursorIndexOfLocationCity);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
                _item.verified = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfModeratorLevel)) {
                    _item.moderatorLevel = null;
                } else {
                    _item.moderatorLevel = _cursor.getString(_cursorIndexOfModeratorLevel);
                }
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMessageCardAvailable);
                _item.messageCardAvailable = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsAttentionTogether);
                _item.isAttentionTogether = _tmp_3 != 0;
                _item.systemId = _cursor.getInt(_cursorIndexOfSystemId);
                _item.age = _cursor.getInt(_cursorIndexOfAge);
                _item.isShowIntimacy = _cursor.getInt(_cursorIndexOfIsShowIntimacy);
                _item.isSend = _cursor.getInt(_cursorIndexOfIsSend);
                _item.intimacy = _cursor.getInt(_cursorIndexOfIntimacy);
                _item.lastMsgTimeMills = _cursor.getLong(_cursorIndexOfLastMsgTimeMills);
                _item.rt = _cursor.getLong(_cursorIndexOfRt);
                _item.greetCount = _cursor.getLong(_cursorIndexOfGreetCount);
                _item.infoType = _cursor.getInt(_cursorIndexOfInfoType);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCanRead);
                _item.canRead = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfCanChat);
                _item.canChat = _tmp_5 != 0;
                final int _tmpId;
                // The id read here lets a row from this page be passed straight to update, which
                // matches on that id.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _item.isCloseFriend = _cursor.getInt(_cursorIndexOfIsCloseFriend);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether or not mapping throws: the cursor is closed first, then the pooled
            // query goes back for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    // Finds rows with info_type 0 whose nickname or remark contains name, ordered by uid
    // descending. The SQL builds the pattern as '%' || ? || '%', so name "an" matches nickname
    // "Dana" or remark "plan". The characters % and _ inside name act as LIKE wildcards, and
    // SQLite's LIKE ignores case only for ASCII letters.
    @Override
    public List<IMUserInfo> searchByContent(final String name) {
        // The parentheses keep the info_type test applied to both LIKE tests. Without them, a
        // remark match alone would return rows of any info_type.
        final String _sql = "SELECT * FROM im_user_info WHERE info_type=0 AND (nickname LIKE '%' || ? || '%' OR remark LIKE '%' || ? || '%') ORDER BY uid DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // name is bound twice because the nickname test and the remark test each have a
        // placeholder. A null name makes both patterns NULL, so no row matches. An empty name
        // makes the pattern '%%', which matches every non-null nickname or remark.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the LIKE query and returns a cursor that the finally block below closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are resolved by name; a schema change that drops a column makes this line
            // throw instead of silently mapping the wrong data.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfLocationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCity");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfModeratorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorLevel");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageCardAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCardAvailable");
            final int _cursorIndexOfIsAttentionTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttentionTogether");
            final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            final int _cursorIndexOfIsShowIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowIntimacy");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacy");
            final int _cursorIndexOfLastMsgTimeMills = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimeMills");
            final int _cursorIndexOfRt = CursorUtil.getColumnIndexOrThrow(_cursor, "rt");
            final int _cursorIndexOfGreetCount = CursorUtil.getColumnIndexOrThrow(_cursor, "greetCount");
            final int _cursorIndexOfInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "info_type");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfCanChat = CursorUtil.getColumnIndexOrThrow(_cursor, "canChat");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsCloseFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloseFriend");
            // The result list is pre-sized to the number of matches. No match gives an empty list.
            final List<IMUserInfo> _result = new ArrayList<IMUserInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final IMUserInfo _item;
                _item = new IMUserInfo();
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                // A row can match through remark while its nickname is NULL; that case comes back
                // as a null nickname, so callers must not assume it is set.
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _item.nickname = null;
                } else {
                    _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                }
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _item.remark = null;
                } else {
                    _item.remark = _cursor.getString(_cursorIndexOfRemark);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAttention);
                _item.attention = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _item.level = null;
                } else {
                    _item.level = _cursor.getString(_cursorIndexOfLevel);
                }
                if (_cursor.isNull(_cursorIndexOfHeadPic)) {
                    _item.headPic = null;
                } else {
                    _item.headPic = _cursor.getString(_cursorIndexOfHeadPic);
                }
                if (_cursor.isNull(_cursorIndexOfSex)) {
                    _item.sex = null;
                } else {
                    _item.sex = _cursor.getString(_cursorIndexOfSex);
                }
                if (_cursor.isNull(_cursorIndexOfLocationCity)) {
                    _item.locationCity = null;
                } else {
                    _item.locationCity = _cursor.getString(_cursorIndexOfLocationCity);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
                _item.verified = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfModeratorLevel)) {
                    _item.moderatorLevel = null;
                } else {
                    _item.moderatorLevel = _cursor.getString(_cursorIndexOfModeratorLevel);
                }
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMessageCardAvailable);
                _item.messageCardAvailable = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsAttentionTogether);
                _item.isAttentionTogether = _tmp_3 != 0;
                _item.systemId = _cursor.getInt(_cursorIndexOfSystemId);
                _item.age = _cursor.getInt(_cursorIndexOfAge);
                _item.isShowIntimacy = _cursor.getInt(_cursorIndexOfIsShowIntimacy);
                _item.isSend = _cursor.getInt(_cursorIndexOfIsSend);
                _item.intimacy = _cursor.getInt(_cursorIndexOfIntimacy);
                _item.lastMsgTimeMills = _cursor.getLong(_cursorIndexOfLastMsgTimeMills);
                _item.rt = _cursor.getLong(_cursorIndexOfRt);
                _item.greetCount = _cursor.getLong(_cursorIndexOfGreetCount);
                _item.infoType = _cursor.getInt(_cursorIndexOfInfoType);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCanRead);
                _item.canRead = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfCanChat);
                _item.canChat = _tmp_5 != 0;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _item.isCloseFriend = _cursor.getInt(_cursorIndexOfIsCloseFriend);
                // Rows are added in uid-descending order, as sorted by the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the number of rows in the table. COUNT(*) always yields one row, so moveToFirst
    // succeeds; the 0 fallback covers only a cursor with no rows at all.
    @Override
    public int getCount() {
        final String _sql = "SELECT COUNT(*) FROM im_user_info";
        // No arguments, so the pooled query is acquired with 0 bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column in the result: the COUNT(*) value.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Loads every row into memory in one list. There is no ORDER BY, so the order is whatever
    // SQLite returns and should not be relied on.
    @Override
    public List<IMUserInfo> getAll() {
        final String _sql = "SELECT * FROM im_user_info";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Reads the cursor directly rather than copying it first. The whole table is mapped before
        // the method returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfLocationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCity");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfModeratorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorLevel");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageCardAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCardAvailable");
            final int _cursorIndexOfIsAttentionTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttentionTogether");
            final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            final int _cursorIndexOfIsShowIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowIntimacy");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacy");
            final int _cursorIndexOfLastMsgTimeMills = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimeMills");
            final int _cursorIndexOfRt = CursorUtil.getColumnIndexOrThrow(_cursor, "rt");
            final int _cursorIndexOfGreetCount = CursorUtil.getColumnIndexOrThrow(_cursor, "greetCount");
            final int _cursorIndexOfInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "info_type");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfCanChat = CursorUtil.getColumnIndexOrThrow(_cursor, "canChat");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsCloseFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloseFriend");
            // Sized to the full row count, so with many rows this list is as large as the table.
            final List<IMUserInfo> _result = new ArrayList<IMUserInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final IMUserInfo _item;
                _item = new IMUserInfo();
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _item.nickname = null;
                } else {
                    _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                }
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _item.remark = null;
                } else {
                    _item.remark = _cursor.getString(_cursorIndexOfRemark);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAttention);
                _item.attention = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _item.level = null;
                } else {
                    _item.level = _cursor.getString(_cursorIndexOfLevel);
                }
                if (_cursor.isNull(_cursorIndexOfHeadPic)) {
                    _item.headPic = null;
                } else {
                    _item.headPic = _cursor.getString(_cursorIndexOfHeadPic);
                }
                if (_cursor.isNull(_cursorIndexOfSex)) {
                    _item.sex = null;
                } else {
                    _item.sex = _cursor.getString(_cursorIndexOfSex);
                }
                if (_cursor.isNull(_cursorIndexOfLocationCity)) {
                    _item.locationCity = null;
                } else {
                    _item.locationCity = _cursor.getString(_cursorIndexOfLocationCity);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
                _item.verified = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfModeratorLevel)) {
                    _item.moderatorLevel = null;
                } else {
                    _item.moderatorLevel = _cursor.getString(_cursorIndexOfModeratorLevel);
                }
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMessageCardAvailable);
                _item.messageCardAvailable = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsAttentionTogether);
                _item.isAttentionTogether = _tmp_3 != 0;
                _item.systemId = _cursor.getInt(_cursorIndexOfSystemId);
                _item.age = _cursor.getInt(_cursorIndexOfAge);
                _item.isShowIntimacy = _cursor.getInt(_cursorIndexOfIsShowIntimacy);
                _item.isSend = _cursor.getInt(_cursorIndexOfIsSend);
                _item.intimacy = _cursor.getInt(_cursorIndexOfIntimacy);
                _item.lastMsgTimeMills = _cursor.getLong(_cursorIndexOfLastMsgTimeMills);
                _item.rt = _cursor.getLong(_cursorIndexOfRt);
                _item.greetCount = _cursor.getLong(_cursorIndexOfGreetCount);
                _item.infoType = _cursor.getInt(_cursorIndexOfInfoType);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCanRead);
                _item.canRead = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfCanChat);
                _item.canChat = _tmp_5 != 0;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // Each object keeps the id read from its row, so changing it and passing it to
                // update rewrites the same row.
                _item.setId(_tmpId);
                _item.isCloseFriend = _cursor.getInt(_cursorIndexOfIsCloseFriend);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the row with the given uid, or null when none matches. A null uid always returns
    // null because uid = NULL is never true.
    @Override
    public IMUserInfo findByUid(final String uid) {
        final String _sql = "SELECT * FROM im_user_info WHERE uid = ?";
        // One bind slot, for the uid in the WHERE clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfLocationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCity");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfModeratorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorLevel");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageCardAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCardAvailable");
            final int _cursorIndexOfIsAttentionTogether = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttentionTogether");
            final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            final int _cursorIndexOfIsShowIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowIntimacy");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacy");
            final int _cursorIndexOfLastMsgTimeMills = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimeMills");
            final int _cursorIndexOfRt = CursorUtil.getColumnIndexOrThrow(_cursor, "rt");
            final int _cursorIndexOfGreetCount = CursorUtil.getColumnIndexOrThrow(_cursor, "greetCount");
            final int _cursorIndexOfInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "info_type");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfCanChat = CursorUtil.getColumnIndexOrThrow(_cursor, "canChat");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsCloseFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloseFriend");
            // Unlike the list readers, this builds at most one object. Its reference stays null
            // when the cursor has no rows.
            final IMUserInfo _result;
            // Only the first row is read. If several rows shared a uid, the others would be
            // ignored, and with no ORDER BY which one comes first is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new IMUserInfo();
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.uid = null;
                } else {
                    _result.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _result.nickname = null;
                } else {
                    _result.nickname = _cursor.getString(_cursorIndexOfNickname);
                }
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _result.remark = null;
                } else {
                    _result.remark = _cursor.getString(_cursorIndexOfRemark);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAttention);
                // Same 1/0 decoding as the list readers: any non-zero value becomes true.
                _result.attention = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _result.level = null;
                } else {
                    _result.level = _cursor.getString(_cursorIndexOfLevel);
                }
                if (_cursor.isNull(_cursorIndexOfHeadPic)) {
                    _result.headPic = null;
                } else {
                    _result.headPic = _cursor.getString(_cursorIndexOfHeadPic);
                }
                if (_cursor.isNull(_cursorIndexOfSex)) {
                    _result.sex = null;
                } else {
                    _result.sex = _cursor.getString(_cursorIndexOfSex);
                }
                if (_cursor.isNull(_cursorIndexOfLocationCity)) {
                    _result.locationCity = null;
                } else {
                    _result.locationCity = _cursor.getString(_cursorIndexOfLocationCity);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
                _result.verified = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfModeratorLevel)) {
                    _result.moderatorLevel = null;
                } else {
                    _result.moderatorLevel = _cursor.getString(_cursorIndexOfModeratorLevel);
                }
                _result.type = _cursor.getInt(_cursorIndexOfType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMessageCardAvailable);
                _result.messageCardAvailable = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsAttentionTogether);
                _result.isAttentionTogether = _tmp_3 != 0;
                _result.systemId = _cursor.getInt(_cursorIndexOfSystemId);
                _result.age = _cursor.getInt(_cursorIndexOfAge);
                _result.isShowIntimacy = _cursor.getInt(_cursorIndexOfIsShowIntimacy);
                _result.isSend = _cursor.getInt(_cursorIndexOfIsSend);
                _result.intimacy = _cursor.getInt(_cursorIndexOfIntimacy);
                _result.lastMsgTimeMills = _cursor.getLong(_cursorIndexOfLastMsgTimeMills);
                _result.rt = _cursor.getLong(_cursorIndexOfRt);
                _result.greetCount = _cursor.getLong(_cursorIndexOfGreetCount);
                _result.infoType = _cursor.getInt(_cursorIndexOfInfoType);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCanRead);
                _result.canRead = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfCanChat);
                _result.canChat = _tmp_5 != 0;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The id is set through its setter, so the returned object can be passed to update
                // to rewrite this row.
                _result.setId(_tmpId);
                _result.isCloseFriend = _cursor.getInt(_cursorIndexOfIsCloseFriend);
            } else {
                // No matching row: callers receive null rather than an empty object, and must
                // check for it before reading fields.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on both the found and the
            // not-found paths.
            _cursor.close();
            _statement.release();
        }
    }
}
