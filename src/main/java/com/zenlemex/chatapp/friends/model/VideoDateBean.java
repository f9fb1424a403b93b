package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/**
 * 视频约会列表中的一位用户
 */
public class VideoDateBean {

    @SerializedName("uid")
    public String uid;

    @SerializedName("video")
    public String video;// 介绍视频地址

    @SerializedName("remark")
    public String remark;// 备注名
}
