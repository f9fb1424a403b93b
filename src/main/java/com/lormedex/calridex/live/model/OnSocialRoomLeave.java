/*
 * Gson payload for a user leaving the connect queue, with their avatar, ID and the updated
 * application count.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSocialRoomLeave {
    /**
     * applyUserHeadPic : applyUserHeadPic
     * applyConnectNum : 1
     * mid : 10000
     */

    @SerializedName("applyUserHeadPic")
    public String applyUserHeadPic;
    @SerializedName("applyConnectNum")
    public int applyConnectNum;
    @SerializedName("mid")
    public String mid;

}
