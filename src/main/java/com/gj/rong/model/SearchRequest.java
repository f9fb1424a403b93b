/*
 * Chat-room request that adds a single keyword string for a search.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class SearchRequest extends ChatRoomRequest {
    @SerializedName("keyword")
    public String keyword;
}
