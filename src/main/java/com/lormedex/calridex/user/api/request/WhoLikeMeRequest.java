/*
 * Paged request with an int page and a string uid. UserApi.getWhoLikeMe sets only page, so uid
 * stays null in that call.
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class WhoLikeMeRequest extends ChatRoomRequest {
    @SerializedName("page")
    public int page;
    @SerializedName("uid")
    public String uid;
}
