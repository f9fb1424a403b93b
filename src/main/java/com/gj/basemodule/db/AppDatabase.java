/*
 * A per-user Room database holding IM user info, conversation reports, @-messages, voice message
 * companions and gift effects, in a file named after the logged-in user's id. getInstance lazily
 * builds the shared instance through createDatabase. On every call it compares the current user id
 * with the id recorded on the instance, and closes and rebuilds the instance when they differ, so
 * an account switch moves to another file. Older files reach schema version 11 through the chained
 * one-step migrations registered in createDatabase, and queries may run on the main thread.
 */
package com.gj.basemodule.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gj.basemodule.db.dao.AtUserMessageDao;
import com.gj.basemodule.db.dao.ConversationReportDao;
import com.gj.basemodule.db.dao.GiftEffectDao;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.dao.IMVoiceMsgCompanionDao;
import com.gj.basemodule.db.model.AtUserMessage;
import com.gj.basemodule.db.model.GiftEffectBean;
import com.gj.basemodule.db.model.ConversationReportInfo;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.model.UserInfoConfig;

import app.logging.core.Log2;

import tv.zenlemex.core.util.AppUtils;
import image.loader.log.DebugLog;

/**
 * Raising version needs a new Migration ending at that number, registered in createDatabase;
 * otherwise Room fails to open existing files at the older version, since no destructive fallback
 * is configured.
 */
@Database(entities = {IMUserInfo.class, ConversationReportInfo.class, AtUserMessage.class, IMVoiceMsgCompanion.class, GiftEffectBean.class}, exportSchema = false, version = 11)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    private static final String TAG = "AppDatabase";

    // Volatile so the unlocked null check in getInstance sees a fully built instance; it is
    // replaced whenever the logged-in user changes.
    private static volatile AppDatabase INSTANCE;

    public abstract AtUserMessageDao getMessageDao();

    public abstract ConversationReportDao getReportDao();

    public abstract GiftEffectDao getGiftEffectDao();

    public abstract IMUserInfoDao getVoiceDao();

    public abstract IMVoiceMsgCompanionDao getUserDao();

    //兼容老版本的第一步
    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite needs a DEFAULT to add a NOT NULL column, so rows that already exist get
            // systemId 2.
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN systemId INTEGER NOT NULL DEFAULT 2");
        }
    };


    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 添加名为 age 的新列，类型为 INTEGER，默认值为 0
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN age INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step from failing if the table is already there; the column
            // types and nullability must match what Room derives from the entity, or its schema
            // check fails when the database opens.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `at_user_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `message_id` TEXT, `conversation_type` INTEGER NOT NULL, `target_id` TEXT, `sent_time` INTEGER NOT NULL, `msg_server_id` INTEGER NOT NULL)");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `conversation_report_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_uid` TEXT, `uid` TEXT, `last_msg_id` INTEGER NOT NULL, `is_report` INTEGER NOT NULL)");

        }
    };


    static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `gift_effect_bean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `target_id` TEXT, `gift_num` TEXT, `gift_effect` TEXT, `gift_combo_num` TEXT, `gift_id` TEXT, `gift_name` TEXT, `gift_price` TEXT, `gift_icon` TEXT, `from_uid` TEXT, `from_nick_name` TEXT, `from_avatar` TEXT, `to_nickname` TEXT, `to_uid` TEXT, `received_time` INTEGER NOT NULL)");

            // Rows from before this step get intimacy -1, while lastMsgTimeMills and info_type
            // start at 0.
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN intimacy INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN lastMsgTimeMills INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN info_type INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE gift_effect_bean ADD COLUMN showType INTEGER NOT NULL DEFAULT 1");
        }
    };


    static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Unlike the other tables, this one sets SQL defaults itself: an empty path, unread,
            // and downloadTimeMills -1.
            database.execSQL("CREATE TABLE IF NOT EXISTS `im_voice_msg_cmp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` INTEGER NOT NULL, `uid` TEXT NOT NULL, `path` TEXT NOT NULL DEFAULT '', `url` TEXT NOT NULL, `read` INTEGER NOT NULL DEFAULT 0, `downloadTimeMills` INTEGER NOT NULL DEFAULT -1)");
        }
    };


    static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // remark is nullable, so existing rows get NULL and need no default, unlike rt and
            // greetCount.
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN remark TEXT");
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN rt INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN greetCount INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN isShowIntimacy INTEGER NOT NULL DEFAULT 0");
        }
    };


    static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN isSend INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE im_user_info ADD COLUMN isCloseFriend INTEGER NOT NULL DEFAULT -1");
        }
    };

    private static void createDatabase() {
        String uid = currentUserId();
        // A user id of "123" gives the file "123gjDB.db"; with no user logged in the name is
        // "0gjDB.db".
        String DATABASE_NAME = uid + "gjDB.db";
        DebugLog.i(TAG, "数据库的名称：" + DATABASE_NAME, true);
        // Room runs the registered steps in sequence from the file's stored version, so a file at
        // version 8 runs 8→9, 9→10 and 10→11 before use.
        INSTANCE = Room.databaseBuilder(AppUtils.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .addMigrations(migration1To2)
                .addMigrations(migration2To3)
                .addMigrations(migration3To4)
                .addMigrations(migration4To5)
                .addMigrations(migration5To6)
                .addMigrations(migration6To7)
                .addMigrations(migration7To8)
                .addMigrations(migration8To9)
                .addMigrations(migration9To10)
                .addMigrations(migration10To11)
                .build();
        //记录userId
        INSTANCE.userId = uid;

    }


    // The first block creates the instance once under double-checked locking; the second runs on
    // every call, so callers always get the database of the user who is logged in now.
    public static AppDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    createDatabase();
                }
            }
        }

        // This block takes the class lock on every call, so a user-id comparison never races with
        // another thread rebuilding the instance.
        synchronized (AppDatabase.class) {
            if (!currentUserId().equals(INSTANCE.userId)) {
                // closeDatabase clears INSTANCE only if it is open, and createDatabase then
                // assigns the new user's instance.
                INSTANCE.closeDatabase();
                createDatabase();
            }
        }
        return INSTANCE;
    }

    /** The name the Kotlin callers use for {@link #getInstance()}. */
    public static AppDatabase getAppDataBase() {
        return getInstance();
    }

    /** The logged-in user's id, "0" (as in UserInfoConfig) when there is none. */
    private static String currentUserId() {
        String id = UserInfoConfig.getInstance().id;
        // A null or empty id maps to "0", so comparing it with userId never touches a null id.
        return TextUtils.isEmpty(id) ? "0" : id;
    }


    // Works on the static INSTANCE rather than on this object; if that instance is already closed,
    // INSTANCE is left as it is.
    public void closeDatabase() {
        if (INSTANCE.isOpen()) {
            Log2.log("关闭数据库..");
            INSTANCE.close();
            INSTANCE = null;
        }
    }


    // Set by createDatabase right after the build and read by getInstance to detect an account
    // switch.
    private volatile String userId;
}
