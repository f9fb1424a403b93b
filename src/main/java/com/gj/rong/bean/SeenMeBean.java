package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 看过我的人（IMRepository.getSessionList）：新增的看过 / 喜欢我的人数
 */
public class SeenMeBean {

    @SerializedName("num")
    public int num;
}
