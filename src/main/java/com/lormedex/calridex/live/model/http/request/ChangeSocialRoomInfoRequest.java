/*
 * RoomInfoRequest plus a roomNotice string, sent under the JSON key roomNotice.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class ChangeSocialRoomInfoRequest extends RoomInfoRequest {
    @SerializedName("roomNotice")
    public String roomNotice;
}
