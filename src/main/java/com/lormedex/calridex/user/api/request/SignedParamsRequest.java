/*
 * Request adding two strings, params and key, each serialized under its Java name beside the
 * inherited fields.
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class SignedParamsRequest extends ChatRoomRequest {
    @SerializedName("params")
    public String params;
    @SerializedName("key")
    public String key;
}
