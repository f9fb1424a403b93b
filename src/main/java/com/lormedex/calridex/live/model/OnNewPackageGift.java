package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model holding a single uid string from the key uid; it is null when the key is missing.
 */
public class OnNewPackageGift {
    /**
     * 主播的uid是否与自己一 致，若是，则表示心愿 单礼物新增，需刷新心愿单
     */
    @SerializedName("uid")
    public String uid;

}
