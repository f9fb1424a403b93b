/*
 * Flat profile model for a user, filled from JSON keys named in each annotation. It covers
 * identity, avatar and frame, location, tags, gallery items, medals, authentication flags, call
 * prices, host level data, follow counts and a list of top contributors. Many numeric-looking
 * values are kept as the strings sent. Only onlineStatus is private and is read through isOnline.
 * A few String fields start as "0" and keep that when the key is absent.
 */
package com.zenlemex.chatapp.friends.model;

import com.gj.basemodule.model.MedalConfigBean;
import com.gj.basemodule.model.Tag;
import com.gj.basemodule.model.TagNew;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OtherUserBean
{
    @SerializedName("baseInfo")
    public ArrayList<BaseInfoModel> baseInfo;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("character")
    public List<Tag> character;
    @SerializedName("city")
    public String city;
    @SerializedName("distance")
    public String distance;
    @SerializedName("dvUrl")
    public String dvUrl;
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("fansMedal")
    public String fansMedal;
    @SerializedName("flowerNumber")
    public String flowerNumber;
    /**
     * Entries are AlbumBean items, so each has a mediaType where 2 means video.
     */
    @SerializedName("gallery")
    public ArrayList<AlbumBean> gallery;
    @SerializedName("gifMedal")
    public MedalConfigBean gifMedal;
    @SerializedName("guardNum")
    public String guardNum;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("headPicFrame")
    public String headPicFrame;
    @SerializedName("id")
    public String id;
    @SerializedName("inMyBlackList")
    public boolean inMyBlackList;
    @SerializedName("interest")
    public List<Tag> interest;
    @SerializedName("interestNew")
    public TagNew interestNew;
    @SerializedName("isAttention")
    public boolean isAttention;

    @SerializedName("isAuthMobile")
    public boolean isAuthMobile;// 是否认证手机号

    @SerializedName("isModerator")
    public boolean isModerator;// 主持人
    /**
     * Kept as the raw string from the JSON, not a boolean like most is- fields.
     */
    @SerializedName("isBan")
    public String isBan;
    @SerializedName("isManualGreet")
    public boolean isManualGreet;
    @SerializedName("isPlaying")
    public boolean isPlaying;
    /**
     * An int flag, while most neighbouring is- fields are booleans.
     */
    @SerializedName("isTPAuth")
    public int isTPAuth;

    @SerializedName("isUserV")
    public boolean isUserV;// 是否是用户认证
    @SerializedName("level")
    public String level;
    @SerializedName("likeReceiveCall")
    public boolean likeReceiveCall;
    @SerializedName("moderatorLevel")
    public String moderatorLevel;// 主持人等级
    @SerializedName("moderatorLevelCoin")
    public String moderatorLevelCoin;
    @SerializedName("moderatorLevelName")
    public String moderatorLevelName;// 主持人等级名
    @SerializedName("moderatorNextLevelNeedCoin")
    public String moderatorNextLevelNeedCoin;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("novice")
    public boolean novice;
    @SerializedName("partner")
    public String partner;
    @SerializedName("remark")
    public String remark;
    @SerializedName("rid")
    public String rid;
    @SerializedName("sex")
    public String sex;
    @SerializedName("signature")
    public String signature;
    @SerializedName("status")
    public int status;
    @SerializedName("systemId")
    public int systemId;
    @SerializedName("type")
    public String type;
    @SerializedName("uid")
    public String uid;
    @SerializedName("verified")
    public String verified;
    @SerializedName("verifyInfo")
    public String verifyInfo;
    @SerializedName("videoAuth")
    public String videoAuth;// 视频认证
    @SerializedName("videoPrice")
    public String videoPrice;// 视频价格
    @SerializedName("vip")
    public  String vip;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("voiceAuth")
    public String voiceAuth;// 语音认证
    @SerializedName("voicePrice")
    public String voicePrice;// 语音价格
    @SerializedName("fansNum")
    public String fansNum;// 粉丝数

    @SerializedName("attentionNum")
    public String attentionNum;// 关注数
    /**
     * Each entry is a Contributor with only uid, avatar and nickname.
     */
    @SerializedName("userCostRanks")
    public List<Contributor> userCostRanks;


    /**
     * Nested entry type that maps three JSON keys and nothing else.
     */
    public static class Contributor {

        @SerializedName("uid")
        public String uid;

        @SerializedName("headPic")
        public String headPic;

        @SerializedName("nickname")
        public String nickname;
    }

    @SerializedName("userStatus")
    public int userStatus;//用户状态
    @SerializedName("defaultTab")
    public int defaultTab;
    @SerializedName("hasMoment")
    public boolean hasMoment;
    @SerializedName("medals")
    public List<String> medals;
    @SerializedName("messageCardAvailable")
    public boolean messageCardAvailable;
    @SerializedName("focus")
    public boolean focus;
    @SerializedName("audioLength")
    public int audioLength;
    @SerializedName("audioUrl")
    public String audioUrl;
    /**
     * Private, so callers read it through isOnline.
     */
    @SerializedName("onlineStatus")
    private int onlineStatus;// 1 在线 其他不在线

    /**
     * Turns the JSON integer into a boolean; a missing key leaves 0, which reads as offline.
     */
    public boolean isOnline() {
        return onlineStatus == 1;
    }

    /**
     * The Java name differs from the JSON key: this field is filled from "fuid".
     */
    @SerializedName("fuid")
    public String beautyId;
    @SerializedName("guardTypes")
    public List<String> guardTypes;
    /**
     * The "0" default stays when the key is absent, because the class has an implicit no-argument
     * constructor and Gson can use it.
     */
    @SerializedName("videoBean")
    public String videoBean = "0";
    /**
     * Defaults to "0" in the same way as videoBean.
     */
    @SerializedName("voiceBean")
    public String voiceBean = "0";
    @SerializedName("hideLocation")
    public int hideLocation;

    /**
     * Also starts as "0" and keeps it when the key is missing.
     */
    @SerializedName("toVersion")
    public String toVersion = "0";

    /**
     * An int code, not a boolean like the isAuthMobile and isUserV flags.
     */
    @SerializedName("identityVerify")
    public int identityVerify;
}
