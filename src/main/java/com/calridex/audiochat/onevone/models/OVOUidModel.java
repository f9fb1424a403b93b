package com.calridex.audiochat.onevone.models;

/**
 * 1v1 信令消息的公共部分：对方 uid 与附加信息
 */
public class OVOUidModel {
    public int uid;
    /**
     * 附加信息，如挂断原因 "phone"（来电）、"timeout"（超时）
     */
    public String extra;
}
