/*
 * Holds the payload of a moment comment notification: an int type and a nested CommentInfo that
 * gives the commenter's id and nickname, the comment text, the moment id and the reply id. Both
 * classes are filled by Gson from the keys named in @SerializedName, and both are Parcelable. The
 * outer class writes CommentInfo with writeParcelable, so reading it back goes through
 * CommentInfo's own CREATOR. Each writeToParcel() is mirrored field for field by its Parcel
 * constructor.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomDynamicNotifyExtra implements Parcelable {

    /**
     * type : 动态评论类型
     * commentInfo : 基础评论信息
     */

    @SerializedName("type")
    public int type;
    /**
     * This field may be null; writeParcelable and readParcelable carry a null through the Parcel
     * as null.
     */
    @SerializedName("commentInfo")
    public CommentInfo commentInfo;

    public CustomDynamicNotifyExtra() {
    }

    @Override
    public String toString() {
        return "CustomDynamicNotifyExtra{" +
                "type=" + type +
                ", commentInfo=" + commentInfo +
                '}';
    }

    /**
     * CommentInfo is a static nested class, so Gson and its CREATOR can create it without an outer
     * CustomDynamicNotifyExtra instance.
     */
    public static class CommentInfo implements Parcelable {
        /**
         * userId : 发评论用户id
         * nickname : 发评论昵称
         * content : 评论内容
         * momentId : 动态id
         * replyId : 评论id
         */

        @SerializedName("userId")
        public String userId;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("content")
        public String content;
        @SerializedName("momentId")
        public long momentId;
        @SerializedName("replyId")
        public long replyId;

        public CommentInfo() {
        }

        @Override
        public String toString() {
            return "CommentInfo{" +
                    "userId='" + userId + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", content='" + content + '\'' +
                    ", momentId=" + momentId +
                    ", replyId=" + replyId +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is String, String, String, long, long. The Parcel constructor below
            // must read the same types in the same order.
            dest.writeString(this.userId);
            dest.writeString(this.nickname);
            dest.writeString(this.content);
            dest.writeLong(this.momentId);
            dest.writeLong(this.replyId);
        }

        protected CommentInfo(Parcel in) {
            this.userId = in.readString();
            this.nickname = in.readString();
            this.content = in.readString();
            this.momentId = in.readLong();
            this.replyId = in.readLong();
        }

        /**
         * readParcelable in the outer class finds this CREATOR by reflection, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
            @Override
            public CommentInfo createFromParcel(Parcel source) {
                return new CommentInfo(source);
            }

            @Override
            public CommentInfo[] newArray(int size) {
                return new CommentInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written first, then the nested commentInfo, matching the read order in the
        // constructor below.
        dest.writeInt(this.type);
        dest.writeParcelable(this.commentInfo, flags);
    }

    protected CustomDynamicNotifyExtra(Parcel in) {
        this.type = in.readInt();
        // CommentInfo's class loader lets the Parcel resolve the nested class when it unmarshals
        // commentInfo.
        this.commentInfo = in.readParcelable(CommentInfo.class.getClassLoader());
    }

    public static final Creator<CustomDynamicNotifyExtra> CREATOR = new Creator<CustomDynamicNotifyExtra>() {
        @Override
        public CustomDynamicNotifyExtra createFromParcel(Parcel source) {
            return new CustomDynamicNotifyExtra(source);
        }

        @Override
        public CustomDynamicNotifyExtra[] newArray(int size) {
            return new CustomDynamicNotifyExtra[size];
        }
    };
}
