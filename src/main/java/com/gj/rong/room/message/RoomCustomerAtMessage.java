/*
 * Builds and decodes chat messages that carry a mention, typed as "MF:ChatMentionMsg". obtain
 * assembles an outgoing message from the logged-in user's profile and the room state. The byte[]
 * constructor rebuilds one from UTF-8 JSON, and the Parcelable methods move extra and content
 * between Android components. fromUserId and toGroupId are not written to the Parcel, so an
 * unparcelled copy has them unset.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.rongTim.MessageType;
import com.gj.rong.room.RoomMsgManager;
import com.gj.rong.room.model.SimpleRoomData;

import java.io.UnsupportedEncodingException;

import tv.zenlemex.core.util.GsonUtils;

@MessageType(value = "MF:ChatMentionMsg", flag = 3)
public class RoomCustomerAtMessage extends RoomCustomerMessage {

    public RoomCustomerAtMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sender details come from UserInfoConfig and RoomMsgManager at call time, and content is
     * stored both on the message and inside msgInfo. isRedban selects messageType 2, otherwise 1,
     * so obtain("hi", true, ...) gives msgInfo.messageType 2 with contentType "TxtMsg". A null
     * roomData gives an empty familyName, and toUser, gift, redPackage and atUid stay null.
     */
    public static RoomCustomerAtMessage obtain(String content, boolean isRedban, String roomId, SimpleRoomData roomData) {
        RoomCustomerAtMessage message = new RoomCustomerAtMessage();
        message.fromUserId = UserInfoConfig.getInstance().id;
        message.toGroupId = roomId;
        message.content = content;
        RoomCustomExtra extra = new RoomCustomExtra();

        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.age = UserInfoConfig.getInstance().getAge();
        userInfo.headPic = UserInfoConfig.getInstance().headPic;
        userInfo.nickname = UserInfoConfig.getInstance().nickname;
        userInfo.sex = UserInfoConfig.getInstance().sex;
        userInfo.uid = UserInfoConfig.getInstance().id;
        userInfo.isOwner = RoomMsgManager.Companion.getInstance().isRoomOwner(roomId);
        userInfo.identity = RoomMsgManager.Companion.getInstance().getIdentity();
        userInfo.familyName = roomData == null ? "" : roomData.familyName;
        userInfo.vipLevel = RoomMsgManager.Companion.getInstance().getVipLevel();
        userInfo.mbId = RoomMsgManager.Companion.getInstance().getMbId();
        userInfo.familyFrame = RoomMsgManager.Companion.getInstance().getFamilyFrame();
        userInfo.familyMedal = RoomMsgManager.Companion.getInstance().getFamilyMedal();
        extra.user = userInfo;
        RoomMessageInfo msgInfo = new RoomMessageInfo();
        msgInfo.content = content;
        msgInfo.contentType = "TxtMsg";
        msgInfo.messageType = isRedban ? 2 : 1;
        extra.msgInfo = msgInfo;
        message.extra = extra;
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
    }

    protected RoomCustomerAtMessage(Parcel in) {
        this.extra = in.readParcelable(RoomCustomExtra.class.getClassLoader());
        this.content = in.readString();
    }

    /**
     * Decodes data as UTF-8, lets Gson parse a temporary instance of this class, then copies its
     * four fields into this object.
     */
    public RoomCustomerAtMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            RoomCustomerMessage message = GsonUtils.getInstance().fromJson(jsonStr, RoomCustomerAtMessage.class);
            this.content = message.content;
            this.extra = message.extra;
            this.fromUserId = message.fromUserId;
            this.toGroupId = message.toGroupId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<RoomCustomerAtMessage> CREATOR = new Parcelable.Creator<RoomCustomerAtMessage>() {
        @Override
        public RoomCustomerAtMessage createFromParcel(Parcel source) {
            return new RoomCustomerAtMessage(source);
        }

        @Override
        public RoomCustomerAtMessage[] newArray(int size) {
            return new RoomCustomerAtMessage[size];
        }
    };
}
