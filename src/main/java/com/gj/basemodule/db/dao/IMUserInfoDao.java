/*
 * Declares blocking Room queries over im_user_info: uid lookups, replacing inserts, whole-table
 * and per-uid deletes, column updates by uid, a keyword search and two newest-first paging queries
 * filtered by intimacy and close-friend state.
 */
package com.gj.basemodule.db.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface IMUserInfoDao {

    @Query("SELECT COUNT(*) FROM im_user_info")
    int getCount();

    /**
     * Returns null when no row has this uid.
     */
    @Nullable
    @Query("SELECT * FROM im_user_info WHERE uid = :uid")
    IMUserInfo findByUid(String uid);

    @Update
    void update(IMUserInfo userInfo);

    @Query("DELETE FROM im_user_info")
    void deleteAll();

    @Query("DELETE FROM im_user_info WHERE uid = :uid")
    void deleteByUid(String uid);

    @Query("UPDATE im_user_info SET isCloseFriend = :isCloseFriend WHERE uid = :uid")
    void updateCloseFriend(String uid,int isCloseFriend);

    @Query("SELECT * FROM im_user_info")
    List<IMUserInfo> getAll();

    @Insert(onConflict = REPLACE)
    void insertAll(List<IMUserInfo> userList);

    /**
     * A row matches when isCloseFriend is -1 and intimacy is at least threshold, or when
     * isCloseFriend equals the argument. Both branches also require lastMsgTimeMills no later than
     * maxTimeMills. Example: offset 20 with pageSize 20 gives the 21st to 40th matches, newest
     * first.
     */
    @Query("SELECT * FROM im_user_info WHERE (intimacy >= :threshold AND lastMsgTimeMills <= :maxTimeMills AND isCloseFriend == -1) OR (isCloseFriend == :isCloseFriend AND lastMsgTimeMills <= :maxTimeMills) ORDER BY lastMsgTimeMills DESC LIMIT :pageSize OFFSET :offset")
    List<IMUserInfo> getRecentPage(int threshold, int isCloseFriend, int offset, int pageSize, long maxTimeMills);


    /**
     * Same filter without the time bound; id DESC breaks ties between equal lastMsgTimeMills, so
     * rows keep a fixed order from page to page.
     */
    @Query("SELECT * FROM im_user_info WHERE (intimacy >= :threshold AND isCloseFriend == -1) OR isCloseFriend == :isCloseFriend ORDER BY lastMsgTimeMills DESC, id DESC LIMIT :pageSize OFFSET :offset")
    List<IMUserInfo> getPage(int threshold, int isCloseFriend, int offset, int pageSize);



    /**
     * Matches content as a substring of nickname or remark, only for info_type 0 rows; a % or _
     * inside content acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM im_user_info WHERE info_type=0 AND (nickname LIKE '%' || :content || '%' OR remark LIKE '%' || :content || '%') ORDER BY uid DESC")
    List<IMUserInfo> searchByContent(String content);

    /**
     * Returns how many rows changed, so 0 means no row has this uid.
     */
    @Query("UPDATE im_user_info SET isShowIntimacy = :isShowIntimacy WHERE uid = :uid")
    int updateShowIntimacy(String uid, int isShowIntimacy);

    @Query("UPDATE im_user_info SET intimacy = :intimacy, lastMsgTimeMills = :lastMsgTimeMills WHERE uid = :uid")
    int updateIntimacy(String uid, int intimacy, Long lastMsgTimeMills);

    @Query("UPDATE im_user_info SET isSend = :isSend WHERE uid = :uid")
    void updateSend(String uid, int isSend);


    @Query("UPDATE im_user_info SET lastMsgTimeMills = :lastMsgTimeMills WHERE uid = :uid")
    int updateLastMsgTimeMills(String uid,long lastMsgTimeMills);
    @Insert(onConflict = REPLACE)
    void insert(IMUserInfo... userInfo);
}
