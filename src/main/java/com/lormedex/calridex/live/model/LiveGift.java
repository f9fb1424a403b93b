/*
 * Describes one gift or package item shown in the gift panel: ids, price, images, type and display
 * flags, plus UI state such as selection and selected count. It is passed between components as a
 * Parcelable. Every instance field goes through writeToParcel and back through the Parcel
 * constructor in one fixed order. ifCanSendMultiple derives multi-send support from showType.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveGift implements Parcelable {

    /**
     * Has the same value, 5, as TYPE_BOX.
     */
    public static final int GIFT_TYPE_KING_SUITE = 5;//王座套装

    /**
     * 通用类型礼物
     */
    public static final int GIFT_TYPE_NORMAL = 1;
    /**幸运礼物*/
    public static final int GIFT_TYPE_LUCKY_BOX = 2;
    public static final int GIFT_TYPE_SUPER = 4;

    public static final int TYPE_BOX = 5;

    public String pkgItemsetId;

    public String pid;

    /**
     * 各个礼物合计数量
     */
    public int num;

    public String id;

    public String name;

    /**
     * Kept as a string, so callers must parse it before any arithmetic.
     */
    public String price;

    /**
     * 礼物的展示图
     */
    public String img;

    /**
     * 礼物预览图
     */
    public String imgPreview;

    /**
     * 礼物效果图
     */
    public String imgEffect;

    /**
     * 礼物类型
     */
    public int type;
    /**
     * 显示类型：2 表示没有连击效果
     */
    public int showType;
    public boolean isBonus;
    public String cornerMark;


    public String description;

    public boolean isSelected;

    /**
     * 礼物单独记录点击选中的数量
     */
    public int selectCount;
    /**
     * 场景
     */
    public int scene;

    /**
     * 是否为年礼物
     */
    public boolean isYear;
    /**
     * 箱子类型
     */
    public int boxType;

    public LiveGift() {

    }

    /**
     * Reads the nineteen fields in the order writeToParcel writes them; each boolean is one byte,
     * and any nonzero byte means true. A new field must be inserted at the same position in both
     * methods.
     */
    protected LiveGift(Parcel in) {
        pkgItemsetId = in.readString();
        pid = in.readString();
        num = in.readInt();
        id = in.readString();
        name = in.readString();
        price = in.readString();
        img = in.readString();
        imgPreview = in.readString();
        imgEffect = in.readString();
        type = in.readInt();
        showType = in.readInt();
        isBonus = in.readByte() != 0;
        cornerMark = in.readString();
        description = in.readString();
        isSelected = in.readByte() != 0;
        selectCount = in.readInt();
        scene = in.readInt();
        isYear = in.readByte() != 0;
        boxType = in.readInt();
    }

    /**
     * 当前的礼物是否可以多选
     *
     * @return true 可以多选
     */
    public boolean ifCanSendMultiple() {
        // Any showType other than 2 allows multiple sends, including the default 0. For example,
        // showType 1 gives true and 2 gives false.
        if (showType == 2) return false;
        return true;
    }

    /**
     * Lists every field, so a log line shows a gift's full state.
     */
    @Override
    public String toString() {
        return "LiveGift{" +
                "pkgItemsetId='" + pkgItemsetId + '\'' +
                ", pid='" + pid + '\'' +
                ", num=" + num +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", type='" + type + '\'' +
                ", img='" + img + '\'' +
                ", imgPreview='" + imgPreview + '\'' +
                ", imgEffect='" + imgEffect + '\'' +
                ", showType=" + showType +
                ", isBonus=" + isBonus +
                ", cornerMark='" + cornerMark + '\'' +
                ", description='" + description + '\'' +
                ", isSelected=" + isSelected +
                ", selectCount=" + selectCount +
                ", scene=" + scene +
                ", isYear=" + isYear +
                ", boxType=" + boxType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor depends on. Parcel data carries no
        // field names, so a mismatch shifts values into the wrong fields without any error.
        dest.writeString(pkgItemsetId);
        dest.writeString(pid);
        dest.writeInt(num);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(img);
        dest.writeString(imgPreview);
        dest.writeString(imgEffect);
        dest.writeInt(type);
        dest.writeInt(showType);
        dest.writeByte((byte) (isBonus ? 1 : 0));
        dest.writeString(cornerMark);
        dest.writeString(description);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(selectCount);
        dest.writeInt(scene);
        dest.writeByte((byte) (isYear ? 1 : 0));
        dest.writeInt(boxType);
    }

    public static final Parcelable.Creator<LiveGift> CREATOR = new Parcelable.Creator<LiveGift>() {
        @Override
        public LiveGift createFromParcel(Parcel source) {
            return new LiveGift(source);
        }

        @Override
        public LiveGift[] newArray(int size) {
            return new LiveGift[size];
        }
    };
}
