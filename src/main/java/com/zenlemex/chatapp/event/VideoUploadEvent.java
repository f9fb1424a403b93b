package com.zenlemex.chatapp.event;

/**
 * 视频上传到云端成功（EventBus）：VideoPublisher 发出，带云端视频 id、上传签名的 code、视频与封面地址
 */
public class VideoUploadEvent {

    private final String videoId;
    private final String code;
    private final String videoUrl;
    private final String coverUrl;

    public VideoUploadEvent(String videoId, String code, String videoUrl, String coverUrl) {
        this.videoId = videoId;
        this.code = code;
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCode() {
        return code;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
