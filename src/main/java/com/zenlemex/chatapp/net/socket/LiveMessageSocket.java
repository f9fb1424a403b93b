package com.zenlemex.chatapp.net.socket;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.push.engine.BaseWebSocketEngine;
import com.zenlemex.chatapp.live.message2.LiveMessageRouter;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 直播间消息长连接：以当前用户连到房间信息给的消息地址（msgIps / msgIp，msgPort），收到的房间消息交给
 * LiveMessageRouter 按 cmd 分发；发言经它发到房间。断开即离开房间。
 */
public class LiveMessageSocket extends BaseWebSocketEngine {
    private final String rid;

    public LiveMessageSocket(String rid) {
        super(new WebSocketListener() {
            private final LiveMessageRouter router = new LiveMessageRouter();

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                router.onMessage(text);
            }
        });
        this.rid = rid;
    }

    /**
     * 进入房间的消息服务
     */
    public void connect(LiveRoomInfoBean roomInfo) {
        ip = roomInfo.resolveMsgDomain();
        port = String.valueOf(roomInfo.msgPort);
        uid = UserInfoConfig.getInstance().id;
        connect(buildPushUrl(ip, port, ""));
    }

    @Override
    public String buildPushUrl(String ip, String port, String isResume) {
        return super.buildPushUrl(ip, port, isResume) + "&rid=" + rid;
    }

    /**
     * 公屏发言；msgId 为 uid_发送时间（收到自己的消息时据此统计延时）
     */
    public boolean sendMsg(String msg) {
        return sendCommand("sendMsg", "msg", msg);
    }

    /** 踢出房间（主播、房管） */
    public boolean ti(String uid) {
        return sendCommand("ti", "tiUid", uid);
    }

    /** 禁言（主播、房管） */
    public boolean ban(String uid) {
        return sendCommand("ban", "banUid", uid);
    }

    /** 解除禁言 */
    public boolean unBan(String uid) {
        return sendCommand("unBan", "unBanUid", uid);
    }

    private boolean sendCommand(String cmd, String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("data", new JSONObject().put(key, value).put("msgId", uid + "_" + System.currentTimeMillis()));
        } catch (JSONException e) {
            return false;
        }
        return send(json.toString());
    }
}
