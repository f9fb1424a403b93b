/*
 * Models a one-to-one call request as delivered by the server, mapped by Gson from JSON keys. It
 * carries the caller's name, the media type, unit fee, notification kind, terminal status and
 * links to the previous call. It extends OVOUidModel for uid and extra and implements Parcelable
 * so it can be handed between components. OVOOnCallResumeModel builds on this parcel layout by
 * calling these same write and read methods first.
 */
package com.calridex.audiochat.onevone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 1v1呼叫模型
 */

public class OVORequestCallModel extends OVOUidModel implements Parcelable {

    /**
     * Four call-kind constants numbered 0 to 3. VIDEO_CALL and AUDIO_CALL share their values with
     * the rtcType codes 0 and 1 below.
     */
    public static final int VIDEO_CALL = 0;//视频通话
    public static final int AUDIO_CALL = 1;//音频通话
    public static final int VIDEO_DATE = 2;// 视频约会
    public static final int SPEED_DATE = 3;//语音约会

    @SerializedName("type")
    public int type;//来源：1.普通，2.速配，3.其他:4聊天
    @SerializedName("rtc")
    public int rtcType;//0.视频 1.语音


    /**
     * Held as a long and parceled with writeLong, unlike the int fields around it.
     */
    @SerializedName("fee")
    public long fee;//单价

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;

    @SerializedName("callType")
    public int callType;//通知类型 100.普通呼叫:接听挂断, 101.速配呼叫，自动挂断，102.掉线重入

    /**
     * Kept as the raw JSON string; nothing here parses it into a time value.
     */
    @SerializedName("callTime")
    public String callTime;
    @SerializedName("status")
    public int status;//终端状态：正在语音中=3，已响铃=2,空闲=1

    @SerializedName("source")
    public String source;//呼叫来源
    @SerializedName("logId")
    public int logId;
    /**
     * These previous-call fields are plain ints, so they stay 0 when the JSON omits them.
     */
    @SerializedName("lastCallId")
    public int lastCallId;
    @SerializedName("lastFromUid")
    public int lastFromUid;
    @SerializedName("lastType")
    public int lastType;
    @SerializedName("autoId")
    public int autoId;

    /**
     * Omits fee and autoId but includes the inherited uid and extra.
     */
    @Override
    public String toString() {
        return "OVORequestCallModel{" +
                "type=" + type +
                ", rtcType=" + rtcType +
                ", nickname='" + nickname + '\'' +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", callType=" + callType +
                ", callTime='" + callTime + '\'' +
                ", status=" + status +
                ", source='" + source + '\'' +
                ", logId=" + logId +
                ", lastCallId=" + lastCallId +
                ", lastFromUid=" + lastFromUid +
                ", lastType=" + lastType +
                ", uid=" + uid +
                ", extra='" + extra + '\'' +
                '}';
    }

    public OVORequestCallModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes seventeen values, ending with the inherited uid (int) and extra (String), and the
     * Parcel constructor reads them back in the same order. Subclasses append their data after
     * this block, so inserting a field here also shifts where subclass data begins. Change both
     * methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.rtcType);
        dest.writeLong(this.fee);
        dest.writeString(this.nickname);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeInt(this.callType);
        dest.writeString(this.callTime);
        dest.writeInt(this.status);
        dest.writeString(this.source);
        dest.writeInt(this.logId);
        dest.writeInt(this.lastCallId);
        dest.writeInt(this.lastFromUid);
        dest.writeInt(this.lastType);
        dest.writeInt(this.autoId);
        dest.writeInt(this.uid);
        dest.writeString(this.extra);
    }

    protected OVORequestCallModel(Parcel in) {
        this.type = in.readInt();
        this.rtcType = in.readInt();
        this.fee = in.readLong();
        this.nickname = in.readString();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.callType = in.readInt();
        this.callTime = in.readString();
        this.status = in.readInt();
        this.source = in.readString();
        this.logId = in.readInt();
        this.lastCallId = in.readInt();
        this.lastFromUid = in.readInt();
        this.lastType = in.readInt();
        this.autoId = in.readInt();
        this.uid = in.readInt();
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<OVORequestCallModel> CREATOR = new Parcelable.Creator<OVORequestCallModel>() {
        @Override
        public OVORequestCallModel createFromParcel(Parcel in) {
            return new OVORequestCallModel(in);
        }

        @Override
        public OVORequestCallModel[] newArray(int size) {
            return new OVORequestCallModel[size];
        }
    };
}
