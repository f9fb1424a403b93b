/*
 * Feedback request with four strings: content, contactWay, device and system. Each is serialized
 * under its own Java name beside the inherited fields.
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FeedbackRequest2 extends ChatRoomRequest {

    @SerializedName("content")
    public String content;
    @SerializedName("contactWay")
    public String contactWay;
    @SerializedName("device")
    public String device;
    @SerializedName("system")
    public String system;
}
