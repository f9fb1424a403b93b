/*
 * Extends the call request model with the log id and mid of a resumed call. Parceling first
 * delegates to OVORequestCallModel, so its seventeen values come first and this class appends its
 * own after them. The reading constructor mirrors this through super(in), which keeps both sides
 * aligned.
 */
package com.calridex.audiochat.onevone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OVOOnCallResumeModel extends OVORequestCallModel {
    @SerializedName("mbId")
    int mbId;
    @SerializedName("vipLevel")
    int vipLevel;
    @SerializedName("logId")
    public int logId;
    @SerializedName("mid")
    public String mid;

    /**
     * Shows only logId, mid, type and uid, not the inherited call details.
     */
    @Override
    public String toString() {
        return "OVOOnCallResumeModel{" +
                "logId=" + logId +
                ", mid='" + mid + '\'' +
                ", type=" + type +
                ", uid='" + uid + '\'' +
                '}';
    }

    public OVOOnCallResumeModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * After the parent's block, logId, mid, type and uid are written in this order. This means
     * type and uid appear in the parcel a second time, and the reader must consume both copies in
     * the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.logId);
        dest.writeString(this.mid);
        dest.writeInt(this.type);
        dest.writeInt(this.uid);
    }

    protected OVOOnCallResumeModel(Parcel in) {
        super(in);
        this.logId = in.readInt();
        this.mid = in.readString();
        this.type = in.readInt();
        this.uid = in.readInt();
    }

    public static final Parcelable.Creator<OVOOnCallResumeModel> CREATOR = new Parcelable.Creator<OVOOnCallResumeModel>() {
        @Override
        public OVOOnCallResumeModel createFromParcel(Parcel source) {
            return new OVOOnCallResumeModel(source);
        }

        @Override
        public OVOOnCallResumeModel[] newArray(int size) {
            return new OVOOnCallResumeModel[size];
        }
    };
}
