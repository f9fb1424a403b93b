/*
 * RoomInfoRequest plus an int infoType, serialized as infoType.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class SocialRoomInfoRequest extends RoomInfoRequest {
    @SerializedName("infoType")
    public int infoType;
}
