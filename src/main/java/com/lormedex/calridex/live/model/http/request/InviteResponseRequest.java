/*
 * RoomInfoRequest carrying an inviterUid string and an int op, alongside the inherited rid and
 * via.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class InviteResponseRequest extends RoomInfoRequest {
    @SerializedName("inviterUid")
    public String inviterUid;
    @SerializedName("op")
    public int op;

    /**
     * The string lists op, inviterUid and the inherited rid, but leaves out via.
     */
    @Override
    public String toString() {
        return "InviteResponseRequest{op=" + op + ", inviterUid='" + inviterUid + "', rid='" + rid + "'}";
    }
}
