package com.sdk.xmwebviewsdk.resource;

/**
 * 弹出窗口中的一项：标题与说明
 */
public class PopupItem {
    private String title;
    private String desc;

    public PopupItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
