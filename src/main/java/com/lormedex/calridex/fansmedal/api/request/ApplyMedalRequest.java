/*
 * Gson parameters for applying for a medal, adding the mid and medal keys on top of the
 * ChatRoomRequest fields.
 */
package com.lormedex.calridex.fansmedal.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * description :申请勋章参数
 */
public class ApplyMedalRequest extends ChatRoomRequest {

    @SerializedName("mid")
    public String mid;

    @SerializedName("medal")
    public String medal;
}
