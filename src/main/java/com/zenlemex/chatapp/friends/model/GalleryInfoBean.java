package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 视频约会用户的相册：图片与介绍视频
 */
public class GalleryInfoBean {

    @SerializedName("gallery")
    public List<AlbumBean> gallery;

    @SerializedName("video")
    public String video;
}
