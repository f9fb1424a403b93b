/*
 * Holds the setup and running state of a PK match as read by Gson: topic, punishment and timings,
 * the other side's stream and profile, the weapon, and the current score and winner.
 */
package com.zenlemex.chatapp.live.model;

import com.lormedex.calridex.live.model.TeamPKWeapon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivePKConfig implements Serializable {

    public String topic;
    public String punish;//惩罚内容
    public int pkType;//pk类型
    public int punishTime;//惩罚时长
    public String videoPlayFlv;
    public int pkDealTime;
    public String headPic;

    public String startMsg;//开始信息
    public String otherPic;
    public String otherRid;
    public String otherNickname;

    @SerializedName("weapon")
    public TeamPKWeapon weapon;

    /**
     * The running-state fields are boxed, so a value missing from the JSON stays null and can be
     * told apart from zero or false; unboxing one without a null check throws.
     */
    public Integer currentCountDown;//倒计时

    public Integer currentPkTime;//当前时刻时间位置

    public Integer currentPunishTime;//当前惩罚倒计时

    public Boolean isPk;//是否新PK

    public OnPKGift currentScore;//当前比分

    public String winner;//胜利者

    public String winnerMsg;//胜利文字描述

    public String pkId;

    public int countDownTime;

    public int pkTime;

    public int clearCount;
}
