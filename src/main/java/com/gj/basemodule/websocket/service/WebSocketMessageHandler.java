package com.gj.basemodule.websocket.service;

import com.gj.basemodule.event.EventNames;
import com.gj.basemodule.model.Result;

/**
 * 推送长连接消息的分发：成功的消息按 cmd 投递给 MessageCenter 的订阅者，失败的投递为 ON_ERROR
 */
public abstract class WebSocketMessageHandler extends EventNames {

    public abstract void dispatchMessage(String text);

    @Override
    public void onMessage(String data) {
        dispatchMessage(data);
    }

    public void handleResult(Result result, String text) {
        if (result == null || result.cmd == null) {
            return;
        }
        if (result.errno == null || "0".equals(result.errno)) {
            postResultEvent(result, text);
        } else {
            postError(result, text);
        }
    }
}
