/*
 * Gson model that maps the JSON key rid to roomId.
 */
package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

public class RoomIdBean {
    @SerializedName("rid")
    public String roomId;
}
