/*
 * Holder of one int count, num, which stays 0 when the JSON omits it.
 */
package com.lormedex.calridex.live.model;

public class OnRefreshOnlineNumBean {
    /**
     * 人数
     */
    public int num;
}
