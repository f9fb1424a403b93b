/*
 * Request adding one string serialized as uid; UserApi.getUserExtraInfo fills it with the
 * requested user id.
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class UserIdRequest extends ChatRoomRequest {

    @SerializedName("uid")
    public String uid;
}
