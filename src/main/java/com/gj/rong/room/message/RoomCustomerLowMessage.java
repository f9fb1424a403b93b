/*
 * Carries a common room chat message typed "MF:ChatCommonMsg". The byte[] constructor rebuilds it
 * from UTF-8 JSON. The Parcelable methods move only extra and content, so fromUserId and toGroupId
 * are not kept across a Parcel.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.rongTim.MessageType;

import java.io.UnsupportedEncodingException;

import tv.zenlemex.core.util.GsonUtils;

@MessageType(value = "MF:ChatCommonMsg", flag = 3)
public class RoomCustomerLowMessage extends RoomCustomerMessage {

    public RoomCustomerLowMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
    }

    /**
     * Reads extra and then content, the order in which writeToParcel writes them.
     */
    protected RoomCustomerLowMessage(Parcel in) {
        this.extra = in.readParcelable(RoomCustomExtra.class.getClassLoader());
        this.content = in.readString();
    }

    /**
     * Gson parses into a temporary RoomCustomerLowMessage, and its content, extra, fromUserId and
     * toGroupId are then copied here. The catch exists only for the checked exception of
     * String(byte[], String).
     */
    public RoomCustomerLowMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            RoomCustomerMessage message = GsonUtils.getInstance().fromJson(jsonStr, RoomCustomerLowMessage.class);
            this.content = message.content;
            this.extra = message.extra;
            this.fromUserId = message.fromUserId;
            this.toGroupId = message.toGroupId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<RoomCustomerLowMessage> CREATOR = new Parcelable.Creator<RoomCustomerLowMessage>() {
        @Override
        public RoomCustomerLowMessage createFromParcel(Parcel source) {
            return new RoomCustomerLowMessage(source);
        }

        @Override
        public RoomCustomerLowMessage[] newArray(int size) {
            return new RoomCustomerLowMessage[size];
        }
    };
}
