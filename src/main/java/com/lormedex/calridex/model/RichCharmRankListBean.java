/*
 * Flat record of one ranked user, with the profile fields plus rank and score, made Parcelable so
 * it can travel in an Intent or Bundle. A Parcel has no field names, so writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RichCharmRankListBean implements Parcelable {
    public String uid;
    public String headPic;
    public String nickname;
    public String sex;
    public String familyMedal;
    public String familyFrame;
    public int age;
    public int rank;
    public int score;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.headPic);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.familyMedal);
        dest.writeString(this.familyFrame);
        dest.writeInt(this.age);
        dest.writeInt(this.rank);
        dest.writeInt(this.score);
    }

    public RichCharmRankListBean() {
    }

    /**
     * Reads back in exactly the writeToParcel order; a mismatch would shift values into the wrong
     * fields.
     */
    protected RichCharmRankListBean(Parcel in) {
        this.uid = in.readString();
        this.headPic = in.readString();
        this.nickname = in.readString();
        this.sex = in.readString();
        this.familyMedal = in.readString();
        this.familyFrame = in.readString();
        this.age = in.readInt();
        this.rank = in.readInt();
        this.score = in.readInt();
    }

    public static final Parcelable.Creator<RichCharmRankListBean> CREATOR = new Parcelable.Creator<RichCharmRankListBean>() {
        @Override
        public RichCharmRankListBean createFromParcel(Parcel source) {
            return new RichCharmRankListBean(source);
        }

        @Override
        public RichCharmRankListBean[] newArray(int size) {
            return new RichCharmRankListBean[size];
        }
    };
}
