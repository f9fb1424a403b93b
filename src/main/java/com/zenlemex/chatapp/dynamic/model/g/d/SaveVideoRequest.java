/*
 * Request body for publishing a video post with its code, file id, video and screenshot URLs, text
 * and location, all written by Gson under the keys given in @SerializedName.
 */
package com.zenlemex.chatapp.dynamic.model.g.d;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 保存视频动态的请求参数
 */
public class SaveVideoRequest extends ChatRoomRequest {

    @SerializedName("code")
    public String code;
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("videoUrl")
    public String videoUrl;// 视频播放地址
    @SerializedName("imgUrl")
    public String imgUrl;// 截图地址
    @SerializedName("content")
    public String content;
    @SerializedName("location")
    public String location;// 位置信息

    /**
     * This is the only constructor, so every field is supplied when the object is created; no
     * value is checked, and any of them may be null.
     */
    public SaveVideoRequest(String code, String fileId, String videoUrl, String imgUrl, String content, String location) {
        this.code = code;
        this.fileId = fileId;
        this.videoUrl = videoUrl;
        this.imgUrl = imgUrl;
        this.content = content;
        this.location = location;
    }

    @Override
    public String toString() {
        // Lists each field in single quotes; a null field prints as the text null.
        return "ReleaseVideoDynamicRequest{" +
                "code='" + code + '\'' +
                ", fileId='" + fileId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", content='" + content + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
