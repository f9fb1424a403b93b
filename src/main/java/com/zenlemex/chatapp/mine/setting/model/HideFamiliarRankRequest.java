/*
 * Request with a single int status field sent under the key status.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class HideFamiliarRankRequest extends ChatRoomRequest {
    @SerializedName("status")
    public int status;
}
