package com.lormedex.calridex.event;

/**
 * 首页列表的视频预览暂停或继续（EventBus）
 */
public class VideoPauseEvent {
    private final boolean pause;

    public VideoPauseEvent(boolean pause) {
        this.pause = pause;
    }

    public boolean shouldPause() {
        return pause;
    }
}
