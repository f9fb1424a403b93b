package com.lormedex.calridex.live.model;

public class OnSystemMessageBean {
    public String msg;
    /**
     * Primitive int, so a missing key reads as 0, which none of the listed codes use.
     */
    public int type;// 	-1表示系统消息 1表示 普通广播 2表示大型礼物广播 3表示大喇叭  4公会播报 14表示调查报告
}
