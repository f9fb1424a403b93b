/*
 * RoomInfoRequest plus an int position, serialized as position.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class LockPositionRequest extends RoomInfoRequest {
    @SerializedName("position")
    public int position;
}
