package com.lormedex.calridex.event;

/**
 * 通话记录消息事件（EventBus）：通话结束/取消/出错后发出，聊天页据此插入一条通话记录消息
 */
public class CallMessageEvent {

    public final String fromUid;
    public final String toUid;
    public final String text;
    public final boolean videoCall;
    // text 是服务端下发的原文（不是本地拼出的通话时长）
    public final boolean serverText;
    public final int vipLevel;
    public final int mbId;
    // 来源标记，如 "CANCEL_CALL_OR_ON_CANCEL_CALL"
    public final String source;
    public final int intimacy;
    public final int intimacyLevel;
    public final int nextIntimacy;

    public CallMessageEvent(String fromUid, String toUid, String text, boolean videoCall) {
        this(fromUid, toUid, text, videoCall, false, 0, 0, "");
    }

    public CallMessageEvent(String fromUid, String toUid, String text, boolean videoCall, boolean serverText,
                            int vipLevel, int mbId, String source) {
        this(fromUid, toUid, text, videoCall, serverText, vipLevel, mbId, source, 0, 0, 0);
    }

    public CallMessageEvent(String fromUid, String toUid, String text, boolean videoCall, boolean serverText,
                            int vipLevel, int mbId, String source, int intimacy, int intimacyLevel, int nextIntimacy) {
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.text = text;
        this.videoCall = videoCall;
        this.serverText = serverText;
        this.vipLevel = vipLevel;
        this.mbId = mbId;
        this.source = source;
        this.intimacy = intimacy;
        this.intimacyLevel = intimacyLevel;
        this.nextIntimacy = nextIntimacy;
    }
}
