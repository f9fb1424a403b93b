/*
 * ChatRoomRequest holding shared PK fields: four strings and two ints. PKInviteRequest extends it
 * with pkType.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class PKRequest extends ChatRoomRequest {
    @SerializedName("id")
    public String id;
    @SerializedName("mid")
    public String mid;
    @SerializedName("pkId")
    public String pkId;
    @SerializedName("rid")
    public String rid;
    /**
     * time and type are primitive ints, so they default to 0 when not set.
     */
    @SerializedName("time")
    public int time;
    @SerializedName("type")
    public int type;
}
