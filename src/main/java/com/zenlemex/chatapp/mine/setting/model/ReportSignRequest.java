/*
 * Request with a single int type field sent under the key type.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ReportSignRequest extends ChatRoomRequest {
    @SerializedName("type")
    public int type;
}
