/*
 * RoomInfoRequest plus an int position, serialized as position.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class UnLockPositionRequest extends RoomInfoRequest {
    @SerializedName("position")
    public int position;
}
