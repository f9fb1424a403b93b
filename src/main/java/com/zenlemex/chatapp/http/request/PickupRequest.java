package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 打招呼：toUids 为逗号分隔的用户 id，from 为来源，momentId 为从动态打招呼时的动态
 */
public class PickupRequest extends ChatRoomRequest {

    @SerializedName("toUids")
    private String toUids;

    @SerializedName("from")
    private int from;

    @SerializedName("msg")
    private String msg;

    @SerializedName("momentId")
    private Long momentId;

    public void setToUids(String toUids) {
        this.toUids = toUids;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }
}
