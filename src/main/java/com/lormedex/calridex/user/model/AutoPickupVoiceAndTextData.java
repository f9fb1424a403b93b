package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 自动接待文字或语音历史记录
 */
public class AutoPickupVoiceAndTextData{

    /**
     * 编号
     */
    @SerializedName(value = "id")
    public int id;

    /**
     * 审核状态 -2 审核没通过 -1 未审核 0 审核通过
     */
    @SerializedName(value = "status")
    public int status;

    /**
     * 审核备注
     */
    @SerializedName(value = "remark")
    public String remark;

    /**
     * 文本内容
     */
    @SerializedName(value = "content")
    public String content;

    /**
     * 大小
     */
    @SerializedName(value = "length")
    public int length;
}
