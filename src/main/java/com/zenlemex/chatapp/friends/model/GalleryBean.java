package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/**
 * 视频约会相册里的一项：照片或视频，是否选中
 */
public class GalleryBean {

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("isVideo")
    private boolean isVideo;

    private boolean isSelected;

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
