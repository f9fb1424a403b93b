/*
 * Chat-room request extended with one integer that Gson reads and writes under the key "new".
 */
package com.lormedex.calridex.common.attention;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class NewFlagBean extends ChatRoomRequest {
    @SerializedName("new")
    public int newFlag;
}
