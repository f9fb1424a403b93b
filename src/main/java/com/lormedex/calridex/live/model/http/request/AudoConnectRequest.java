/*
 * Adds an int position to the rid and via fields inherited from RoomInfoRequest.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class AudoConnectRequest extends RoomInfoRequest {
    @SerializedName("position")
    public int position;
}
