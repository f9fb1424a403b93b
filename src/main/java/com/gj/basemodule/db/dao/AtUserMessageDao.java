package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.gj.basemodule.db.model.AtUserMessage;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

/**
 * Room-group messages that mention (@) a user, per group ({@code target_id}) and user
 * ({@code user_id}).
 */
@Dao
public interface AtUserMessageDao {

    @Insert(onConflict = REPLACE)
    void insert(AtUserMessage... messages);

    /** Newest first. */
    @Query("SELECT * FROM at_user_message WHERE target_id = :targetId AND user_id = :userId ORDER BY sent_time DESC")
    List<AtUserMessage> getMessagesByTargetId(String targetId, String userId);

    @Query("DELETE FROM at_user_message WHERE target_id = :targetId AND user_id = :userId")
    void deleteMessages(String targetId, String userId);
}
