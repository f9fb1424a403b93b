/*
 * Holder of a single int, cost, read from the key of the same name; it is 0 when absent.
 */
package com.lormedex.calridex.live.model;

public class OnMessageCardActiveBean {

    /**
     * 本次消息发送成功后消息卡减了几个
     */
    public int cost;
}
