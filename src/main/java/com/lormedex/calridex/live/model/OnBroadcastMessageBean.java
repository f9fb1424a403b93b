/*
 * Gson model of a broadcast reply with a message text and a card count.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnBroadcastMessageBean {
    /**
     * A result code string; compare it with equals.
     */
    public static final String NO_ENOUGH_BALANCE = "50203";//主播余额不足

    @SerializedName("cardNum")
    public int cardNum;   //消息卡数量  直接赋值到界面上
    public String msg;

}
