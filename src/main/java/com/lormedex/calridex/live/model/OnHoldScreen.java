/*
 * Gson model of a hold-screen event: end time, two head pictures, a message, mid and rid. mid is a
 * long, rid stays a string, and endTime is an int.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnHoldScreen {
    @SerializedName("endTime")
    public int endTime;
    @SerializedName("modHeadPic")
    public String modHeadPic;
    @SerializedName("userHeadPic")
    public String userHeadPic;
    @SerializedName("msg")
    public String msg;
    @SerializedName("mid")
    public long mid;
    @SerializedName("rid")
    public String rid;
}
