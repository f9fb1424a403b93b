package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import lib.net.http.core.request.ChatRoomRequest;

public class HideFamiliarRankRequest extends ChatRoomRequest {
    @SerializedName("status")
    public int status;
}
