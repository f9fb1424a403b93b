/*
 * Gson model of a user's profile. Each public field is filled from the JSON key in its
 * SerializedName, and Contributor holds the uid, nickname and head picture of one userCostRanks
 * entry. Most count-like values such as level, fansNum and attentionNum are kept as strings.
 * vipLevel, systemId, charmLevel and wealthLevel are ints, and flags such as isAttention are
 * booleans. toString prints only a subset of the fields.
 */
package com.lormedex.calridex.social.model.http;

import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.gj.basemodule.model.MedalConfigBean;
import com.gj.basemodule.model.Tag;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Person {

    @SerializedName("id")
    public String id;
    /**
     * The Java name differs from its JSON key fuid; Gson matches on the annotation, so renaming
     * the field is harmless but changing the annotation is not.
     */
    @SerializedName("fuid")
    public String beautyId;

    @SerializedName("rid")
    public String rid;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("level")
    public String level;

    @SerializedName("headPic")
    public String headPic;
    @SerializedName("headPicFrame")
    public String headPicFrame;
    @SerializedName("attentionNum")
    public String attentionNum;
    @SerializedName("fansNum")
    public String fansNum;
    @SerializedName("type")
    public String type;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("sex")
    public String sex;
    @SerializedName("signature")
    public String signature;
    @SerializedName("flowerNumber")
    public String flowerNumber;

    /**
     * A missing key leaves int fields at 0 and boolean fields false, so a 0 here cannot be told
     * apart from an absent value.
     */
    @SerializedName("vipLevel")
    public int vipLevel;//VIP等级
    @SerializedName("vip")
    public String vip;//是否VIP
    @SerializedName("messageCardAvailable")
    public boolean messageCardAvailable;

    @SerializedName("distance")
    public String distance;
    @SerializedName("city")
    public String city;

    /**
     * List fields such as interest, character, medals and gallery stay null when their key is
     * absent, so callers must null-check before iterating.
     */
    @SerializedName("interest")
    public List<Tag> interest;
    @SerializedName("character")
    public List<Tag> character;

    @SerializedName("partner")
    public String partner;

    /**
     * isAttention and attention come from two separate keys; nothing in this class keeps them in
     * agreement.
     */
    @SerializedName("isAttention")
    public boolean isAttention;

    @SerializedName("attention")
    public boolean attention;

    @SerializedName("isBlack")
    public boolean isBlack;

    @SerializedName("medals")
    public List<String> medals;

    @SerializedName("gifMedal")
    public MedalConfigBean gifMedal;

    @SerializedName("fansMedal")
    public String fansMedal;
    @SerializedName("familyMedal")
    public String familyMedal;

    /**
     * 相册
     */
    @SerializedName("gallery")
    public List<AlbumBean> gallery;

    @SerializedName("verified")
    public String verified;

    @SerializedName("verifyInfo")
    public String verifyInfo;

    /**
     * An int, unlike the string ids above it.
     */
    @SerializedName("systemId")
    public int systemId;
    @SerializedName("isPlaying")
    public boolean isPlaying;

    @SerializedName("moderatorNextLevelNeedCoin")
    public String moderatorNextLevelNeedCoin;

    @SerializedName("isBan")
    public String isBan;

    /**
     * 他的守护团
     */
    @SerializedName("guardTypes")
    public List<String> guardTypes;
    /**
     * 是否可被强制踢房
     */
    @SerializedName("canBeKicked")
    public boolean canBeKicked;

    /**
     * 礼物排行
     */
    @SerializedName("userCostRanks")
    public List<Contributor> userCostRanks;

    @SerializedName("charmLevel")
    public int charmLevel; //魅力等级
    @SerializedName("wealthLevel")
    public int wealthLevel; //财富等级

    @SerializedName("guardNum")
    public String guardNum; //守护者数量
    @SerializedName("moderatorLevel")
    public String moderatorLevel; //版主等级
    @SerializedName("moderatorLevelCoin")
    public String moderatorLevelCoin; //版主等级氢气

    @SerializedName("moderatorLevelName")
    public String moderatorLevelName; //版主等级别名
    @SerializedName("dvUrl")
    public String dvUrl;
    @SerializedName("isModerator")
    public boolean isModerator;
    @SerializedName("isUserV")
    public boolean isUserV;

    @Override
    public String toString() {
        // Lists, medals, levels other than level and vipLevel, and every id but id are left out;
        // vipLevel is quoted like the string fields although it is an int.
        return "Person{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", level='" + level + '\'' +
                ", attentionNum='" + attentionNum + '\'' +
                ", fansNum='" + fansNum + '\'' +
                ", type='" + type + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex='" + sex + '\'' +
                ", signature='" + signature + '\'' +
                ", messageCardAvailable=" + messageCardAvailable +
                ", partner='" + partner + '\'' +
                ", distance='" + distance + '\'' +
                ", city='" + city + '\'' +
                ", vip='" + vip + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                '}';
    }

    /**
     * Static, so Gson can build it without an enclosing Person instance.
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
