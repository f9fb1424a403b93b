/*
 * ChatRoomRequest whose mids field is one string, not a list, sent alongside a via string.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ReportViewRequest extends ChatRoomRequest {
    @SerializedName("mids")
    public String mids;
    @SerializedName("via")
    public String via;
}
