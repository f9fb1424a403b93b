package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import lib.net.http.core.request.ChatRoomRequest;

public class ReportSignRequest extends ChatRoomRequest {
    @SerializedName("type")
    public int type;
}
