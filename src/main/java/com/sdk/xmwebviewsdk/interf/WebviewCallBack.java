package com.sdk.xmwebviewsdk.interf;

/**
 * XMWebView 的回调：页面经 JS 发来的消息、webrtc 事件、页面标题、加载出错；使用方按需覆写
 */
public abstract class WebviewCallBack {

    /** JS 调用 AndroidXM.message(params) */
    public void message(String params) {
    }

    /** JS 调用 AndroidXM.webrtcEvent(json) */
    public void onWebrtcEvent(String json) {
    }

    /** WEB 抛出的标题 */
    public void setTitle(String title) {
    }

    /**
     * 页面加载出错
     *
     * @return true：已处理，不再显示网络异常页
     */
    public boolean onReceivedError(String url, int errorCode) {
        return false;
    }
}
