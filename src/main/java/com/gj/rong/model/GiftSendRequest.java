/*
 * Chat-room request body for sending a gift, naming the target user, the room, the gift id and a
 * package item set id. giftNum is sent as a string, not a number.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class GiftSendRequest extends ChatRoomRequest {
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("pkgItemsetId")
    public String pkgItemsetId;
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("giftId")
    public String giftId;
    @SerializedName("giftNum")
    public String giftNum;
}
