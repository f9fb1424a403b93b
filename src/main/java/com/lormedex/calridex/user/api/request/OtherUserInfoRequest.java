/*
 * Request naming a target user and a field name; UserApi.getOtherUserInfo fills it with field set
 * to "systemId".
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class OtherUserInfoRequest extends ChatRoomRequest {

    @SerializedName("targetUid")
    public String targetUid;
    @SerializedName("field")
    public String field;
}
