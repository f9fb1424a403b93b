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

    /** 送礼（房间的主播收），数量 num */
    public boolean sendGift(int pid, int num) {
        return sendCommand("sendGift", "pid", pid, "num", num);
    }

    /** PK 礼物（一个） */
    public boolean sendPkGift(int pid) {
        return sendCommand("sendPkGift", "pid", pid);
    }

    /** 送背包礼物 */
    public boolean sendPackageGift(int pid, int num, String pkgItemsetId) {
        return sendCommand("sendPackageGift", "pid", pid, "num", num, "pkgItemsetId", pkgItemsetId);
    }

    /** 送特定场景（scene 110）的背包礼物 */
    public boolean sendPackageGiftWithScene(int pid, int num, String pkgItemsetId) {
        return sendCommand("sendPackageGift", "pid", pid, "num", num, "pkgItemsetId", pkgItemsetId, "scene", 110);
    }

    /** 发一条房间命令，data 为 keysAndValues（键、值交替）加 msgId */
    private boolean sendCommand(String cmd, Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject().put("msgId", uid + "_" + System.currentTimeMillis());
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                data.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            json.put("cmd", cmd);
            json.put("data", data);
        } catch (JSONException e) {
            return false;
        }
        return send(json.toString());
    }
}
