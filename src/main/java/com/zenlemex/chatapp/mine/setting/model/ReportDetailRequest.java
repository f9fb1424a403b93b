package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 举报详情：举报记录 id
 */
public class ReportDetailRequest extends ChatRoomRequest {
    @SerializedName("id")
    public String id;
}
