package com.gj.basemodule.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gj.basemodule.db.model.ConversationReportInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationReportDaoImpl implements ConversationReportDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ConversationReportInfo> __insertionAdapterOfConversationReportInfo;

    private final EntityDeletionOrUpdateAdapter<ConversationReportInfo> __deletionAdapterOfConversationReportInfo;

    public ConversationReportDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConversationReportInfo = new EntityInsertionAdapter<ConversationReportInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `conversation_report_info` (`id`,`chat_uid`,`uid`,`last_msg_id`,`is_report`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationReportInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getChatUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChatUid());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUid());
                }
                stmt.bindLong(4, value.getLastMsgId());
                stmt.bindLong(5, value.getIsReport());
            }
        };
        this.__deletionAdapterOfConversationReportInfo = new EntityDeletionOrUpdateAdapter<ConversationReportInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `conversation_report_info` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationReportInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final ConversationReportInfo... infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfConversationReportInfo.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteReported(final List<ConversationReportInfo> infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfConversationReportInfo.handleMultiple(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int countUnreported(final String uid) {
        final String _sql = "SELECT COUNT(*) FROM conversation_report_info WHERE uid = ? AND is_report = 0";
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
            final int _result;
            if (_cursor.moveToFirst()) {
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

    @Override
    public List<ConversationReportInfo> queryUnreported(final String uid, final int limit, final int offset) {
        final String _sql = "SELECT * FROM conversation_report_info WHERE uid = ? AND is_report = 0 ORDER BY id LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChatUid = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_uid");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
            final int _cursorIndexOfIsReport = CursorUtil.getColumnIndexOrThrow(_cursor, "is_report");
            final List<ConversationReportInfo> _result = new ArrayList<ConversationReportInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConversationReportInfo _item;
                _item = new ConversationReportInfo();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfChatUid)) {
                    _item.setChatUid(null);
                } else {
                    _item.setChatUid(_cursor.getString(_cursorIndexOfChatUid));
                }
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.setUid(null);
                } else {
                    _item.setUid(_cursor.getString(_cursorIndexOfUid));
                }
                _item.setLastMsgId(_cursor.getLong(_cursorIndexOfLastMsgId));
                _item.setIsReport(_cursor.getInt(_cursorIndexOfIsReport));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
