package com.calridex.audiochat.onevone.models;

import com.google.gson.annotations.SerializedName;

/**
 * 未完成的通话（onCallResume 的 data）：主叫/被叫、通话记录 id、已通话时长
 */
public class OnCallResume {
    @SerializedName("fromUid")
    private int fromUid;
    @SerializedName("toUid")
    private int toUid;
    @SerializedName("logId")
    private int logId;
    // 已通话时长，单位：秒
    @SerializedName("duration")
    private long duration;
    // 0 视频，1 语音
    @SerializedName("type")
    private int type;
    @SerializedName("rtc")
    private int rtc;
    @SerializedName("vipLevel")
    private int vipLevel;
    @SerializedName("mbId")
    private int mbId;

    public int getFromUid() {
        return fromUid;
    }

    public int getToUid() {
        return toUid;
    }

    public int getLogId() {
        return logId;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public int getRtc() {
        return rtc;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getMbId() {
        return mbId;
    }
}
