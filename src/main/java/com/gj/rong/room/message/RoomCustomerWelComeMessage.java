/*
 * Welcome variant of RoomCustomerMessage, registered under its own "MF:ChatWelMsg" type tag. It
 * reuses the parent's fields, encode() and display logic, and replaces only decoding and
 * parceling. The byte[] constructor decodes JSON into all four inherited fields, while the Parcel
 * pair carries only extra and content.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.rongTim.MessageType;

import java.io.UnsupportedEncodingException;

import tv.zenlemex.core.util.GsonUtils;

/**
 * 房间 自定义消息
 */
@MessageType(value = "MF:ChatWelMsg", flag = 3)
public class RoomCustomerWelComeMessage extends RoomCustomerMessage {

    public RoomCustomerWelComeMessage() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two values in this same order. fromUserId and
        // toGroupId are not in the parcel, so they are null on an instance rebuilt from one.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
    }

    protected RoomCustomerWelComeMessage(Parcel in) {
        this.extra = in.readParcelable(RoomCustomExtra.class.getClassLoader());
        this.content = in.readString();
    }

    public RoomCustomerWelComeMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            // Parsing targets the subclass so that Gson fills a RoomCustomerWelComeMessage. The
            // fields are then copied in the same way as in the parent's byte[] constructor.
            RoomCustomerWelComeMessage welcomeMsg = GsonUtils.getInstance().fromJson(jsonStr, RoomCustomerWelComeMessage.class);
            content = welcomeMsg.content;
            extra = welcomeMsg.extra;
            fromUserId = welcomeMsg.fromUserId;
            toGroupId = welcomeMsg.toGroupId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RoomCustomerWelComeMessage> CREATOR = new Parcelable.Creator<RoomCustomerWelComeMessage>() {
        @Override
        public RoomCustomerWelComeMessage createFromParcel(Parcel source) {
            return new RoomCustomerWelComeMessage(source);
        }

        @Override
        public RoomCustomerWelComeMessage[] newArray(int size) {
            return new RoomCustomerWelComeMessage[size];
        }
    };
}
