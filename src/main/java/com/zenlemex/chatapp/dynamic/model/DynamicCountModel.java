package com.zenlemex.chatapp.dynamic.model;

import com.google.gson.annotations.SerializedName;

/**
 * 动态提示（/mf/moment/prompt）：新动态数
 */
public class DynamicCountModel {

    @SerializedName("count")
    public int count;
}
