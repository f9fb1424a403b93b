/*
 * Holder for a room's playing flag, its mid and its socialType, bound to JSON keys of the same
 * names.
 */
package com.lormedex.calridex.model;

import com.google.gson.annotations.SerializedName;

public class RoomIsPlayingBean {

    @SerializedName("isPlaying")
    public boolean isPlaying;

    @SerializedName("mid")
    public String mid;

    @SerializedName("socialType")
    public int socialType;

}
