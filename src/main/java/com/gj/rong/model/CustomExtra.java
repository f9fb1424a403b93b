/*
 * Carries the extra data attached to a custom chat message: intimacy values, a pop-up gift with
 * its text and suggested replies, first-payment info, jump targets and sender fields. Gson fills
 * the public fields from the JSON keys named in @SerializedName, and Android passes the object
 * between components as a Parcelable. writeToParcel and the Parcel constructor write and read the
 * fields by position, so both must keep exactly the same order and types. A field added to one and
 * not the other shifts every later read.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 自定义消息体的扩展信息
 */

public class CustomExtra implements Parcelable {

    /*------------亲密度部分------------*/
    /**
     * 亲密度
     */
    @SerializedName("intimacy")
    public Integer intimacy;

    /**
     * 是否更新亲密度
     */
    @SerializedName("updateIntimacy")
    public boolean updateIntimacy;

    /**
     * 亲密度等级
     */
    @SerializedName("intimacyLevel")
    public int intimacyLevel;

    /**
     * 等级名称
     */
    @SerializedName("levelName")
    public String levelName;

    /**
     * 下一阶段所需亲密度
     */
    @SerializedName("nextIntimacy")
    public int nextIntimacy;
    /*------------亲密度部分------------*/

    /*------------弹窗礼物部分------------*/
    /**
     * 礼物对应的文本内容
     */
    @SerializedName("msgInfo")
    public GiftMsgInfo msgInfo;

    /**
     * 礼物详情
     */
    @SerializedName("gift")
    public GiftInfo gift;

    /**
     * 自动回复推荐
     */
    @SerializedName("replyMsgInfo")
    public List<ReplyMsgInfo> replyMsgInfo;
    /*------------弹窗礼物部分------------*/

    /**
     * 首次付费信息
     */
    @SerializedName("firstPaid")
    public FirstPaid firstPaid;

    /**
     * 跳转键
     */
    @SerializedName("jumpKey")
    public String jumpKey;


    @SerializedName("url")
    public String url;


    @SerializedName("jumpUid")
    public String jumpUid;


    @SerializedName("notifyCheckout")
    public boolean notifyCheckout;


    @SerializedName("nickname")
    public String nickname;


    @SerializedName("headPic")
    public String headPic;


    @SerializedName("fid")
    public String fid;


    @SerializedName("isKick")
    public boolean isKick;


    /**
     * Each element is written with writeTypedList and rebuilt through MessageJumpInfo.CREATOR, so
     * that type must stay Parcelable.
     */
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;


    @SerializedName("totalMfCoin")
    public String totalMfCoin;


    @SerializedName("msgCat")
    public String msgCat;


    @SerializedName("videoMatch")
    public boolean videoMatch;


    @SerializedName("vipLevel")
    public int vipLevel;


    @SerializedName("mbId")
    public int mbId;


    @SerializedName("autoGreetContentBean")
    public AutoGreetContentBean autoGreetContentBean;


    @SerializedName("msgType")
    public String msgType;

    /**
     * Filled from the JSON key "id", not from a key matching the field name.
     */
    @SerializedName("id")
    public String mReportId;

    @SerializedName("uid")
    public String uid;





    /**
     * Leaves every field at its Java default (null, 0 or false); Gson and the factories start from
     * this, so JSON keys that are absent keep those defaults.
     */
    public CustomExtra() {

    }

    /**
     * 构建弹窗礼物消息
     */
    public static CustomExtra createWithGift(GiftInfo giftInfo, GiftMsgInfo giftMsgInfo) {
        // Only the gift and its text are set; replyMsgInfo stays null, which isEmpty treats as
        // unset.
        CustomExtra customExtra = new CustomExtra();
        customExtra.gift = giftInfo;
        customExtra.msgInfo = giftMsgInfo;
        return customExtra;
    }

    /**
     * 构建弹窗礼物及回复消息
     */
    public static CustomExtra createWithGiftAndReplies(GiftInfo giftInfo, GiftMsgInfo giftMsgInfo, List<ReplyMsgInfo> replyMsgInfo) {
        // Same as createWithGift plus the reply list; the list reference is stored as given, so
        // later changes by the caller show through.
        CustomExtra customExtra = new CustomExtra();
        customExtra.gift = giftInfo;
        customExtra.msgInfo = giftMsgInfo;
        customExtra.replyMsgInfo = replyMsgInfo;
        return customExtra;
    }

