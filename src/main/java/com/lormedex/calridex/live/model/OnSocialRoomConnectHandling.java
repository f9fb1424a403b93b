/*
 * Gson payload for a connect request being handled, with the applicant's avatar, the application
 * count, a seat and an ID.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSocialRoomConnectHandling {

    /**
     * applyUserHeadPic : applyUserHeadPic
     * applyConnectNum : 1
     * position : 8
     * mid : 10000
     */

    @SerializedName("applyUserHeadPic")
    public String applyUserHeadPic;
    @SerializedName("applyConnectNum")
    public int applyConnectNum;
    /**
     * Wire key "position" is read into the shorter field name pos.
     */
    @SerializedName("position")
    public int pos;
    @SerializedName("mid")
    public String mid;

}
