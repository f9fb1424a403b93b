/*
 * Gson parameters for the owned-medal list, where pageSize is sent under the key limit;
 * getLiveFansGift also reuses this class with only its URL set.
 */
package com.lormedex.calridex.fansmedal.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * desc : 我拥有的勋章列表
 */
public class FansMedalListRequest extends ChatRoomRequest {

    @SerializedName("limit")
    public int pageSize;

    @SerializedName("page")
    public int page;

    @SerializedName("mid")
    public String mid;

}
