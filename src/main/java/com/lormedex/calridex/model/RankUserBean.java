/*
 * Describes one user in a ranking list and travels as a Parcelable. The user's identifier is held
 * in two private strings, uid and mid, and is exposed only through getUserId, which prefers uid.
 * The Parcel constructor reads the sixteen fields in the exact order writeToParcel writes them,
 * including giftHide before sex, an order that differs from the field declarations.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RankUserBean implements Parcelable {

    public String headPic;
    public int moderatorLevel;
    public int level;                   //用户榜财富阶层
    public int hot_count = 0;
    public String nickname;

    private String mid;
    private String uid;

    public boolean verified;
    public String verifyInfo;
    public String winCount;
    public int rid;
    public boolean isRealPerson;
    public int age;
    public int sex;
    public boolean giftHide; //是否隐藏送礼物
    public String signature; //个性签名

    public RankUserBean() {

    }

    public String getUserId() {
        // Returns uid when it is neither null nor empty, otherwise mid: a uid of "" with a mid of
        // "42" returns "42", and if both are null the result is null.
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        } else {
            return mid;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headPic);
        dest.writeInt(this.moderatorLevel);
        dest.writeInt(this.level);
        dest.writeInt(this.hot_count);
        dest.writeString(this.nickname);
        dest.writeString(this.mid);
        dest.writeString(this.uid);
        // Booleans go out as single bytes and come back true for any non-zero byte.
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.verifyInfo);
        dest.writeString(winCount);
        dest.writeInt(rid);
        dest.writeByte(isRealPerson ? (byte) 1 : (byte) 0);
        dest.writeInt(age);
        // giftHide is written before sex here, so the constructor must read giftHide before sex
        // too.
        dest.writeByte(giftHide ? (byte) 1 : (byte) 0);
        dest.writeInt(sex);
        dest.writeString(this.signature);
    }

    protected RankUserBean(Parcel in) {
        this.headPic = in.readString();
        this.moderatorLevel = in.readInt();
        this.level = in.readInt();
        this.hot_count = in.readInt();
        this.nickname = in.readString();
        this.mid = in.readString();
        this.uid = in.readString();
        this.verified = in.readByte() != 0;
        this.verifyInfo = in.readString();
        this.winCount = in.readString();
        this.rid = in.readInt();
        this.isRealPerson = in.readByte() != 0;
        this.age = in.readInt();
        this.giftHide = in.readByte() != 0;
        this.sex = in.readInt();
        this.signature = in.readString();
    }

    public static final Creator<RankUserBean> CREATOR = new Creator<RankUserBean>() {
        @Override
        public RankUserBean createFromParcel(Parcel source) {
            return new RankUserBean(source);
        }

        @Override
        public RankUserBean[] newArray(int size) {
            return new RankUserBean[size];
        }
    };
}
