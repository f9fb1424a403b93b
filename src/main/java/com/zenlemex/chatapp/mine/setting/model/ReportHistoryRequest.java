package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 举报历史记录：被举报对象 id（可空，空时为全部），页码、每页条数
 */
public class ReportHistoryRequest extends ChatRoomRequest {
    @SerializedName("entityId")
    public String entityId;
    @SerializedName("page")
    public int page;
    @SerializedName("row")
    public int row;
}
