/*
 * Gson model carrying a single room id string read from the rid key.
 */
package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

public class RoomIdResponse {
    @SerializedName("rid")
    public String rid;
}
