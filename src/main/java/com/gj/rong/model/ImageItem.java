package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/**
 * 私聊页的活动入口（IMRepository.getActivities）：图片地址和有效秒数
 */
public class ImageItem {
    @SerializedName("url")
    public String url;
    @SerializedName("expireSeconds")
    public long expireSeconds;
}
