/*
 * Parses incoming push text into a Result with Gson and hands both the parsed object and the raw
 * text to the inherited handleResult.
 */
package com.gj.basemodule.push;

import com.gj.basemodule.model.Result;
import com.gj.basemodule.websocket.service.WebSocketMessageHandler;

import image.loader.log.DebugLog;

import tv.zenlemex.core.util.GsonUtils;

public class PushMessageHandler extends WebSocketMessageHandler {
    private static final String TAG = "com.gj.basemodule.h.a";

    public PushMessageHandler() {
    }

    @Override
    public void dispatchMessage(String text) {
        DebugLog.error(TAG, "mGPushWSHandler -- dispatchMessage ---- msg : " + text);
        Result result = GsonUtils.getInstance().fromJson(text, Result.class);
        //分发给相应的处理
        handleResult(result, text);
    }

    /**
     * Returns "-100" without dispatching when that is the message's errno. Otherwise it dispatches
     * the message, which is parsed a second time, and returns "".
     */
    public String handleRawMessage(String message) {
        Result result = GsonUtils.getInstance().fromJson(message, Result.class);
        if ("-100".equals(result.errno)) {
            return result.errno;
        }
        dispatchMessage(message);
        return "";
    }
}
