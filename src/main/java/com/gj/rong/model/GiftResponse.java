package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/**
 * 私聊送礼（含背包礼物）的结果
 */
public class GiftResponse {
    @SerializedName("needConfirm")
    public boolean needConfirm;
    @SerializedName("gift")
    public GiftInfo gift;
    @SerializedName("intimacy")
    public int intimacy;
    @SerializedName("intimacyLevel")
    public int intimacyLevel;
    @SerializedName("levelName")
    public String levelName;
    @SerializedName("nextIntimacy")
    public int nextIntimacy;
    @SerializedName("totalMfCoin")
    public String totalMfCoin;
    /**
     * 背包礼物剩余数量
     */
    @SerializedName("remainNum")
    public int remainNum;
}
