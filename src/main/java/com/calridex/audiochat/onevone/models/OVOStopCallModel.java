package com.calridex.audiochat.onevone.models;

/**
 * 挂断通知（stopCall / onStopCall）
 */
public class OVOStopCallModel extends OVOUidModel {
    public int logId;
    /**
     * 0 对方挂断，1、2 服务端挂断（见 ChatCallManger）
     */
    public int type;
    /**
     * 通话时长（秒），0 表示未接通
     */
    public int duration;
    public int useReward;
    /**
     * 0 通话时长记录，1 文案消息 {@link #msg}
     */
    public int msgType;
    public String msg;
    public String fromUid;
    public int intimacy;
    public int intimacyLevel;
    public int nextIntimacy;
}
