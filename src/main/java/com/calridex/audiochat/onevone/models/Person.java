/*
 * Gson model for a user profile, with each field bound to a JSON key. It covers identity, avatar
 * and frame, follower counts, levels, medals, tags, gallery, top spenders, listing details and
 * moderator level data. Unlike the call models it is not Parcelable. Many counts and levels are
 * kept as strings rather than numbers. isFemale is its one method and reads the sex string.
 */
package com.calridex.audiochat.onevone.models;

import android.text.TextUtils;

import com.gj.basemodule.model.MedalConfigBean;
import com.gj.basemodule.model.Tag;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.List;

/**
 * Person Model
 */

public class Person {
    @SerializedName("canBeKicked")
    public boolean canBeKicked; //是否可以被踢
    @SerializedName("isBan")
    public String isBan;
    @SerializedName("uid")
    public String uid;
    @SerializedName("id")
    public String id;
    @SerializedName("rid")
    public String rid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("partner")
    public String partner;
    @SerializedName("sex")
    public String sex;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("headPicFrame")
    public String headPicFrame;
    @SerializedName("signature")
    public String signature;
    @SerializedName("city")
    public String city;
    @SerializedName("vip")
    public String vip;
    @SerializedName("verified")
    public String verified;
    /**
     * Bound to the JSON key fuid, not to a key named beautyId.
     */
    @SerializedName("fuid")
    public String beautyId;
    @SerializedName("attentionNum")
    public String attentionNum;
    @SerializedName("fansNum")
    public String fansNum;
    @SerializedName("guardNum")
    public String guardNum;
    @SerializedName("level")
    public String level;
    /**
     * Plain string entries; fansMedal, familyMedal and gifMedal below hold other medals in
     * separate fields.
     */
    @SerializedName("medals")
    public List<String> medals;
    @SerializedName("character")
    public List<Tag> character;
    @SerializedName("interest")
    public List<Tag> interest;
    @SerializedName("gallery")
    public List<AlbumBean> gallery;
    @SerializedName("fansMedal")
    public String fansMedal;// 粉丝勋章
    @SerializedName("familyMedal")
    public String familyMedal;// 家族勋章
    @SerializedName("gifMedal")
    public MedalConfigBean gifMedal;// GIF 勋章
    @SerializedName("guardTypes")
    public List<String> guardTypes;
    @SerializedName("isAttention")
    public boolean isAttention;
    @SerializedName("isBlack")
    public boolean isBlack;
    @SerializedName("verifyInfo")
    public String verifyInfo;
    @SerializedName("messageCardAvailable")
    public boolean messageCardAvailable;
    /**
     * charmLevel and wealthLevel are ints, unlike the string level field above.
     */
    @SerializedName("charmLevel")
    public int charmLevel;
    @SerializedName("wealthLevel")
    public int wealthLevel;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("systemId")
    public int systemId;
    /**
     * Each Contributor entry carries only uid, nickname and headPic.
     */
    @SerializedName("userCostRanks")
    public List<Contributor> userCostRanks;
    @SerializedName("flowerNumber")
    public String flowerNumber;
	
	/* 主页3 */
	/* ----------------------------------- */
    @SerializedName("isUserV")
    public boolean isUserV;// 海外特邀主播
    /**
     * Declared as a String, so Gson stores a numeric JSON value such as 10 as the text "10".
     */
    @SerializedName("type")
    public String type; // "type":10,//"主播列表中展示类型 10=语音  11=视频",
    @SerializedName("feeMsg")
    public List<String> feeMsg; //资费文案
    @SerializedName("toastMsg")
    public List<String> toastMsg;
    @SerializedName("isPlaying")
    public boolean isPlaying;//正在语音中
    @SerializedName("distance")
    public String distance;//距离
	/* ----------------------------------- */
	
	
	/* 后台管控主播等级  */
	/* ---------------------------------- */
    @SerializedName("moderatorLevel")
    public String moderatorLevel;// 后台管控主播等级V1,V2...
    @SerializedName("moderatorLevelCoin")
    public String moderatorLevelCoin;// 后台管控主播等级对应经验值
    @SerializedName("moderatorNextLevelNeedCoin")
    public String moderatorNextLevelNeedCoin;// 后台管控距离下个等级差的经验值
    @SerializedName("moderatorLevelName")
    public String moderatorLevelName;// 后台管控主播等级对应等级名称
	/* ---------------------------------- */

    public boolean isFemale() {
        // TextUtils.equals returns false when sex is null, so a missing value counts as not
        // female. Only the exact string "2" gives true: for example "2" returns true, while "1"
        // returns false.
        return TextUtils.equals(sex, "2");
    }


    /**
     * Minimal user entry used by userCostRanks.
     */
    public static class Contributor {
        @SerializedName("uid")
        public String uid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("headPic")
        public String headPic;
    }
}
