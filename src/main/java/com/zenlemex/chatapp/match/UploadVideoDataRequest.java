package com.zenlemex.chatapp.match;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 保存视频约会介绍视频（/mf/dating/saveVideo）的请求参数
 */
public class UploadVideoDataRequest extends ChatRoomRequest {

    @SerializedName("code")
    public String code;
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("videoUrl")
    public String videoUrl;// 视频播放地址
    @SerializedName("imgUrl")
    public String imgUrl;// 截图地址

    public UploadVideoDataRequest(String code, String fileId, String videoUrl, String imgUrl) {
        this.code = code;
        this.fileId = fileId;
        this.videoUrl = videoUrl;
        this.imgUrl = imgUrl;
    }
}
