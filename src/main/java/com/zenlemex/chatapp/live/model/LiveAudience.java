package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 房间的一位在线观众（LiveAudienceViewBinder 的一行）
 */
public class LiveAudience {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    /** 头像框 */
    @SerializedName("avatarBoxUrl")
    public String avatarBoxUrl;
    /** 财富等级，-1 不显示 */
    @SerializedName("wealthLevel")
    public Integer wealthLevel;
    /** 房间里的身份（BaseConstants.USER_TYPE_*） */
    @SerializedName("userType")
    public String userType;
    @SerializedName("frameUrl")
    public String frameUrl;
    @SerializedName("isGuard")
    public boolean isGuard;
    @SerializedName("guardLevel")
    public int guardLevel;
    @SerializedName("medals")
    public List<String> medals;
    /** 非 0 时前三名显示名次标 */
    @SerializedName("onlineStatus")
    public int onlineStatus;
}
