/*
 * Gson model of a gift event that combines activity counters, animation sources, combo and
 * critical-hit data, the sender's identity, product details and a bonus block. equals is used for
 * duplicate checks and matches only level-up entries. toString prints just locGift and
 * isWelfareBox.
 */
package com.lormedex.calridex.live.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnSendGifBean {

    /**
     * Compare activityType with this value (4).
     */
    public static final int ACTIVITY_TYPE_STAGE = 4;

    public String activityId;
    public int activityType;
    public int activityTotalGiftNum;//活动的礼物总数量

    //========================= 直播动画相关字段 start =================
    public String androidSvgaEffect;
    public String androidEffect1;//腾讯动画效果地址，注意若本地动画未下载也不能再显示 礼物动画
    //========================= 直播动画相关字段 end =================
    public String giftPic;
    //========================= 礼物包动画 =================
    public String pkgItemsetId;
    public String locGift; // 是否是自己，自己放目前是1，其他放0
    public int hitbangTicketNum;
    public String comboGiftNum;
    public int comboNum;

    //========================= 魔力值礼物字段 =================
    public String fansMedal;
    public String familyMedal;
    public String mvpNickname;
    public String mvpHeadPic;
    public boolean isPKMvp;
    public boolean isSocialResultAnim;//语音房结果动画
    public String bonusButtonEnabled;
    /**
     * Filled by Gson from a nested giftBonus object; null when the key is absent.
     */
    public OnSendGifBonusBean giftBonus;
    //========================= 百万豪宅 字段 =================
    public int criticalComboTime;
    public boolean criticalAnimate;
    public int animationTimes;
    public int criticalNum;
    public boolean batch;
    public boolean combo;
    //battle of god相关字段
    public int stBoCurNum;//当前礼物数量
    public int stBoCurTarNum;//当前阶段所需礼物数量
    /**
     * Stays false unless the JSON sets it, because the implicit constructor runs first.
     */
    public boolean useSkottie = false; //是否是新的动画效果

    //进场效果字段
    public String leftCoin;
    public String and;

    //====================== 融云发送者信息 start =====================
    @SerializedName("fromNickname")
    public String fromNickName;
    public String fromUid;
    public String fromHeadPic;
    public String headPic;
    public String time;
    public int level;
    public boolean isNew;
    public String[] fromMedals;
    public int fromType;//type Number用户类型 1 主播 2 房管 3 巡管 4 用户 5 礼物小弟 6 vip 7 守护
    public String nickName;        //赠送者昵称
    /**
     * The short keys pname, ptype and pid map to pName, pType and pId.
     */
    @SerializedName("pname")
    public String pName;                //商品名称
    @SerializedName("ptype")
    public int pType;                    //0=普通 1=守护 2=弹幕
    @SerializedName("pid")
    public String pId;        //商品ID
    public String uid;          //赠送者uid
    public int num;                    //礼物数量
    public String cost;        //礼物价值
    public String androidVap;//vap支援文件
    //====================== 用于礼物播放队列判重 =====================
    public String msgId;

    public String fromGuardType;

    public boolean fromIsGuard;

    /**
     * Built from a JSON array of PairInfo objects; null when absent.
     */
    public List<PairInfo> pairInfos;

    /**
     * 升级动画类型，非0时参与判重
     */
    public int levelUpType;

    public int fromLevel;//等级
    public int fromModeratorLevel;

    public boolean isWelfareBox;

    /**
     * Returns true only when this bean has a non-zero levelUpType, obj is an OnSendGifBean, and
     * both share uid and levelUpType. For example, uid "7" with levelUpType 2 matches another bean
     * with uid "7" and levelUpType 2, while a bean whose levelUpType is 0 equals nothing. this.uid
     * must be non-null whenever levelUpType is non-zero.
     */
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof OnSendGifBean) {
            if (levelUpType != 0) {
                OnSendGifBean temp = (OnSendGifBean) obj;
                if (this.uid.equals(temp.uid) && levelUpType == temp.levelUpType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints only locGift and isWelfareBox, so other fields do not appear in logs.
     */
    @Override
    public String toString() {
        return "OnSendGifBean{" +
                "locGift='" + locGift + '\'' +
                ", isWelfareBox=" + isWelfareBox +
                '}';
    }
}
