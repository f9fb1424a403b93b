package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import framework.net.core.http.request.ChatRoomRequest;

public class RewardTakeRequest extends ChatRoomRequest {
    @SerializedName("taskId")
    public String taskId;
}
