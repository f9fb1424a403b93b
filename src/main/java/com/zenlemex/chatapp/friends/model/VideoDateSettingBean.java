package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/**
 * 自己的视频约会设置（getDatingConfig）：介绍视频与封面、审核状态、真人认证图、视频价格
 */
public class VideoDateSettingBean {
    /** 介绍视频地址，未上传时为空 */
    @SerializedName("video_url")
    public String video_url;
    /** 介绍视频封面 */
    @SerializedName("img_url")
    public String img_url;
    /** 审核状态：-1 未通过，0 待审核，1 通过 */
    @SerializedName("status")
    public int status;
    /** 真人认证图，未认证时为空 */
    @SerializedName("rpImg")
    public String rpImg;
    /** 视频价格（钻石/分钟） */
    @SerializedName("video_fee")
    public int video_fee;
}
