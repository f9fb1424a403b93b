/*
 * Request adding one string, serialized under the key pids, to the inherited request fields.
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class PidsRequest extends ChatRoomRequest {

    @SerializedName("pids")
    public String pids;
}
