package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.gj.rong.model.UserRelationInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;

import java.nio.charset.StandardCharsets;

import tv.zenlemex.core.util.GsonUtils;

/**
 * The profile card shown at the top of a chat: carries the other user's card (CustomUserInfoExtra) from the chat info.
 */
@MessageType(value = "GJ:Sess:UserInfoCustom", flag = 1)
public class CustomUserInfoMessage extends MessageContent {
    @Nullable
    private CustomUserInfoExtra extra;

    public CustomUserInfoMessage() {
    }

    public static CustomUserInfoMessage obtain(UserRelationInfo chatInfo) {
        CustomUserInfoMessage msg = new CustomUserInfoMessage();
        msg.extra = CustomUserInfoExtra.create(chatInfo.toUserInfo);
        return msg;
    }

    @Nullable
    public CustomUserInfoExtra getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        return GsonUtils.getInstance().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonUtils.getInstance().toJson(extra));
    }

    public static final Parcelable.Creator<CustomUserInfoMessage> CREATOR = new Parcelable.Creator<CustomUserInfoMessage>() {
        @Override
        public CustomUserInfoMessage createFromParcel(Parcel source) {
            CustomUserInfoMessage msg = new CustomUserInfoMessage();
            msg.extra = GsonUtils.getInstance().fromJson(source.readString(), CustomUserInfoExtra.class);
            return msg;
        }

        @Override
        public CustomUserInfoMessage[] newArray(int size) {
            return new CustomUserInfoMessage[size];
        }
    };
}
