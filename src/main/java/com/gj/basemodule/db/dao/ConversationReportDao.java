package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.gj.basemodule.db.model.ConversationReportInfo;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

/** Read reports of conversations waiting to be uploaded (see ChatUploadManager). */
@Dao
public interface ConversationReportDao {

    @Insert(onConflict = REPLACE)
    void insert(ConversationReportInfo... infos);

    @Query("SELECT COUNT(*) FROM conversation_report_info WHERE uid = :uid AND is_report = 0")
    int countUnreported(String uid);

    @Query("SELECT * FROM conversation_report_info WHERE uid = :uid AND is_report = 0 ORDER BY id LIMIT :limit OFFSET :offset")
    List<ConversationReportInfo> queryUnreported(String uid, int limit, int offset);

    @Delete
    void deleteReported(List<ConversationReportInfo> infos);
}
