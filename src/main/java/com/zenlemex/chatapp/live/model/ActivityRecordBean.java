/*
 * Holds one activity record parsed by Gson, with each JSON key bound to the field of the same
 * name.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class ActivityRecordBean {

    @SerializedName("uid")
    public String uid;
    @SerializedName("type")
    public String type;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("timeType")
    public String timeType;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("mid")
    public String mid;
    @SerializedName("headPic")
    public String headPic;
    /**
     * Every field, including the start and end times and the cost, is a String, so any date
     * handling or arithmetic needs parsing by the caller.
     */
    @SerializedName("cost")
    public String cost;
}
