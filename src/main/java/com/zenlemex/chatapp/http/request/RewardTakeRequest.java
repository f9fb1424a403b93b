/*
 * Adds taskId to ChatRoomRequest as a String, unlike the int in RewardShowRequest.
 */
package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RewardTakeRequest extends ChatRoomRequest {
    @SerializedName("taskId")
    public String taskId;
}
