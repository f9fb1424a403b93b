package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import framework.net.core.http.request.ChatRoomRequest;

public class GetGalleryRequest extends ChatRoomRequest {
    @SerializedName("uid")
    public String uid;
}
