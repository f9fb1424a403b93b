/*
 * RoomInfoRequest plus two ints, shareType and socialType, each under the key of its own name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class SocialRoomConfigRequest extends RoomInfoRequest {
    @SerializedName("shareType")
    public int shareType;
    @SerializedName("socialType")
    public int socialType;
}
