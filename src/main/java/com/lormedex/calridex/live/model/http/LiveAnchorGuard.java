/*
 * Gson-mapped model whose nine public fields are all strings, each bound to the JSON key of the
 * same name.
 */
package com.lormedex.calridex.live.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * 主播守护神信息
 */

public class LiveAnchorGuard {
    /**
     * Values such as cost, startTime and endTime stay as raw strings, so any parsing happens in
     * the code that reads them.
     */
    @SerializedName("cost")
    public String cost;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("mid")
    public String mid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("timeType")
    public String timeType;
    @SerializedName("type")
    public String type;
    @SerializedName("uid")
    public String uid;
}
