package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/**
 * 自己的视频约会状态（datingInfo）：是否开启
 */
public class VideoDateStatusBean {

    @SerializedName("status")
    public int status;
}
