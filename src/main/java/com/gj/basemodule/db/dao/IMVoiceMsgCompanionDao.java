/*
 * Declares blocking Room access to im_voice_msg_cmp rows: they are looked up by uid and message id
 * together, deleted by either one, and inserted with replacement.
 */
package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface IMVoiceMsgCompanionDao {

    @Query("DELETE FROM im_voice_msg_cmp WHERE uid = :uid")
    void deleteByUid(@NotNull String uid);

    @Query("DELETE FROM im_voice_msg_cmp WHERE mid = :msgId")
    void deleteByMsgId(int msgId);

    /**
     * Returns null when no row matches both uid and msgId.
     */
    @Query("SELECT * FROM im_voice_msg_cmp WHERE uid =:uid AND mid = :msgId LIMIT 1")
    @Nullable
    IMVoiceMsgCompanion findByUidAndMsgId(@NotNull String uid, int msgId);

    @Insert(onConflict = REPLACE)
    void insert(@NotNull IMVoiceMsgCompanion... imVoiceMsgCompanion);
}
