package com.lormedex.calridex.event;

/**
 * 半屏网页弹窗事件（EventBus）：带网页地址和弹窗高度，首页收到后在当前页面弹出半屏网页
 */
public class HalfWebDialogEvent {

    private final String url;
    private final int height;

    public HalfWebDialogEvent(String url, int height) {
        this.url = url;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }
}
