/*
 * Gson payload carrying a single elapsed played-time count for the room.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSocialRoomPlayedTime {
    /**
     * playedTime : 100
     */

    @SerializedName("playedTime")
    public long playedTime;

}
