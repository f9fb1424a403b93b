package com.gj.basemodule.danmu;

/**
 * 聊天池事件回调
 */
public interface DanmuListener {
    void onMessage(String message);

    void onMessageDetailed(String userId, String nickName, String level, String message);

    void onWarning(String message);

    void onClear();

    void onError(String type);
}