    public boolean isEmpty() {
        // Checks only the gift, reply, first-payment, jumpKey and url fields; intimacy, sender and
        // other values are ignored. TextUtils.isEmpty treats null and "" alike, so an extra
        // holding only intimacy = 5 and jumpKey = "" returns true.
        return msgInfo == null && gift == null && replyMsgInfo == null && firstPaid == null && TextUtils.isEmpty(jumpKey) && TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        return "CustomExtra{" +
                "intimacy=" + intimacy +
                ", updateIntimacy=" + updateIntimacy +
                ", intimacyLevel=" + intimacyLevel +
                ", levelName='" + levelName + '\'' +
                ", nextIntimacy=" + nextIntimacy +
                ", msgInfo=" + msgInfo +
                ", gift=" + gift +
                ", replyMsgInfo=" + replyMsgInfo +
                ", firstPaid=" + firstPaid +
                ", jumpKey='" + jumpKey + '\'' +
                ", url='" + url + '\'' +
                ", jumpUid='" + jumpUid + '\'' +
                ", notifyCheckout=" + notifyCheckout +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", fid='" + fid + '\'' +
                ", isKick=" + isKick +
                ", jumps=" + jumps +
                ", totalMfCoin='" + totalMfCoin + '\'' +
                ", msgCat='" + msgCat + '\'' +
                ", videoMatch=" + videoMatch +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", autoGreetContentBean=" + autoGreetContentBean +
                ", msgType='" + msgType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt cannot take null, so a null intimacy is written as Integer.MIN_VALUE and turned
        // back into null by the Parcel constructor.
        if (intimacy != null) {
            dest.writeInt(intimacy);
        } else {
            dest.writeInt(Integer.MIN_VALUE);
        }
        dest.writeInt(intimacyLevel);
        dest.writeInt(nextIntimacy);
        // A null levelName is written as "", so after a round trip it reads back as an empty
        // string, not null.
        dest.writeString(levelName == null ? "" : levelName);
        // Booleans go through as one byte each, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(updateIntimacy ? (byte) 1 : (byte) 0);
        // writeParcelable and writeTypedList record a null marker for null values, so the matching
        // reads return null rather than failing.
        dest.writeParcelable(msgInfo, flags);
        dest.writeParcelable(gift, flags);
        dest.writeTypedList(replyMsgInfo);
        dest.writeParcelable(firstPaid, flags);
        dest.writeString(jumpKey);
        dest.writeString(url);
        dest.writeString(jumpUid);
        dest.writeByte(notifyCheckout ? (byte) 1 : (byte) 0);
        dest.writeString(nickname);
        dest.writeString(headPic);
        dest.writeString(fid);
        dest.writeByte(isKick ? (byte) 1 : (byte) 0);
        dest.writeTypedList(jumps);
        dest.writeString(totalMfCoin);
        dest.writeString(msgCat);
        dest.writeByte(videoMatch ? (byte) 1 : (byte) 0);
        dest.writeInt(vipLevel);
        dest.writeInt(mbId);
        dest.writeParcelable(autoGreetContentBean, flags);
        dest.writeString(msgType);
        dest.writeString(mReportId);
        dest.writeString(uid);
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them; a
     * missed or extra read misaligns every field after it.
     */
    protected CustomExtra(Parcel in) {
        // Integer.MIN_VALUE marks a null intimacy
        int intimacyValue = in.readInt();
        intimacy = intimacyValue == Integer.MIN_VALUE ? null : intimacyValue;
        intimacyLevel = in.readInt();
        nextIntimacy = in.readInt();
        levelName = in.readString();
        updateIntimacy = in.readByte() != 0;
        // Each nested type's class loader is passed so the Parcel can find that type's CREATOR
        // when it unmarshals.
        msgInfo = in.readParcelable(GiftMsgInfo.class.getClassLoader());
        gift = in.readParcelable(GiftInfo.class.getClassLoader());
        replyMsgInfo = in.createTypedArrayList(ReplyMsgInfo.CREATOR);
        firstPaid = in.readParcelable(FirstPaid.class.getClassLoader());
        jumpKey = in.readString();
        url = in.readString();
        jumpUid = in.readString();
        notifyCheckout = in.readByte() != 0;
        nickname = in.readString();
        headPic = in.readString();
        fid = in.readString();
        isKick = in.readByte() != 0;
        jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
        totalMfCoin = in.readString();
        msgCat = in.readString();
        videoMatch = in.readByte() != 0;
        vipLevel = in.readInt();
        mbId = in.readInt();
        autoGreetContentBean = in.readParcelable(AutoGreetContentBean.class.getClassLoader());
        msgType = in.readString();
        mReportId = in.readString();
        uid = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild CustomExtra objects and arrays
     * from a Parcel.
     */
    public static final Creator<CustomExtra> CREATOR = new Creator<CustomExtra>() {
        @Override
        public CustomExtra createFromParcel(Parcel source) {
            return new CustomExtra(source);
        }

        @Override
        public CustomExtra[] newArray(int size) {
            return new CustomExtra[size];
        }
    };
}
