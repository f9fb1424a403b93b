package com.zenlemex.chatapp.event;

/**
 * 在应用内打开一个链接（EventBus）：主页交给 AppRouter 处理（审核模式不打开）
 */
public class OpenUrlEvent {

    private final String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
