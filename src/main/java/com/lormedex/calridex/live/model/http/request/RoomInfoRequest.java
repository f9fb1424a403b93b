/*
 * Base ChatRoomRequest holding rid and via strings. Several requests here extend it with one
 * further field.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RoomInfoRequest extends ChatRoomRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("via")
    public String via;
}
