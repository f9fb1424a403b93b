package com.zenlemex.chatapp.event;

/**
 * 文本事件（EventBus）：选择视频页把选中的视频路径传回发布页，空表示删除了视频
 */
public class TextEvent {

    private final String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
