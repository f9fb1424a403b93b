/*
 * Gson model of room-entry data: identity, VIP level, mbId, a message info object and a coin
 * total.
 */
package com.gj.rong.room.model;

import com.gj.rong.room.message.RoomMessageInfo;
import com.google.gson.annotations.SerializedName;

public class RoomEnterInfo {

    @SerializedName("identity")
    public int identity;

    @SerializedName("msgInfo")
    public RoomMessageInfo msgInfo;

    /**
     * A long, so totals beyond the int range still parse.
     */
    @SerializedName("totalMfCoin")
    public long totalMfCoin;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

}
