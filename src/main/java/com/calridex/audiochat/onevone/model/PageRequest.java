/*
 * Paging request body. page is a primitive, so it is always serialized and defaults to 0; the
 * boxed pager fields start as null.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class PageRequest extends ChatRoomRequest {
    /**
     * 分页请求的页面
     */
    @SerializedName("page")
    public int page;
    /**
     * 按 pager/pagerSize 分页的接口用，未设置时不提交
     */
    @SerializedName("pager")
    public Integer pager;
    @SerializedName("pagerSize")
    public Integer pagerSize;
}
