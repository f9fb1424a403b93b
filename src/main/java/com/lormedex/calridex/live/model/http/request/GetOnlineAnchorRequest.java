/*
 * Paged request that adds a search term. The Java field key is serialized under the JSON name
 * search.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import com.calridex.audiochat.onevone.model.PageRequest;

/**
 * 获取在线主播 / 主持
 */

public class GetOnlineAnchorRequest extends PageRequest {
    @SerializedName("search")
    public String key;
}
