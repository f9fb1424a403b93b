/*
 * Holds a uid string and an int show value, sent under the keys uid and show.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Dec:充值记录显示设置
 */

public class ShowRechargeRecordRequest extends ChatRoomRequest {

    @SerializedName("uid")
    public String uid;
    @SerializedName("show")
    public int show;
}
