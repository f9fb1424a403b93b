package com.gj.rong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.conversations.ConversationUtilsKt;
import com.gj.rong.rongTim.MessageContent;
import com.tencent.imsdk.v2.V2TIMConversation;

public class RongModel implements Parcelable {
    //会话未读数
    public int RCUnreadCount = 0;
    public MessageContent RCLastMessage = null;
    //会话草稿
    public String RCDraft = "";
    public boolean isRCTop = false;
    public long RCSentTime = 0;
    public int userStatus = 0;
    public int onlineStatus = 0;
    //亲密度
    public int intimacyValue = 0;
    //亲密度
    public int intimacyLevel = 0;

    public @Nullable
    IMUserInfo userInfo;

    /**
     * 融合后的SDK的会话信息
     */
    public V2TIMConversation timConversation;

    public RongModel(@org.jetbrains.annotations.NotNull V2TIMConversation conversation, @Nullable IMUserInfo userInfo) {
        this.timConversation = conversation;
        this.userInfo = userInfo;
    }

    public long getLastMessageTime() {
        if (timConversation != null && timConversation.getLastMessage() != null) {
            return timConversation.getLastMessage().getTimestamp() * 1000L;
        } else {
            return RCSentTime;
        }
    }

    //获取草稿箱
    public String getDraft() {
        return timConversation != null ? timConversation.getDraftText() : RCDraft;
    }

    //获取最后一条 消息
    @Nullable
    public MessageContent getLastMessageContent() {
        if (timConversation != null && timConversation.getLastMessage() != null) {
            return ConversationUtilsKt.toCustomMessageContent(timConversation.getLastMessage());
        } else {
            return RCLastMessage;
        }
    }

    public String getTargetId() {
        V2TIMConversation conversation = this.timConversation;
        if (conversation.getType() == 1) {
            return conversation.getUserID();
        } else {
            return conversation.getGroupID();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RongModel model = (RongModel) obj;
        if (timConversation != null) {
            return timConversation.getConversationID().
                    equals(model.timConversation.getConversationID());
        }
        return false;
    }

    public int getUnreadTotal() {
        return timConversation != null ? timConversation.getUnreadCount() + RCUnreadCount : 0;
    }

    public boolean isMuted() {
        if (timConversation != null) {
            return ConversationUtilsKt.isPrivateConversation(timConversation);
        }
        return false;
    }

    public boolean isTop() {
        return (timConversation != null && timConversation.isPinned()) || isRCTop;
    }

    @Override
    public int hashCode() {
        return timConversation.getConversationID().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
    }

    protected RongModel(Parcel in) {
        this.userInfo = in.readParcelable(IMUserInfo.class.getClassLoader());
    }

    public static final Creator<RongModel> CREATOR = new Creator<RongModel>() {
        @Override
        public RongModel createFromParcel(Parcel source) {
            return new RongModel(source);
        }

        @Override
        public RongModel[] newArray(int size) {
            return new RongModel[size];
        }
    };
}
