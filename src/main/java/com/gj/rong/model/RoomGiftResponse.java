/*
 * Gson model of a room gift reply. It bundles the GiftMsgInfo message, the RoomGiftInfo gift, a
 * totalMfCoin string, identity, vipLevel, mbId and intimacy numbers, and a rechargeUrl.
 */
package com.gj.rong.model;

import com.gj.rong.room.message.RoomGiftInfo;
import com.google.gson.annotations.SerializedName;

public class RoomGiftResponse {

    @SerializedName("msgInfo")
    public GiftMsgInfo msgInfo;
    @SerializedName("gift")
    public RoomGiftInfo gift;
    @SerializedName("totalMfCoin")
    public String totalMfCoin;
    @SerializedName("identity")
    public int identity;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;
    @SerializedName("rechargeUrl")
    public String rechargeUrl;
    @SerializedName("intimacy")
    public int intimacy;

    /**
     * Nested objects print through their own toString, so one log line holds the whole gift
     * message. The label reads RoomGiftResponseBean.
     */
    @Override
    public String toString() {
        return "RoomGiftResponseBean{" +
                "msgInfo=" + msgInfo +
                ", gift=" + gift +
                ", totalMfCoin='" + totalMfCoin + '\'' +
                ", identity=" + identity +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", rechargeUrl='" + rechargeUrl + '\'' +
                ", intimacy=" + intimacy +
                '}';
    }
}
