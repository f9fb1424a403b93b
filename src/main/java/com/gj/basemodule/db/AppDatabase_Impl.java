/*
 * Implements the abstract AppDatabase on top of Room. It declares five tables, creates them
 * through an open-helper callback and checks on each open that an existing file's schema matches.
 * It also hands out one lazily built DAO per table. createOpenHelper wires a RoomOpenHelper
 * delegate at schema version 11, and Room calls its createAllTables, dropAllTables, onOpen and
 * onValidateSchema hooks while opening the file; createInvalidationTracker registers the same five
 * tables so observers learn of writes. The DAO fields are shared state guarded by double-checked
 * locking on this, and clearAllTables empties every table in one transaction before compacting the
 * file.
 */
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
import com.gj.basemodule.db.dao.GiftEffectDao;
import com.gj.basemodule.db.dao.GiftEffectDaoImpl;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.dao.IMUserInfoDaoImpl;
import com.gj.basemodule.db.dao.IMVoiceMsgCompanionDao;
import com.gj.basemodule.db.dao.IMVoiceMsgCompanionDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // DAO for im_user_info, built on the first call to getVoiceDao; volatile so that a reference
    // set inside the synchronized block is seen by threads that read it without the lock.
    private volatile IMUserInfoDao userDao;

    // DAO for conversation_report_info, built and cached by getReportDao.
    private volatile ConversationReportDao conversationReportDao;

    // DAO for at_user_message, built and cached by getMessageDao.
    private volatile AtUserMessageDao atUserMessageDao;

    // DAO for gift_effect_bean, built and cached by getGiftEffectDao.
    private volatile GiftEffectDao giftEffectDao;

    // DAO for im_voice_msg_cmp, built and cached by getUserDao; the IMUserInfoDao instance is kept
    // separately in userDao and returned by getVoiceDao.
    private volatile IMVoiceMsgCompanionDao voiceMsgCompanionDao;

    // Deletes every row of the five tables but keeps the tables, indices and room_master_table, so
    // the file still passes validation afterwards. assertNotMainThread throws when this is called
    // on the main thread.
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // Getting the writable database may first run creation or migration through the
        // open-helper callback, so the tables exist before any DELETE runs.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes commit together: if one throws, setTransactionSuccessful is skipped
            // and endTransaction rolls back, leaving every table as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `im_user_info`");
            _db.execSQL("DELETE FROM `conversation_report_info`");
            _db.execSQL("DELETE FROM `at_user_message`");
            _db.execSQL("DELETE FROM `im_voice_msg_cmp`");
            _db.execSQL("DELETE FROM `gift_effect_bean`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so that a failed delete never leaves the transaction
            // open on this thread.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file so that the
            // VACUUM below can shrink it; the cursor is closed at once because its rows are not
            // read.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open, for example when this method was called from within
            // runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "im_user_info","conversation_report_info","at_user_message","im_voice_msg_cmp","gift_effect_bean");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first string after the delegate is the identity hash that createAllTables writes
        // into room_master_table and that is checked on every open; the second is the legacy hash
        // Room accepts for files written before that table existed.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `im_user_info` (`uid` TEXT, `nickname` TEXT, `remark` TEXT, `attention` INTEGER NOT NULL, `level` TEXT, `headPic` TEXT, `sex` TEXT, `locationCity` TEXT, `verified` INTEGER NOT NULL, `moderatorLevel` TEXT, `type` INTEGER NOT NULL, `messageCardAvailable` INTEGER NOT NULL, `isAttentionTogether` INTEGER NOT NULL, `systemId` INTEGER NOT NULL, `age` INTEGER NOT NULL, `isShowIntimacy` INTEGER NOT NULL, `isSend` INTEGER NOT NULL, `intimacy` INTEGER NOT NULL DEFAULT -1, `lastMsgTimeMills` INTEGER NOT NULL DEFAULT 0, `rt` INTEGER NOT NULL, `greetCount` INTEGER NOT NULL, `info_type` INTEGER NOT NULL DEFAULT 0, `canRead` INTEGER NOT NULL, `canChat` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isCloseFriend` INTEGER NOT NULL)");
                // The unique index allows only one im_user_info row per non-null uid. SQLite
                // treats NULLs as distinct in unique indexes, so several rows may still have a
                // NULL uid.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_user_info_uid` ON `im_user_info` (`uid`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_report_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_uid` TEXT, `uid` TEXT, `last_msg_id` INTEGER NOT NULL, `is_report` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `at_user_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `message_id` TEXT, `conversation_type` INTEGER NOT NULL, `target_id` TEXT, `sent_time` INTEGER NOT NULL, `msg_server_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `im_voice_msg_cmp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` INTEGER NOT NULL, `uid` TEXT NOT NULL, `path` TEXT NOT NULL DEFAULT '', `url` TEXT NOT NULL, `read` INTEGER NOT NULL DEFAULT 0, `downloadTimeMills` INTEGER NOT NULL DEFAULT -1)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `gift_effect_bean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `target_id` TEXT, `gift_num` TEXT, `gift_effect` TEXT, `gift_combo_num` TEXT, `gift_id` TEXT, `gift_name` TEXT, `gift_price` TEXT, `gift_icon` TEXT, `from_uid` TEXT, `from_nick_name` TEXT, `from_avatar` TEXT, `to_nickname` TEXT, `to_uid` TEXT, `received_time` INTEGER NOT NULL, `showType` INTEGER NOT NULL DEFAULT 1)");
                // room_master_table holds the single row with id 42 carrying the schema identity
                // hash, which Room reads on open to confirm that the file matches this code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e214994a402e48365529975cfab08e81')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `im_user_info`");
                _db.execSQL("DROP TABLE IF EXISTS `conversation_report_info`");
                _db.execSQL("DROP TABLE IF EXISTS `at_user_message`");
                _db.execSQL("DROP TABLE IF EXISTS `im_voice_msg_cmp`");
                _db.execSQL("DROP TABLE IF EXISTS `gift_effect_bean`");
                // mCallbacks is null when no callback was added to the builder, in which case
                // notification is skipped; the same check guards onCreate and onOpen.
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
                // The capacity 26 equals the number of im_user_info columns. Each Column gives the
                // name, affinity, NOT NULL flag, primary-key position (0 means not part of the
                // key) and default as SQL text; for example intimacy is NOT NULL with "-1", which
                // mirrors DEFAULT -1 in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsImUserInfo = new HashMap<String, TableInfo.Column>(26);
                _columnsImUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("attention", new TableInfo.Column("attention", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("headPic", new TableInfo.Column("headPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("locationCity", new TableInfo.Column("locationCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("moderatorLevel", new TableInfo.Column("moderatorLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("messageCardAvailable", new TableInfo.Column("messageCardAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("isAttentionTogether", new TableInfo.Column("isAttentionTogether", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("systemId", new TableInfo.Column("systemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("isShowIntimacy", new TableInfo.Column("isShowIntimacy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("isSend", new TableInfo.Column("isSend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("intimacy", new TableInfo.Column("intimacy", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("lastMsgTimeMills", new TableInfo.Column("lastMsgTimeMills", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("rt", new TableInfo.Column("rt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("greetCount", new TableInfo.Column("greetCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("info_type", new TableInfo.Column("info_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("canRead", new TableInfo.Column("canRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("canChat", new TableInfo.Column("canChat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Primary-key position 1 marks id as the first and only key column, matching
                // INTEGER PRIMARY KEY AUTOINCREMENT.
                _columnsImUserInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImUserInfo.put("isCloseFriend", new TableInfo.Column("isCloseFriend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysImUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesImUserInfo = new HashSet<TableInfo.Index>(1);
                // TableInfo equality includes indices, so the index must be unique, cover only uid
                // and carry the same name as in createAllTables; a missing or renamed index fails
                // validation.
                _indicesImUserInfo.add(new TableInfo.Index("index_im_user_info_uid", true, Arrays.asList("uid")));
                final TableInfo _infoImUserInfo = new TableInfo("im_user_info", _columnsImUserInfo, _foreignKeysImUserInfo, _indicesImUserInfo);
                final TableInfo _existingImUserInfo = TableInfo.read(_db, "im_user_info");
                if (!_infoImUserInfo.equals(_existingImUserInfo)) {
                    // The message names the table and its entity class and prints the expected and
                    // found descriptions, so a mismatch can be traced to one column or index.
                    return new RoomOpenHelper.ValidationResult(false, "im_user_info(com.gj.basemodule.db.model.IMUserInfo).\n"
                            + " Expected:\n" + _infoImUserInfo + "\n"
                            + " Found:\n" + _existingImUserInfo);
                }
                // conversation_report_info expects 5 columns and no index, so an extra index on
                // the real table also counts as a mismatch.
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
                if (!_infoConversationReportInfo.equals(_existingConversationReportInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversation_report_info(com.gj.basemodule.db.model.ConversationReportInfo).\n"
                            + " Expected:\n" + _infoConversationReportInfo + "\n"
                            + " Found:\n" + _existingConversationReportInfo);
                }
                // at_user_message expects 7 columns and no index; only id, conversation_type,
                // sent_time and msg_server_id are NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsAtUserMessage = new HashMap<String, TableInfo.Column>(7);
                _columnsAtUserMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("conversation_type", new TableInfo.Column("conversation_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("sent_time", new TableInfo.Column("sent_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAtUserMessage.put("msg_server_id", new TableInfo.Column("msg_server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAtUserMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAtUserMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAtUserMessage = new TableInfo("at_user_message", _columnsAtUserMessage, _foreignKeysAtUserMessage, _indicesAtUserMessage);
                final TableInfo _existingAtUserMessage = TableInfo.read(_db, "at_user_message");
                if (!_infoAtUserMessage.equals(_existingAtUserMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "at_user_message(com.gj.basemodule.db.model.AtUserMessage).\n"
                            + " Expected:\n" + _infoAtUserMessage + "\n"
                            + " Found:\n" + _existingAtUserMessage);
                }
                final HashMap<String, TableInfo.Column> _columnsImVoiceMsgCmp = new HashMap<String, TableInfo.Column>(7);
                _columnsImVoiceMsgCmp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImVoiceMsgCmp.put("mid", new TableInfo.Column("mid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImVoiceMsgCmp.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The default is compared as SQL text, so the empty-string default must be written
                // as the literal "''", exactly as DEFAULT '' appears in createAllTables.
                _columnsImVoiceMsgCmp.put("path", new TableInfo.Column("path", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsImVoiceMsgCmp.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImVoiceMsgCmp.put("read", new TableInfo.Column("read", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsImVoiceMsgCmp.put("downloadTimeMills", new TableInfo.Column("downloadTimeMills", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysImVoiceMsgCmp = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesImVoiceMsgCmp = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoImVoiceMsgCmp = new TableInfo("im_voice_msg_cmp", _columnsImVoiceMsgCmp, _foreignKeysImVoiceMsgCmp, _indicesImVoiceMsgCmp);
                final TableInfo _existingImVoiceMsgCmp = TableInfo.read(_db, "im_voice_msg_cmp");
                if (!_infoImVoiceMsgCmp.equals(_existingImVoiceMsgCmp)) {
                    return new RoomOpenHelper.ValidationResult(false, "im_voice_msg_cmp(com.gj.basemodule.db.model.IMVoiceMsgCompanion).\n"
                            + " Expected:\n" + _infoImVoiceMsgCmp + "\n"
                            + " Found:\n" + _existingImVoiceMsgCmp);
                }
                // gift_effect_bean expects 16 columns; showType is the only column here with a
                // default, 1.
                final HashMap<String, TableInfo.Column> _columnsGiftEffectBean = new HashMap<String, TableInfo.Column>(16);
                _columnsGiftEffectBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("gift_num", new TableInfo.Column("gift_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("gift_effect", new TableInfo.Column("gift_effect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("gift_combo_num", new TableInfo.Column("gift_combo_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("gift_id", new TableInfo.Column("gift_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("gift_name", new TableInfo.Column("gift_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("gift_price", new TableInfo.Column("gift_price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("gift_icon", new TableInfo.Column("gift_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("from_uid", new TableInfo.Column("from_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("from_nick_name", new TableInfo.Column("from_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("from_avatar", new TableInfo.Column("from_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("to_nickname", new TableInfo.Column("to_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("to_uid", new TableInfo.Column("to_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("received_time", new TableInfo.Column("received_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGiftEffectBean.put("showType", new TableInfo.Column("showType", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGiftEffectBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGiftEffectBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGiftEffectBean = new TableInfo("gift_effect_bean", _columnsGiftEffectBean, _foreignKeysGiftEffectBean, _indicesGiftEffectBean);
                final TableInfo _existingGiftEffectBean = TableInfo.read(_db, "gift_effect_bean");
                if (!_infoGiftEffectBean.equals(_existingGiftEffectBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "gift_effect_bean(com.gj.basemodule.db.model.GiftEffectBean).\n"
                            + " Expected:\n" + _infoGiftEffectBean + "\n"
                            + " Found:\n" + _existingGiftEffectBean);
                }
                // Reaching this line means all five tables matched, so Room proceeds to onOpen.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e214994a402e48365529975cfab08e81", "364d5d4e216f509bbdc1fed330c85522");
        // configuration.name is the file name; it is null for an in-memory database, which then
        // writes nothing to disk.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder configuration, so a custom factory can replace the
        // framework's SQLite helper.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public AtUserMessageDao getMessageDao() {
        if (atUserMessageDao != null) {
            return atUserMessageDao;
        } else {
            synchronized(this) {
                if(atUserMessageDao == null) {
                    atUserMessageDao = new AtUserMessageDaoImpl(this);
                }
                return atUserMessageDao;
            }
        }
    }

    @Override
    public ConversationReportDao getReportDao() {
        if (conversationReportDao != null) {
            return conversationReportDao;
        } else {
            synchronized(this) {
                if(conversationReportDao == null) {
                    conversationReportDao = new ConversationReportDaoImpl(this);
                }
                return conversationReportDao;
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(IMUserInfoDao.class, IMUserInfoDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ConversationReportDao.class, ConversationReportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AtUserMessageDao.class, AtUserMessageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GiftEffectDao.class, GiftEffectDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(IMVoiceMsgCompanionDao.class, IMVoiceMsgCompanionDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public GiftEffectDao getGiftEffectDao() {
        if (giftEffectDao != null) {
            return giftEffectDao;
        } else {
            synchronized(this) {
                if(giftEffectDao == null) {
                    giftEffectDao = new GiftEffectDaoImpl(this);
                }
                return giftEffectDao;
            }
        }
    }

    @Override
    public IMUserInfoDao getVoiceDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new IMUserInfoDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    @Override
    public IMVoiceMsgCompanionDao getUserDao() {
        if (voiceMsgCompanionDao != null) {
            return voiceMsgCompanionDao;
        } else {
            synchronized(this) {
                if(voiceMsgCompanionDao == null) {
                    voiceMsgCompanionDao = new IMVoiceMsgCompanionDaoImpl(this);
                }
                return voiceMsgCompanionDao;
            }
        }
    }
}
