/*
 * Gson payload for the room closing when its host goes offline, with a notice and room ID.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSocialRoomOfflineClose {

    /**
     * msg : "主播下线，直播间已经关闭"
     * rid : 10000
     */

    @SerializedName("msg")
    public String msg;
    @SerializedName("rid")
    public String rid;

}
