/*
 * Wraps a chat message sent during a quick match in the shared Result envelope. The nested
 * addVideoMatchMsg carries the match id, peer and sender/receiver ids, message type, voice
 * duration and text. It parcels six ints followed by the message string in one fixed order.
 */
package com.calridex.audiochat.onevone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.Result;
import com.google.gson.annotations.SerializedName;

public class onAddVideoMatchMsg extends Result {
    public addVideoMatchMsg data;

    public static class addVideoMatchMsg implements Parcelable {

        @SerializedName("matchId")
        public int matchId;
        /**
         * The field is named uid, but Gson fills it from the JSON key logId.
         */
        @SerializedName("logId")
        public int uid;//对方uid
        @SerializedName("type")
        public int type;//消息类型:0文字'语音21 图片系统
        @SerializedName("duration")
        public int duration;//语音有时长
        @SerializedName("fromUid")
        public int fromUid;
        @SerializedName("toUid")
        public int toUid;
        @SerializedName("msg")
        public String msg;

        /**
         * The only constructor. It reads matchId, uid, type, duration, fromUid, toUid and then
         * msg, matching the order writeToParcel uses.
         */
        protected addVideoMatchMsg(Parcel in) {
            matchId = in.readInt();
            uid = in.readInt();
            type = in.readInt();
            duration = in.readInt();
            fromUid = in.readInt();
            toUid = in.readInt();
            msg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(matchId);
            dest.writeInt(uid);
            dest.writeInt(type);
            dest.writeInt(duration);
            dest.writeInt(fromUid);
            dest.writeInt(toUid);
            dest.writeString(msg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<addVideoMatchMsg> CREATOR = new Creator<addVideoMatchMsg>() {
            @Override
            public addVideoMatchMsg createFromParcel(Parcel in) {
                return new addVideoMatchMsg(in);
            }

            @Override
            public addVideoMatchMsg[] newArray(int size) {
                return new addVideoMatchMsg[size];
            }
        };
    }
}
