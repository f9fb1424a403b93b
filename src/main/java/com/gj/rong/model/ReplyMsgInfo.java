/*
 * Carries a message id and its mfCoinStatus, both from JSON and across Android parcels.
 * writeToParcel writes msgId and then mfCoinStatus, and the Parcel constructor reads them back in
 * that order. Any new field must be added at the same position in both methods.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReplyMsgInfo implements Parcelable {
    @Override
    public String toString() {
        return "ReplyMsgInfo{" +
                "msgId='" + msgId + '\'' +
                ", mfCoinStaus=" + mfCoinStatus +
                '}';
    }

    @SerializedName("msgId")
    public String msgId;
    @SerializedName("mfCoinStatus")
    public int mfCoinStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeInt(this.mfCoinStatus);
    }

    /**
     * The protected Parcel constructor is the only one declared, so code that unparcels an
     * instance goes through CREATOR.
     */
    protected ReplyMsgInfo(Parcel in) {
        this.msgId = in.readString();
        this.mfCoinStatus = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild ReplyMsgInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ReplyMsgInfo> CREATOR = new Parcelable.Creator<ReplyMsgInfo>() {
        @Override
        public ReplyMsgInfo createFromParcel(Parcel source) {
            return new ReplyMsgInfo(source);
        }

        @Override
        public ReplyMsgInfo[] newArray(int size) {
            return new ReplyMsgInfo[size];
        }
    };
}
