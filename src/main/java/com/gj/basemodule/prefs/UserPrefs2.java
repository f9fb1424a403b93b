/*
 * Stores per-user preferences in MMKV, appending the current UserInfoConfig id to each key so that
 * values written under one account sit under different keys from another's. The tourist id is also
 * mirrored in memory in UserInfoConfig.guestFid.
 */
package com.gj.basemodule.prefs;

import android.text.TextUtils;

import com.gj.basemodule.model.UserInfoConfig;

import tv.zenlemex.core.util.MmkvHelper;

public class UserPrefs2 {

    /**
     * 记录列表是否置顶
     */
    public static boolean isListTop() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("list_top_id_" + UserInfoConfig.getInstance().id, false);
    }
    /**
     * 记录列表是否置顶
     */
    public static void setListTop(boolean isTop) {
        MmkvHelper.INSTANCE.putValue("list_top_id_" + UserInfoConfig.getInstance().id, isTop);
    }


    /**
     * 记录最后一次的游客id
     */
    public static String getTouristId() {
        // Returns "0" when nothing is stored, which is the same value resetTouristId writes.
        return MmkvHelper.INSTANCE.getStringOrDefault("room_tourist_id_" + UserInfoConfig.getInstance().id, "0");
    }

    /**
     * 记录最后一次的游客id
     */
    public static void setTouristId(String touristId) {
        // Skips null or empty ids and ids equal to the in-memory guestFid, so the comparison is
        // against memory and not storage. guestFid is updated before the write.
        if (!TextUtils.isEmpty(touristId) && !touristId.equals(UserInfoConfig.getInstance().guestFid)) {
            UserInfoConfig.getInstance().guestFid = touristId;
            MmkvHelper.INSTANCE.putValue("room_tourist_id_" + UserInfoConfig.getInstance().id, touristId);
        }
    }

    /**
     * 重置 游客模式
     */
    public static void resetTouristId() {
        // If guestFid is already "0", the check in setTouristId stops the call and nothing is
        // written.
        setTouristId("0");
    }

    /**
     * 记录直播间语音权限的禁言类型
     */
    public static boolean isRoomVoiceStop(int logid) {
        // Compares the stored type with logid. With nothing stored the value is 0, so
        // isRoomVoiceStop(0) returns true and any other logid returns false.
        return MmkvHelper.INSTANCE.getIntOrDefault("room_voice_stop_" + UserInfoConfig.getInstance().id, 0) == logid;
    }

    /**
     * 记录直播间语音权限的禁言类型
     */
    public static void setRoomVoiceStop(int logid) {
        MmkvHelper.INSTANCE.putValue("room_voice_stop_" + UserInfoConfig.getInstance().id, logid);
    }
}
