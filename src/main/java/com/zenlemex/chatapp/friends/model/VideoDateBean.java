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

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("video_fee")
    public int video_fee;// 视频价格（钻石/分钟）
}
