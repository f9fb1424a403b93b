/*
 * Registration request body that adds mobile and password, serialized by Gson under those keys, to
 * ChatRoomRequest.
 */
package com.zenlemex.login.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RegisterChatRequest extends ChatRoomRequest {

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("password")
    public String password;
}
