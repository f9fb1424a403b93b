/*
 * Gives the process one shared Room database in the file gj_db, with the conversation_report_info
 * and at_user_message tables. Callers reach it only through getInstance, which builds it once and
 * registers the upgrade from version 1 to 2.
 */
package com.gj.basemodule.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gj.basemodule.db.dao.AtUserMessageDao;
import com.gj.basemodule.db.dao.ConversationReportDao;
import com.gj.basemodule.db.model.AtUserMessage;
import com.gj.basemodule.db.model.ConversationReportInfo;

import image.loader.log.DebugLog;
import tv.zenlemex.core.util.AppUtils;

@Deprecated
@Database(entities = {ConversationReportInfo.class, AtUserMessage.class}, version = 2, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {
    private static final String TAG = "ChatDatabase";
    private static final String DATABASE_NAME = "gj_db";

    public abstract ConversationReportDao getConversationReportDao();

    public abstract AtUserMessageDao getAtUserMessageDao();

    // volatile so that an instance built inside the synchronized block of getInstance is fully
    // visible to threads that read it without the lock.
    private static volatile ChatDatabase INSTANCE;

    // Builds under the class lock on first call, using the application context.
    // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing.
    public static ChatDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (ChatDatabase.class) {
                if (INSTANCE == null) {
                    DebugLog.log(TAG, "chat 数据库的名称：" + DATABASE_NAME, true);
                    INSTANCE = Room.databaseBuilder(AppUtils.getApplicationContext(), ChatDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // A version 1 file only lacks at_user_message. Its definition must match the AtUserMessage
    // entity, or Room's validation fails after the upgrade.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `at_user_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `message_id` TEXT, `conversation_type` INTEGER NOT NULL, `target_id` TEXT, `sent_time` INTEGER NOT NULL, `msg_server_id` INTEGER NOT NULL)");
        }
    };
}
