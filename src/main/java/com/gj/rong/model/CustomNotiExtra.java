/*
 * Carries the extra data of a custom notification message, where the jumpKey string decides what
 * action the notification leads to. The static factories each build an instance with jumpKey set
 * to one of the private key constants, and createRechargeTask also sets an image address. The is*
 * methods compare jumpKey against those same constants. Other fields, such as the reply list and
 * intimacy, come from Gson via @SerializedName. Parceling writes and reads the fields by position,
 * with Integer.MIN_VALUE standing for a null intimacy.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 自定义通知消息的扩展信息
 */

public class CustomNotiExtra implements Parcelable {

    private static final String JUMP_BILK_TIPS = "JUMP_BILK_TIPS";

    private static final String JUMP_BILK_TIPS_2 = "JUMP_BILK_TIPS_2";

    private static final String JUMP_AUDIO_CALL = "JUMP_AUDIO_CALL";

    private static final String JUMP_VIDEO_CALL = "JUMP_VIDEO_CALL";

    /**
     * No factory here sets this key or JUMP_REAL_VERIFY; isIntimacy and isRealVerify can only
     * match keys from parsed JSON or createWithJumpKey.
     */
    private static final String JUMP_INTIMACY = "callIntimacy";

    private static final String JUMP_NONE = "none";

    private static final String JUMP_REAL_VERIFY = "truePersonAuth";

    private static final String JUMP_RECHARGE_TASK = "JUMP_RECHARGE_TASK";

    private static final String JUMP_URL = "url";

    private static final String JUMP_VERIFY = "verify";


    /**
     * 跳转键
     */
    @SerializedName("jumpKey")
    public String jumpKey;


    /**
     * 格式化消息类型
     */
    @SerializedName("formatType")
    public String formatType;

    /**
     * 向用户推荐消息
     */
    @SerializedName("replyMsgInfo")
    public List<ReplyMsgInfo> replyMsgInfo;

    /**
     * 图片地址
     */
    @SerializedName("imageUri")
    public String imageUri;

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
    /*------------亲密度部分------------*/


    @SerializedName("messageType")
    public int messageType;


    public CustomNotiExtra() {
    }

    public static CustomNotiExtra createBilkTips() {
        CustomNotiExtra customExtra = new CustomNotiExtra();
        customExtra.jumpKey = JUMP_BILK_TIPS;
        return customExtra;
    }

    public static CustomNotiExtra createBilkTips2() {
        CustomNotiExtra customExtra = new CustomNotiExtra();
        customExtra.jumpKey = JUMP_BILK_TIPS_2;
        return customExtra;
    }

    /**
     * A callType of 0 gives a video call key; any other value, for example 1 or -1, gives an audio
     * call key.
     */
    public static CustomNotiExtra createCall(int callType) {
        CustomNotiExtra customExtra = new CustomNotiExtra();
        customExtra.jumpKey = callType == 0 ? JUMP_VIDEO_CALL : JUMP_AUDIO_CALL;
        return customExtra;
    }

    /**
     * Stores the key as given with no check, so a null or unknown key makes every is* predicate
     * return false.
     */
    public static CustomNotiExtra createWithJumpKey(String jumpKey) {
        CustomNotiExtra customExtra = new CustomNotiExtra();
        customExtra.jumpKey = jumpKey;
        return customExtra;
    }

    /**
     * Sets the literal "none", the same text as JUMP_NONE; none of the is* predicates matches it.
     */
    public static CustomNotiExtra createNone() {
        CustomNotiExtra customExtra = new CustomNotiExtra();
        customExtra.jumpKey = "none";
        return customExtra;
    }

    /**
     * The only factory that sets imageUri; the other fields keep their defaults.
     */
    public static CustomNotiExtra createRechargeTask(String imgUrl) {
        CustomNotiExtra customExtra = new CustomNotiExtra();
        customExtra.jumpKey = JUMP_RECHARGE_TASK;
        customExtra.imageUri = imgUrl;
        return customExtra;
    }

    public static CustomNotiExtra createVerify() {
        CustomNotiExtra customExtra = new CustomNotiExtra();
        customExtra.jumpKey = JUMP_VERIFY;
        return customExtra;
    }

    public boolean isBilkTips() {
        // Calling equals on the constant keeps this null-safe: a null jumpKey returns false
        // instead of throwing.
        return JUMP_BILK_TIPS.equals(jumpKey);
    }

    public boolean isBilkTips2() {
        return JUMP_BILK_TIPS_2.equals(jumpKey);
    }

    public boolean isAudioCall() {
        return JUMP_AUDIO_CALL.equals(jumpKey);
    }

    public boolean isCall() {
        // True for either call key; a key from createCall always satisfies this.
        return isVideoCall() || isAudioCall();
    }

    public boolean isVideoCall() {
        return JUMP_VIDEO_CALL.equals(jumpKey);
    }

    public boolean isIntimacy() {
        return JUMP_INTIMACY.equals(jumpKey);
    }

    public boolean isRealVerify() {
        return JUMP_REAL_VERIFY.equals(jumpKey);
    }

    public boolean isRechargeTask() {
        return JUMP_RECHARGE_TASK.equals(jumpKey);
    }

    public boolean isVerify() {
        return JUMP_VERIFY.equals(jumpKey);
    }

    @Override
    public String toString() {
        return "CustomNotiExtra{" +
                "jumpKey='" + jumpKey + '\'' +
                ", intimacy=" + (intimacy == null ? "null" : intimacy) +
                ", updateIntimacy=" + updateIntimacy +
                ", formatType='" + formatType + '\'' +
                ", replyMsgInfo=" + replyMsgInfo +
                ", imageUri='" + imageUri + '\'' +
                ", messageType=" + messageType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here differs from the declaration order; the Parcel constructor must read in
        // this exact sequence.
        dest.writeString(jumpKey);
        dest.writeString(formatType);
        dest.writeTypedList(replyMsgInfo);
        dest.writeString(imageUri);
        dest.writeInt(messageType);
        // Null intimacy becomes Integer.MIN_VALUE because writeInt takes a primitive.
        dest.writeInt(intimacy == null ? Integer.MIN_VALUE : intimacy);
        dest.writeByte(updateIntimacy ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in the order writeToParcel wrote, ending with intimacy and the boolean byte.
     */
    protected CustomNotiExtra(Parcel in) {
        jumpKey = in.readString();
        formatType = in.readString();
        replyMsgInfo = in.createTypedArrayList(ReplyMsgInfo.CREATOR);
        imageUri = in.readString();
        messageType = in.readInt();
        // Integer.MIN_VALUE marks a null intimacy
        int intimacyValue = in.readInt();
        intimacy = intimacyValue == Integer.MIN_VALUE ? null : intimacyValue;
        updateIntimacy = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CustomNotiExtra> CREATOR = new Creator<CustomNotiExtra>() {
        @Override
        public CustomNotiExtra createFromParcel(Parcel source) {
            return new CustomNotiExtra(source);
        }

        @Override
        public CustomNotiExtra[] newArray(int size) {
            return new CustomNotiExtra[size];
        }
    };
}
