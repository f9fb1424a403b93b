/*
 * Carries one gift-send event from JSON: sender and receiver details, the gift, combo and critical
 * counters, effect resources and activity data. equals compares only uid and levelUpType, and
 * toString prints only locGift and isWelfareBox.
 */
package com.zenlemex.chatapp.live.model;

import com.lormedex.calridex.live.model.OnSendGifBonusBean;

import com.lormedex.calridex.live.model.PairInfo;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OnSendGifBean implements Serializable {
    //---------- 数据  ------------
    public int num;
    public String time;
    public String cost;
    public String leftCoin;
    public String uid;
    public String nickName;
    /**
     * This field and pId, pName and pType are the only renamed keys; every other field uses its
     * own name as its JSON key.
     */
    @SerializedName("fromNickname")
    public String fromNickName;
    public String headPic;
    public String fromHeadPic;
    public String fansMedal;
    public String fromGuardType;
    public String familyMedal;
    public boolean isPKMvp;
    public String pkgItemsetId;
    public String giftPic;
    public String locGift;

    @SerializedName("pid")
    public String pId;//礼物id

    @SerializedName("pname")
    public String pName;//礼物名称

    @SerializedName("ptype")
    public int pType;//礼物类型

    public int comboNum;
    public String fromUid;
    public String msgId;

    public boolean fromIsGuard;
    //等级
    public int fromLevel;
    public String[] fromMedals;
    public int fromType;

    public String mvpHeadPic;
    public String mvpNickname;
    public int fromModeratorLevel;

    public String and;
    public String androidVapEffect;
    public String androidEffect1;

    public boolean isWelfareBox; //是否是实时公屏福利房礼物
    public boolean batch;
    public boolean combo;

    public boolean useSkottie = false;

    public String androidSvgaEffect;

    //升级信息
    public int level;
    public String comboGiftNum;
    public int animationTimes;
    public int criticalComboTime;
    public int criticalNum;
    public boolean criticalAnimate;
    public OnSendGifBonusBean giftBonus;
    public int hitbangTicketNum;

    public int levelUpType; //连击等级类型
    public boolean isSocialResultAnim;
    public String activityId;//活动ID
    public int activityType;//活动类型
    public int activityTotalGiftNum;//连送N秒内总共连击次数
    public int stBoCurNum;//赛事当前玩法ID
    public int stBoCurTarNum;//赛事当前目标
    public boolean isNew;//是否上架新礼物
    /**
     * Static, so neither Gson nor Java serialization writes it with the event.
     */
    public static final int giftBatchType = 4;//批量礼物
    public List<PairInfo> pairInfos;
    public String bonusButtonEnabled;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two beans match only when levelUpType is nonzero and both uid and levelUpType agree; all
        // other fields are ignored. For example, two events from uid "7" with levelUpType 3 are
        // equal even for different gifts, while with levelUpType 0 the result is false for every
        // argument. this.uid must be non-null when levelUpType is nonzero, or the call throws.
        if (obj instanceof OnSendGifBean) {
            return levelUpType != 0 && this.uid.equals(((OnSendGifBean) obj).uid) && this.levelUpType == ((OnSendGifBean) obj).levelUpType;
        }
        return false;
    }

    @Override
    public String toString() {
        // Only these two fields are printed, so log output shows nothing about the sender, the
        // gift or the counts.
        return "OnSendGifBean{" +
                "locGift='" + locGift + '\'' +
                ", isWelfareBox=" + isWelfareBox +
                '}';
    }
}
