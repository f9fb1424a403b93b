package com.zenlemex.chatapp.event;

/**
 * 发布视频动态（EventBus）：主页上传视频与封面并发布
 */
public class VideoPublishEvent {

    private final String videoPath;
    private final String coverPath;
    private final String content;

    public VideoPublishEvent(String videoPath, String coverPath, String content) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.content = content;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getContent() {
        return content;
    }
}
