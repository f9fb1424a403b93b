/*
 * RoomInfoRequest plus an int socialDuration, serialized under the key of the same name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class RoomAudioStartRequest extends RoomInfoRequest {
    @SerializedName("socialDuration")
    public int socialDuration;
}
