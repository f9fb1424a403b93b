/*
 * Carries the notification switch state: type is 1 for on and 2 for off, as set by
 * switchFansMedal.
 */
package com.lormedex.calridex.fansmedal.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * desc : 开关勋章通知
 */
public class LiveFansGiftRequest extends ChatRoomRequest {

    @SerializedName("type")
    public int type;

}
