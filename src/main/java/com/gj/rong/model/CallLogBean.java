package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/**
 * 通话记录（IMRepository.getCallLogs）：对方、通话类型、时长（秒）和时间
 */
public class CallLogBean {
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_VIDEO = 2;

    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("callType")
    public int callType;
    @SerializedName("duration")
    public int duration;
    @SerializedName("addTime")
    public String addTime;
}
