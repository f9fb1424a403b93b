/*
 * Gson model of the relation between the current user and another user. It combines blacklist and
 * membership flags, intimacy values, live-room info, the other user's UserDetail and moment data,
 * and whether a call is allowed along with its tip text.
 */
package com.gj.rong.model;

import com.gj.rong.message.CustomDynamicExtra;
import com.google.gson.annotations.SerializedName;

public class UserRelationInfo {
    /**
     * Time conversion factors. For example, 2 minutes is 2 * 60 * 1000 = 120000 milliseconds.
     */
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int MILLIS_PER_SECOND = 1000;

    @SerializedName("systemId")
    public int systemId;
    @SerializedName("inMyBlackList")
    public boolean inMyBlackList;
    @SerializedName("isMfUser")
    public boolean isMfUser;
    @SerializedName("avoidCheatUrl")
    public String avoidCheatUrl;
    /**
     * intimacyLevel, levelName, intimacy and nextIntimacy each arrive separately; none of them is
     * derived from another here.
     */
    @SerializedName("intimacyLevel")
    public int intimacyLevel;
    @SerializedName("levelName")
    public String levelName;
    @SerializedName("intimacy")
    public int intimacy;
    @SerializedName("nextIntimacy")
    public int nextIntimacy;
    @SerializedName("identityVerify")
    public int identityVerify;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;
    @SerializedName("isPlaying")
    public boolean isPlaying;
    @SerializedName("liveInfo")
    public LiveInfo liveInfo;
    @SerializedName("isAttentionTogether")
    public boolean isAttentionTogether;
    /**
     * The profile under toUserInfo is parsed with the full UserDetail mapping, including its "0"
     * defaults for videoBean and voiceBean.
     */
    @SerializedName("toUserInfo")
    public UserDetail toUserInfo;
    @SerializedName("toMomentInfo")
    public CustomDynamicExtra toMomentInfo;

    @SerializedName("cardIntimacy")
    public int cardIntimacy;

    @SerializedName("maxIntimacy")
    public int maxIntimacy;

    /**
     * 能否发起通话，不能时提示 callDisabledTip
     */
    @SerializedName("canCall")
    public boolean canCall;

    @SerializedName("callDisabledTip")
    public String callDisabledTip;

    @SerializedName("txt")
    public String txt;
    @SerializedName("rechargeUrl")
    public String rechargeUrl;

    /**
     * Live room details. roomId is an int here, while the request classes send roomId as a string.
     */
    public class LiveInfo {
        @SerializedName("roomId")
        public int roomId;
        /**
         * The JSON key pid is stored in partitionId.
         */
        @SerializedName("pid")
        public int partitionId;
    }
}
