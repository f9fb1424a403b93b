package com.gj.basemodule.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.gj.basemodule.db.dao.AtUserMessageDao;
import com.gj.basemodule.db.dao.AtUserMessageDaoImpl;
import com.gj.basemodule.db.dao.ConversationReportDao;
import com.gj.basemodule.db.dao.ConversationReportDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDatabase_Impl extends ChatDatabase {
    private volatile ConversationReportDao _conversationReportDao;

    private volatile AtUserMessageDao _atUserMessageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_report_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_uid` TEXT, `uid` TEXT, `last_msg_id` INTEGER NOT NULL, `is_report` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `at_user_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `message_id` TEXT, `conversation_type` INTEGER NOT NULL, `sent_time` INTEGER NOT NULL, `msg_server_id` INTEGER NOT NULL, `target_id` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fec41422716680b120a836072449c0b6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `conversation_report_info`");
                _db.execSQL("DROP TABLE IF EXISTS `at_user_message`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsConversationReportInfo = new HashMap<String, TableInfo.Column>(5);
                _columnsConversationReportInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationReportInfo.put("chat_uid", new TableInfo.Column("chat_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationReportInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationReportInfo.put("last_msg_id", new TableInfo.Column("last_msg_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationReportInfo.put("is_report", new TableInfo.Column("is_report", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConversationReportInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConversationReportInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConversationReportInfo = new TableInfo("conversation_report_info", _columnsConversationReportInfo, _foreignKeysConversationReportInfo, _indicesConversationReportInfo);
                final TableInfo _existingConversationReportInfo = TableInfo.read(_db, "conversation_report_info");
                if (! _infoConversationReportInfo.equals(_existingConversationReportInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversation_report_info(com.gj.basemodule.db.model.ConversationReportInfo).\n"
                                    + " Expected:\n" + _infoConversationReportInfo + "\n"
                                    + " Found:\n" + _existingConversationReportInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsAtUserMessage = new HashMap<String, TableInfo.Column>(7);
                _columnsAtUserMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("conversation_type", new TableInfo.Column("conversation_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("sent_time", new TableInfo.Column("sent_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("msg_server_id", new TableInfo.Column("msg_server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAtUserMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAtUserMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAtUserMessage = new TableInfo("at_user_message", _columnsAtUserMessage, _foreignKeysAtUserMessage, _indicesAtUserMessage);
                final TableInfo _existingAtUserMessage = TableInfo.read(_db, "at_user_message");
                if (! _infoAtUserMessage.equals(_existingAtUserMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "at_user_message(com.gj.basemodule.db.model.AtUserMessage).\n"
                                    + " Expected:\n" + _infoAtUserMessage + "\n"
                                    + " Found:\n" + _existingAtUserMessage);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "fec41422716680b120a836072449c0b6", "fb1caf901b0abf58e830219d85aa1b6f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversation_report_info","at_user_message");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `conversation_report_info`");
            _db.execSQL("DELETE FROM `at_user_message`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ConversationReportDao.class, ConversationReportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AtUserMessageDao.class, AtUserMessageDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public ConversationReportDao getConversationReportDao() {
        if (_conversationReportDao != null) {
            return _conversationReportDao;
        } else {
            synchronized(this) {
                if(_conversationReportDao == null) {
                    _conversationReportDao = new ConversationReportDaoImpl(this);
                }
                return _conversationReportDao;
            }
        }
    }

    @Override
    public AtUserMessageDao getAtUserMessageDao() {
        if (_atUserMessageDao != null) {
            return _atUserMessageDao;
        } else {
            synchronized(this) {
                if(_atUserMessageDao == null) {
                    _atUserMessageDao = new AtUserMessageDaoImpl(this);
                }
                return _atUserMessageDao;
            }
        }
    }
}
