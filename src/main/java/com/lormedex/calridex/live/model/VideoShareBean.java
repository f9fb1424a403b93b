/*
 * Gson payload with the URL, icon, title and content used to share a live video.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class VideoShareBean {

    /**
     * url : xxx
     * icon : xxx
     * title : 你的朋友【】正在直播喔~
     * content :
     */

    @SerializedName("url")
    public String url;
    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;

}
