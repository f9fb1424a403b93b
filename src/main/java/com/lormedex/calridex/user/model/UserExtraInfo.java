package com.lormedex.calridex.user.model;

import androidx.annotation.Nullable;

import com.lormedex.calridex.live.model.ReceiveGift;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页获取粉丝的一些附加信息
 */
public class UserExtraInfo {

    /**
     * 客服聊天的固定ID
     */
    @SerializedName(value = "systemId")
    public int systemId;

    /**
     * 徽章
     */
    @SerializedName(value = "medals")
    @Nullable
    public List<String> medals;

    /**
     * 收礼
     */
    @SerializedName(value = "receivedGifts")
    @Nullable
    public List<ReceiveGift> receivedGifts;
}
