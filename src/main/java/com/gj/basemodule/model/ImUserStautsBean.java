package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * 消息列表用户的在线状态（IMRepository.getUserStatuses，/user/queryStatus 每个 uid 一项）
 */
public class ImUserStautsBean {
    @SerializedName("uid")
    public String uid;
    @SerializedName("status")
    public int status;
}
