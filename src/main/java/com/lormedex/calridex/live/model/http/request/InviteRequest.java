/*
 * RoomInfoRequest plus a toUid string, serialized as toUid.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class InviteRequest extends RoomInfoRequest {
    @SerializedName("toUid")
    public String toUid;
}
