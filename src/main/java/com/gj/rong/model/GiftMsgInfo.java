/*
 * Builds and carries one chat message record, which Gson maps from JSON and Android passes between
 * components as a Parcelable. Each static factory goes through the constructor with addSelfInfo
 * true, so the current user's identity is filled in before messageType, content or the audio
 * fields are set. hasNoImage, hasAudio and isPlainText sort a message by which image and audio
 * strings are non-empty. writeToParcel and the Parcel constructor share one fixed field order.
 * logType is left out of that order, so it reads back as 0 after parceling.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftMsgInfo implements Parcelable {

    public static final int TYPE_SAME_CITY = 1;

    /**
     * Builds a message sent by the current user and leaves messageType at its default 0. Besides
     * the identity the constructor fills, it also copies vipLevel and mbId from UserInfoConfig.
     */
    public static GiftMsgInfo createUserMsg(String msg) {
        GiftMsgInfo msgInfo = new GiftMsgInfo(true);
        msgInfo.content = msg;
        msgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        msgInfo.mbId = UserInfoConfig.getInstance().mbId;
        return msgInfo;
    }

    /**
     * Uses messageType 1 and sets content, so the result carries only the sender identity and the
     * text.
     */
    public static GiftMsgInfo createNoticeMsg(String msg) {
        GiftMsgInfo msgInfo = new GiftMsgInfo(true);
        msgInfo.messageType = 1;
        msgInfo.content = msg;
        return msgInfo;
    }

    /**
     * Uses messageType 11 and leaves content null.
     */
    public static GiftMsgInfo createSystemMsg() {
        GiftMsgInfo msgInfo = new GiftMsgInfo(true);
        msgInfo.messageType = 11;
        return msgInfo;
    }

    /**
     * Sets messageType 0 explicitly, though a new int field already starts at 0.
     */
    public static GiftMsgInfo createTextMsg(String msg) {
        GiftMsgInfo msgInfo = new GiftMsgInfo(true);
        msgInfo.messageType = 0;
        msgInfo.content = msg;
        return msgInfo;
    }

    /**
     * Puts the audio payload in content rather than audioData, and the id in audioUri. hasAudio
     * therefore depends only on audioId being non-empty. The duration is turned into a string by
     * concatenation: 1500L gives "1500", and a null Long gives "null".
     */
    public static GiftMsgInfo createAudioMsg(String audioData, Long duration, String audioId) {
        GiftMsgInfo msgInfo = new GiftMsgInfo(true);
        msgInfo.messageType = 6;
        msgInfo.content = audioData;
        msgInfo.audioUri = audioId;
        msgInfo.audioLength = duration + "";
        return msgInfo;
    }

    /**
     * Stores the video uri in content and leaves messageType at 0.
     */
    public static GiftMsgInfo createVideo(String videoUri) {
        GiftMsgInfo msgInfo = new GiftMsgInfo(true);
        msgInfo.content = videoUri;
        return msgInfo;
    }

    /**
     * Uses messageType 6, the same as createAudioMsg, but sets only audioUri, so content and
     * audioLength stay null.
     */
    public static GiftMsgInfo createAudio(String audioUri) {
        GiftMsgInfo msgInfo = new GiftMsgInfo(true);
        msgInfo.messageType = 6;
        msgInfo.audioUri = audioUri;
        return msgInfo;
    }

    /**
     * With true, copies id, nickname and headPic from the UserInfoConfig singleton into uid,
     * nickname and headPic. With false, every field keeps its Java default.
     */
    public GiftMsgInfo(boolean addSelfInfo) {

        if (addSelfInfo) {
            uid = UserInfoConfig.getInstance().id;
            nickname = UserInfoConfig.getInstance().nickname;
            headPic = UserInfoConfig.getInstance().headPic;
        }
    }

    /**
     * True only when imageUri and imageData are both null or empty. One non-empty image source is
     * enough to count as an image.
     */
    public boolean hasNoImage() {
        return TextUtils.isEmpty(imageUri) && TextUtils.isEmpty(imageData);
    }

    /**
     * Only a match value of 1 counts as matched; 0 and every other value give false.
     */
    public boolean isMatched() {
        return 1 == match;
    }

    /**
     * A non-empty audioUri or audioData is enough. content is not checked, so an audio payload
     * stored only in content does not count.
     */
    public boolean hasAudio() {
        return !TextUtils.isEmpty(audioUri) || !TextUtils.isEmpty(audioData);
    }

    /**
     * 纯文本：既没有图片也没有录音
     */
    public boolean isPlainText() {
        // Built from the two helpers above, so a createAudio message with an empty uri still
        // counts as plain text.
        return hasNoImage() && !hasAudio();
    }

    @Override
    public String toString() {
        // Log form of the message. voiceMsgCmp and logType are not printed.
        return "GiftMsgInfo{" +
                "msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", mfCoinStatus=" + mfCoinStatus +
                ", mfCoin='" + mfCoin + '\'' +
                ", mfBean='" + mfBean + '\'' +
                ", messageType=" + messageType +
                ", toUid='" + toUid + '\'' +
                ", uid='" + uid + '\'' +
                ", addTime=" + addTime +
                ", imageData='" + imageData + '\'' +
                ", match=" + match +
                ", matchTitle='" + matchTitle + '\'' +
                ", matchContent='" + matchContent + '\'' +
                ", maleHeadPic='" + maleHeadPic + '\'' +
                ", femaleHeadPic='" + femaleHeadPic + '\'' +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", jumps=" + jumps +
                ", audioLength=" + audioLength +
                ", nickname=" + nickname +
                ", headPic=" + headPic +
                ", audioUri=" + audioUri +
                ", audioData=" + audioData +
                "}";
    }

    @SerializedName("msgId")
    public String msgId;
    @SerializedName("content")
    public String content;
    @SerializedName("imageUri")
    public String imageUri;
    @SerializedName("mfCoinStatus")
    public int mfCoinStatus;
    @SerializedName("mfCoin")
    public String mfCoin;
    @SerializedName("mfBean")
    public String mfBean;
    @SerializedName("messageType")
    public int messageType;
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("uid")
    public String uid;
    @SerializedName("addTime")
    public long addTime;
    @SerializedName("imageData")
    public String imageData;
    @SerializedName("match")
    public int match;
    @SerializedName("matchTitle")
    public String matchTitle;
    @SerializedName("matchContent")
    public String matchContent;
    @SerializedName("maleHeadPic")
    public String maleHeadPic;
    @SerializedName("femaleHeadPic")
    public String femaleHeadPic;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;

    /**
     * 语音消息的地址
     */
    @SerializedName("audioUri")
    public String audioUri;
    /**
     * 语音消息数据
     */
    @SerializedName("audioData")
    public String audioData;
    /**
     * 语音消息时长
     */
    @SerializedName("audioLength")
    public String audioLength;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    /**
     * Parceled as a nested Parcelable and read back with its own class loader.
     */
    @SerializedName("voiceMsgCmp")
    public IMVoiceMsgCompanion voiceMsgCmp;

    /**
     * Mapped by Gson only. writeToParcel skips it, so a parceled copy has logType 0.
     */
    @SerializedName("logType")
    public int logType;

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor. A new field must go at
        // the same position in both, or every later value is read misaligned.
        dest.writeString(this.msgId);
        dest.writeString(this.content);
        dest.writeString(this.imageUri);
        dest.writeInt(this.mfCoinStatus);
        dest.writeString(this.mfCoin);
        dest.writeString(this.mfBean);
        dest.writeInt(this.messageType);
        dest.writeString(this.toUid);
        dest.writeString(this.uid);
        dest.writeLong(this.addTime);
        dest.writeString(this.imageData);
        dest.writeInt(this.match);
        dest.writeString(this.matchTitle);
        dest.writeString(this.matchContent);
        dest.writeString(this.maleHeadPic);
        dest.writeString(this.femaleHeadPic);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeString(this.audioUri);
        dest.writeString(this.audioData);
        dest.writeString(this.audioLength);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        // The nested Parcelable is written with the same flags this call received.
        dest.writeParcelable(this.voiceMsgCmp, flags);
        // writeTypedList writes a marker for a null list, and createTypedArrayList turns that
        // marker back into null.
        dest.writeTypedList(this.jumps);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. It is protected, so
     * instances from a parcel come through CREATOR.
     */
    protected GiftMsgInfo(Parcel in) {
        this.msgId = in.readString();
        this.content = in.readString();
        this.imageUri = in.readString();
        this.mfCoinStatus = in.readInt();
        this.mfCoin = in.readString();
        this.mfBean = in.readString();
        this.messageType = in.readInt();
        this.toUid = in.readString();
        this.uid = in.readString();
        this.addTime = in.readLong();
        this.imageData = in.readString();
        this.match = in.readInt();
        this.matchTitle = in.readString();
        this.matchContent = in.readString();
        this.maleHeadPic = in.readString();
        this.femaleHeadPic = in.readString();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.audioUri = in.readString();
        this.audioData = in.readString();
        this.audioLength = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        // Passes IMVoiceMsgCompanion's class loader so the parcel can find that class when
        // unmarshalling.
        this.voiceMsgCmp = in.readParcelable(IMVoiceMsgCompanion.class.getClassLoader());
        // Rebuilds each list element with MessageJumpInfo.CREATOR.
        this.jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field to rebuild GiftMsgInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<GiftMsgInfo> CREATOR = new Creator<GiftMsgInfo>() {
        @Override
        public GiftMsgInfo createFromParcel(Parcel source) {
            return new GiftMsgInfo(source);
        }

        @Override
        public GiftMsgInfo[] newArray(int size) {
            return new GiftMsgInfo[size];
        }
    };
}
