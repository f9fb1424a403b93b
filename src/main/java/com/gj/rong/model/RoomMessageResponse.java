/*
 * Gson model of a room message reply that holds the RoomMessageInfo, a totalMfCoin string and a
 * RoomAnimation.
 */
package com.gj.rong.model;

import com.gj.rong.room.message.RoomAnimation;
import com.gj.rong.room.message.RoomMessageInfo;
import com.google.gson.annotations.SerializedName;

public class RoomMessageResponse {
    @SerializedName("msgInfo")
    public RoomMessageInfo msgInfo;
    @SerializedName("totalMfCoin")
    public String totalMfCoin;
    @SerializedName("animation")
    public RoomAnimation animation;
}
