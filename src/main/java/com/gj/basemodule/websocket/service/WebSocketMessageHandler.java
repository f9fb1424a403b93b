package com.gj.basemodule.websocket.service;

import com.gj.basemodule.event.EventNames;
import com.gj.basemodule.model.Result;

/**
 * 推送长连接消息的分发：消息按 cmd 投递给 MessageCenter 的订阅者（订阅者自己看 errno，如通话的 101 余额不足），
 * 失败的消息另外投递为 ON_ERROR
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
        if (result.errno != null && !"0".equals(result.errno)) {
            postError(result, text);
        }
        postResultEvent(result, text);
    }
}
