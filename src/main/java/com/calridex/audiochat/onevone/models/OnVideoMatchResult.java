/*
 * Wraps a quick-match event in the shared Result envelope, with the match details in data.
 * VideoMatchModel holds the match type, a uid, the source and the match id. It parcels them as one
 * int followed by three strings in a fixed order.
 */
package com.calridex.audiochat.onevone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.Result;
import com.google.gson.annotations.SerializedName;

public class OnVideoMatchResult extends Result {
    public VideoMatchModel data;

    public static class VideoMatchModel implements Parcelable {
        @SerializedName("type")
        public int type;
        @SerializedName("uid")
        public String uid;
        @SerializedName("source")
        public String source;
        @SerializedName("matchId")
        public String matchId;// 速配匹配，用于发消息，送礼物

        /**
         * The only constructor. It reads type, uid, source and matchId in the same order
         * writeToParcel writes them.
         */
        protected VideoMatchModel(Parcel in) {
            type = in.readInt();
            uid = in.readString();
            source = in.readString();
            matchId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(uid);
            dest.writeString(source);
            dest.writeString(matchId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VideoMatchModel> CREATOR = new Creator<VideoMatchModel>() {
            @Override
            public VideoMatchModel createFromParcel(Parcel in) {
                return new VideoMatchModel(in);
            }

            @Override
            public VideoMatchModel[] newArray(int size) {
                return new VideoMatchModel[size];
            }
        };
    }
}
