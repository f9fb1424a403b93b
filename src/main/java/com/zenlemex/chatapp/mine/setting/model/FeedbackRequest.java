/*
 * Request carrying a feedback message with a contact way plus system and device strings, each sent
 * under the key in its SerializedName.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FeedbackRequest extends ChatRoomRequest {
    @SerializedName("contactWay")
    public String contactWay;
    @SerializedName("content")
    public String content;
    @SerializedName("system")
    public String system;
    @SerializedName("device")
    public String device;
}
