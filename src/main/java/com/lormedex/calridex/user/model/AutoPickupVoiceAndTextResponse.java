/*
 * Gson model for an add result: a numeric status code plus the history entries.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文字或语音历史记录
 */
public class AutoPickupVoiceAndTextResponse {

    /**
     * 新增语音条数:  -2 文字 -1 语音超过了阈值 0 成功
     */
    @SerializedName(value = "addStatus")
    public int addStatus;

    /**
     * This stays null if the JSON has no "list" key.
     */
    @SerializedName(value = "list")
    public List<AutoPickupVoiceAndTextData> list;
}
