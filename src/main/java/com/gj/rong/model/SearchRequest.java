package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.http.request.ChatRoomRequest;

public class SearchRequest extends ChatRoomRequest {
    @SerializedName("keyword")
    public String keyword;
}
