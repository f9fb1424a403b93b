package com.zenlemex.chatapp.event;

/**
 * 动态上传开始（EventBus）：UploadManager 发出，主页展示上传进度；mediaType 为 UploadManager 的媒体类型
 */
public class UploadStateEvent {

    private final int mediaType;

    public UploadStateEvent(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }
}
