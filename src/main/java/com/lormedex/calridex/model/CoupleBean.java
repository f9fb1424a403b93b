/*
 * Holds one member of a couple entry, which travels inside LoveRankListBean through a Parcel.
 * writeToParcel and the Parcel constructor handle the seven fields in the same order, six strings
 * followed by the age, and must be kept in step.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoupleBean implements Parcelable {

    public String uid;
    public String headPic;
    public String nickname;

    public String sex;

    public String familyMedal; //家族勋章

    public String familyFrame; //家族边框

    public int age;

    public CoupleBean() {
    }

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
    }

    /**
     * Reads each field back in the order writeToParcel wrote it, with age last as an int.
     */
    public CoupleBean(Parcel in) {
        this.uid = in.readString();
        this.headPic = in.readString();
        this.nickname = in.readString();
        this.sex = in.readString();
        this.familyMedal = in.readString();
        this.familyFrame = in.readString();
        this.age = in.readInt();
    }

    public static final Creator<CoupleBean> CREATOR = new Creator<CoupleBean>() {
        public CoupleBean createFromParcel(Parcel source) {
            return new CoupleBean(source);
        }

        public CoupleBean[] newArray(int size) {
            return new CoupleBean[size];
        }
    };
}
