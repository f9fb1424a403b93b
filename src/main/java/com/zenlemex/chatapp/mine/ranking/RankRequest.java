/*
 * Ranking query body that adds type and page keys to the fields inherited from ChatRoomRequest.
 */
package com.zenlemex.chatapp.mine.ranking;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RankRequest extends ChatRoomRequest {
    @SerializedName("type")
    public int type;
    @SerializedName("page")
    public int page;
}
