package com.lormedex.calridex.event;

/**
 * 打开充值网页事件（EventBus）：带充值页地址和充值类型，收到后打开（半屏）充值页面
 */
public class RechargeWebEvent {

    private final String url;
    private final int type;

    public RechargeWebEvent(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
