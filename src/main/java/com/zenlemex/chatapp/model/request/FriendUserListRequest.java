/*
 * Adds the query fields for a paged user list to a ChatRoomRequest, including an age range bounded
 * by minAge and maxAge. Every int field left unset serializes as 0, while datingVideo is a String.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FriendUserListRequest extends ChatRoomRequest {

    @SerializedName("cid")
    public int cid;

    @SerializedName("type")
    public int type;

    @SerializedName("page")
    public int page;

    @SerializedName("pid")
    public int pid;

    @SerializedName("maxAge")
    public int maxAge;

    @SerializedName("minAge")
    public int minAge;

    @SerializedName("tab")
    public int tab;

    @SerializedName("datingVideo")
    public String datingVideo;
}
