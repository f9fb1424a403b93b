/*
 * Gson model of the login reply, holding information about a blocked user. BlockUserInfoDTO is
 * Parcelable, so it can travel through an Intent or Bundle. writeToParcel and the Parcel
 * constructor must use the same field order (uid, nickname, sex, reason), so a new field must be
 * added at the same position in both.
 */
package com.lormedex.calridex.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("blockUserInfo")
    public BlockUserInfoDTO blockUserInfo;


    public static class BlockUserInfoDTO implements Parcelable {
        @SerializedName("uid")
        public String uid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("sex")
        public String sex;
        @SerializedName("reason")
        public String reason;


        /**
         * Reads the fields in exactly the order writeToParcel wrote them; a different order would
         * place values into the wrong fields.
         */
        protected BlockUserInfoDTO(Parcel in) {
            uid = in.readString();
            nickname = in.readString();
            sex = in.readString();
            reason = in.readString();
        }

        /**
         * Android uses this creator to rebuild objects from a Parcel; newArray returns an array of
         * the given size filled with nulls.
         */
        public static final Creator<BlockUserInfoDTO> CREATOR = new Creator<BlockUserInfoDTO>() {
            @Override
            public BlockUserInfoDTO createFromParcel(Parcel in) {
                return new BlockUserInfoDTO(in);
            }

            @Override
            public BlockUserInfoDTO[] newArray(int size) {
                return new BlockUserInfoDTO[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(nickname);
            dest.writeString(sex);
            dest.writeString(reason);
        }
    }
}
