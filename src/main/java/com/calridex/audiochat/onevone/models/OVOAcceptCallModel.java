/*
 * Carries the reply to an accepted one-to-one call. Gson fills logId, type and tips from their
 * JSON keys, and fills rtcType by its own field name because it has no annotation. The object
 * moves between Android components as a Parcelable, with the inherited uid written last as an int.
 */
package com.calridex.audiochat.onevone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OVOAcceptCallModel extends OVOUidModel implements Parcelable {
    @SerializedName("logId")
    public int logId;
    @SerializedName("type")
    public int type;//11.视频 10.音频
    @SerializedName("tips")
    public String tips;
    public int rtcType;


    /**
     * Leaves out tips, so log output never shows it.
     */
    @Override
    public String toString() {
        return "OVOAcceptCallModel{" +
                "logId=" + logId +
                ", type=" + type +
                ", uid='" + uid + '\'' +
                ", rtcType='" + rtcType + '\'' +
                '}';
    }

    public OVOAcceptCallModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five values in a fixed order that the Parcel constructor reads back one for one.
     * Adding or moving a field means changing both methods the same way, or every later value is
     * read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.logId);
        dest.writeInt(this.type);
        dest.writeString(this.tips);
        dest.writeInt(this.rtcType);
        dest.writeInt(this.uid);
    }

    protected OVOAcceptCallModel(Parcel in) {
        this.logId = in.readInt();
        this.type = in.readInt();
        this.tips = in.readString();
        this.rtcType = in.readInt();
        this.uid = in.readInt();
    }

    public static final Parcelable.Creator<OVOAcceptCallModel> CREATOR = new Parcelable.Creator<OVOAcceptCallModel>() {
        @Override
        public OVOAcceptCallModel createFromParcel(Parcel source) {
            return new OVOAcceptCallModel(source);
        }

        @Override
        public OVOAcceptCallModel[] newArray(int size) {
            return new OVOAcceptCallModel[size];
        }
    };
}
