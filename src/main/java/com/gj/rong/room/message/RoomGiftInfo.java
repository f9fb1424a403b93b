/*
 * Parcelable description of a gift carried in a room message. It holds id and name, a preview
 * image, the counts giftNum, comboNum and sendNum, the price, a show type, Android effect strings,
 * an optional floating-screen bullet and an index. Gson fills it from the JSON keys named in the
 * @SerializedName annotations. RoomCustomerMessage.obtainGiftMsg attaches it as extra.gift, and
 * getGiftName reads its name for the preview text. The parcel keeps declaration order throughout.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomGiftInfo implements Parcelable {


    /**
     * id : 2
     * name :
     * imgPreview :
     * giftNum : 1
     * androidEffect :
     * comboNum : 1
     * price : 1
     * sendNum : 1
     * showType : 1
     * androidEmperorEffect : [{}]
     * bullet : {"headPic":"7","roomId":21}
     * index 礼物档数
     */

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("imgPreview")
    public String imgPreview;
    @SerializedName("giftNum")
    public int giftNum;
    @SerializedName("androidEffect")
    public String androidEffect;
    @SerializedName("androidVapEffect")
    public String androidVapEffect;
    @SerializedName("comboNum")
    public int comboNum;
    @SerializedName("price")
    public int price;
    @SerializedName("sendNum")
    public int sendNum;
    @SerializedName("showType")
    public int showType;
    @SerializedName("androidEmperorEffect")
    public List<String> androidEmperorEffect;
    /**
     * Nested floating-screen data. It is parceled with writeParcelable, so null is allowed, and
     * read back with RoomFloatingScreen's class loader.
     */
    @SerializedName("bullet")
    public RoomFloatingScreen bullet;
    @SerializedName("index")
    public int index;

    @Override
    public String toString() {
        // This debug text does not include androidVapEffect or index.
        return "RoomGiftInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imgPreview='" + imgPreview + '\'' +
                ", giftNum=" + giftNum +
                ", androidEffect='" + androidEffect + '\'' +
                ", comboNum=" + comboNum +
                ", price=" + price +
                ", sendNum=" + sendNum +
                ", showType=" + showType +
                ", androidEmperorEffect=" + androidEmperorEffect +
                ", bullet=" + bullet +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes thirteen values in declaration order: ints and strings interleaved, then the
        // string list, the bullet and index. The Parcel constructor mirrors this value for value.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imgPreview);
        dest.writeInt(this.giftNum);
        dest.writeString(this.androidEffect);
        dest.writeString(this.androidVapEffect);
        dest.writeInt(this.comboNum);
        dest.writeInt(this.price);
        dest.writeInt(this.sendNum);
        dest.writeInt(this.showType);
        dest.writeStringList(this.androidEmperorEffect);
        dest.writeParcelable(this.bullet, flags);
        dest.writeInt(this.index);
    }

    public RoomGiftInfo() {
    }

    protected RoomGiftInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imgPreview = in.readString();
        this.giftNum = in.readInt();
        this.androidEffect = in.readString();
        this.androidVapEffect = in.readString();
        this.comboNum = in.readInt();
        this.price = in.readInt();
        this.sendNum = in.readInt();
        this.showType = in.readInt();
        // createStringArrayList pairs with writeStringList and returns null when a null list was
        // written.
        this.androidEmperorEffect = in.createStringArrayList();
        this.bullet = in.readParcelable(RoomFloatingScreen.class.getClassLoader());
        this.index = in.readInt();
    }

    public static final Creator<RoomGiftInfo> CREATOR = new Creator<RoomGiftInfo>() {
        @Override
        public RoomGiftInfo createFromParcel(Parcel source) {
            return new RoomGiftInfo(source);
        }

        @Override
        public RoomGiftInfo[] newArray(int size) {
            return new RoomGiftInfo[size];
        }
    };
}
