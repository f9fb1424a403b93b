package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import core.common.base.network.request.ChatRoomRequest;

public class PageRequest extends ChatRoomRequest {
    /**
     * 分页请求的页面
     */
    @SerializedName("page")
    public int page;
}
