package com.gj.basemodule.websocket.service;

import android.content.Context;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.push.PushMessageHandler;
import com.gj.basemodule.push.engine.BaseWebSocketEngine;

import image.loader.log.DebugLog;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 推送长连接：当前用户连到 AppConfig.ws 中的地址，收到的消息交给 PushMessageHandler 按 cmd 分发
 */
public class SocketManager extends BaseWebSocketEngine {
    private static final String TAG = "SocketManager";
    private static SocketManager instance;
    private static final PushMessageHandler messageHandler = new PushMessageHandler();
    private boolean callShowing;

    private SocketManager() {
        super(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if ("-100".equals(messageHandler.handleRawMessage(text))) {
                    DebugLog.warn(TAG, "push connection refused: logged out");
                }
            }
        });
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * 以当前用户连接推送服务
     */
    public void startService(Context context) {
        String address = AppConfig.getInstance().getLastWs();
        int colon = address.lastIndexOf(':');
        ip = colon > 0 ? address.substring(0, colon) : address;
        port = colon > 0 ? address.substring(colon + 1) : "80";
        uid = UserInfoConfig.getInstance().id;
        connect(buildPushUrl(ip, port, ""));
    }

    public boolean sendMessage(String text) {
        return sendMessage(text, true);
    }

    /**
     * 通话界面是否在显示
     */
    public void setCallShowing(boolean showing) {
        callShowing = showing;
    }

    public boolean isCallShowing() {
        return callShowing;
    }

    /**
     * 断开并忘掉当前用户（退出登录、被封禁）
     */
    public void reset() {
        disconnect();
        uid = null;
        lastMessageId = null;
    }
}
