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
 * The profile card shown at the top of a chat: carries the chat info of the other user.
 */
@MessageType(value = "GJ:Sess:UserInfoCustom", flag = 1)
public class CustomUserInfoMessage extends MessageContent {
    @Nullable
    private UserRelationInfo chatInfo;

    public CustomUserInfoMessage() {
    }

    public static CustomUserInfoMessage obtain(UserRelationInfo chatInfo) {
        CustomUserInfoMessage msg = new CustomUserInfoMessage();
        msg.chatInfo = chatInfo;
        return msg;
    }

    @Nullable
    public UserRelationInfo getChatInfo() {
        return chatInfo;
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
        dest.writeString(GsonUtils.getInstance().toJson(chatInfo));
    }

    public static final Parcelable.Creator<CustomUserInfoMessage> CREATOR = new Parcelable.Creator<CustomUserInfoMessage>() {
        @Override
        public CustomUserInfoMessage createFromParcel(Parcel source) {
            return obtain(GsonUtils.getInstance().fromJson(source.readString(), UserRelationInfo.class));
        }

        @Override
        public CustomUserInfoMessage[] newArray(int size) {
            return new CustomUserInfoMessage[size];
        }
    };
}
