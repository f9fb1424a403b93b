package com.gj.basemodule.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gj.basemodule.db.model.AtUserMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AtUserMessageDaoImpl implements AtUserMessageDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AtUserMessage> __insertionAdapterOfAtUserMessage;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMessages;

    public AtUserMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAtUserMessage = new EntityInsertionAdapter<AtUserMessage>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `at_user_message` (`id`,`user_id`,`message_id`,`conversation_type`,`sent_time`,`msg_server_id`,`target_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AtUserMessage value) {
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMessageId());
                }
                stmt.bindLong(4, value.getConversationType());
                stmt.bindLong(5, value.getSentTime());
                stmt.bindLong(6, value.getMsgServerId());
                if (value.getTargetId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTargetId());
                }
            }
        };
        this.__preparedStmtOfDeleteMessages = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM at_user_message WHERE target_id = ? AND user_id = ?";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final AtUserMessage... messages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAtUserMessage.insert(messages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMessages(final String targetId, final String userId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessages.acquire();
        int _argIndex = 1;
        if (targetId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMessages.release(_stmt);
        }
    }

    @Override
    public List<AtUserMessage> getMessagesByTargetId(final String targetId, final String userId) {
        final String _sql = "SELECT * FROM at_user_message WHERE target_id = ? AND user_id = ? ORDER BY sent_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
            final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
            final int _cursorIndexOfMsgServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_server_id");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
            final List<AtUserMessage> _result = new ArrayList<AtUserMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AtUserMessage _item;
                _item = new AtUserMessage();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.setUserId(null);
                } else {
                    _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                }
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _item.setMessageId(null);
                } else {
                    _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
                }
                _item.setConversationType(_cursor.getInt(_cursorIndexOfConversationType));
                _item.setSentTime(_cursor.getInt(_cursorIndexOfSentTime));
                _item.setMsgServerId(_cursor.getInt(_cursorIndexOfMsgServerId));
                if (_cursor.isNull(_cursorIndexOfTargetId)) {
                    _item.setTargetId(null);
                } else {
                    _item.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
