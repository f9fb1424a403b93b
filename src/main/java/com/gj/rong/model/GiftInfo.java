/*
 * Describes a gift: its id, name, price, count, preview image, display type and animation effect
 * resources. Instances come from Gson via @SerializedName, from the two factories, or from a
 * Parcel. writeToParcel and the Parcel constructor handle the same ten fields in the same order,
 * with showType last.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 礼物信息
 */

public class GiftInfo implements Parcelable {

    /**
     * 礼物ID
     */
    @SerializedName("id")
    public String id;

    /**
     * 礼物名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 礼物价格
     */
    @SerializedName("price")
    public String price;

    /**
     * 展示类型
     */
    @SerializedName("showType")
    public int showType = 1;

    /**
     * 礼物数量
     */
    @SerializedName("num")
    public String num;

    /**
     * 礼物图片
     */
    @SerializedName("imgPreview")
    public String imgPreview;

    /**
     * 连送数量
     */
    @SerializedName("comboNum")
    public String comboNum;

    /**
     * android特效
     */
    @SerializedName("androidEffect")
    public String androidEffect;

    /**
     * 视频效果
     */
    @SerializedName("androidVapEffect")
    public String androidVapEffect;

    /**
     * android帝王特效
     */
    @SerializedName("androidEmperorEffect")
    public List<String> androidEmperorEffect;

    /**
     * With this constructor present Gson calls it, so field initializers run and showType stays 1
     * when the JSON has no showType key.
     */
    public GiftInfo() {

    }

    /**
     * Returns a gift with all strings null and showType at its default of 1.
     */
    public static GiftInfo create() {
        return new GiftInfo();
    }

    /**
     * comboNum is left null here, and androidVapEffect is not kept in its own field; it only
     * serves as the fallback for androidEffect.
     */
    public static GiftInfo createDetailed(String id, String num, String imgPreview,
                                          String name, String price,
                                          String androidEffect, String androidVapEffect,
                                          List<String> androidEmperorEffect, int showType) {
        GiftInfo giftInfo = new GiftInfo();
        giftInfo.id = id;
        giftInfo.num = num;
        giftInfo.imgPreview = imgPreview;
        giftInfo.name = name;
        giftInfo.price = price;
        // Both null and "" count as missing: with androidEffect "" and androidVapEffect "a.mp4",
        // androidEffect becomes "a.mp4"; if both are null the result is null.
        if (androidEffect != null && !androidEffect.isEmpty()) {
            giftInfo.androidEffect = androidEffect;
        } else {
            // androidEffect 为空时使用视频特效
            giftInfo.androidEffect = androidVapEffect;
        }
        // The list reference is stored as passed, not copied.
        giftInfo.androidEmperorEffect = androidEmperorEffect;
        giftInfo.showType = showType;
        return giftInfo;
    }

    @Override
    public String toString() {
        return "GiftInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", type='" + showType + '\'' +
                ", num='" + num + '\'' +
                ", imgPreview='" + imgPreview + '\'' +
                ", comboNum='" + comboNum + '\'' +
                ", androidEffect='" + androidEffect + '\'' +
                ", androidEmperorEffect='" + androidEmperorEffect + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(num);
        dest.writeString(imgPreview);
        dest.writeString(comboNum);
        dest.writeString(androidEffect);
        dest.writeString(androidVapEffect);
        // writeStringList records a null list as null, and createStringArrayList returns null for
        // it, so an absent effect list stays absent.
        dest.writeStringList(androidEmperorEffect);
        dest.writeInt(showType);
    }

    /**
     * Reads the fields in the same order as writeToParcel; showType is read last because it was
     * written last.
     */
    protected GiftInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readString();
        num = in.readString();
        imgPreview = in.readString();
        comboNum = in.readString();
        androidEffect = in.readString();
        androidVapEffect = in.readString();
        androidEmperorEffect = in.createStringArrayList();
        showType = in.readInt();
    }

    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel in) {
            return new GiftInfo(in);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };
}
