package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/**
 * 语音房麦位：位置（0 房主位，其余嘉宾位）、麦上用户（uid 为空表示空麦位）、昵称头像、家族头像框、魅力值、闭麦状态、是否在说话
 */
public class WheatInfoBean {
    @SerializedName("index")
    public int index;
    @SerializedName("uid")
    public String uid = "";
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("charm")
    public long charm;
    /**
     * 麦位类型，6 为特殊麦位
     */
    @SerializedName("type")
    public int type;
    /**
     * 0 开麦，其他为闭麦
     */
    @SerializedName("status")
    public int status;
    /**
     * 本地状态：正在说话（由音量回调更新）
     */
    public transient boolean isSpeaking;
}
