/*
 * Paged ranking request. rid and rankType are strings, while type, page and limit are ints that
 * stay 0 when unset; all are serialized under their Java names.
 */
package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RankListRequest extends ChatRoomRequest {

    @SerializedName("rid")
    public String rid;
    @SerializedName("type")
    public int type;
    @SerializedName("rankType")
    public String rankType;
    @SerializedName("page")
    public int page;
    @SerializedName("limit")
    public int limit;
}
