/*
 * Gson response model that wraps one member's uid, nickname and MountData under an "info" key,
 * held in the nested MemberInfo class.
 */
package com.gj.rong.room.model;

import com.gj.rong.room.message.MountData;
import com.google.gson.annotations.SerializedName;

public class MemberInfoResponse {

    @SerializedName("info")
    public MemberInfo info;

    public static class MemberInfo {

        @SerializedName("uid")
        public String uid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("mount")
        public MountData mount;

    }
}
