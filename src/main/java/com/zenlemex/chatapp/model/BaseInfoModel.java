package com.zenlemex.chatapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地个人基础信息配置（MFConfig.getLocalBaseInfoFile）
 */
public class BaseInfoModel {
    @SerializedName("baseInfo")
    public ArrayList<BaseInfo> baseInfo;

    public static class BaseInfo implements Parcelable {
        @SerializedName("name")
        public String name;
        @SerializedName("title")
        public String title;
        @SerializedName("options")
        public List<Options> options;
        /**
         * 当前用户选中的选项
         */
        public Options selectOptions;

        public BaseInfo() {
        }

        protected BaseInfo(Parcel in) {
            this.name = in.readString();
            this.title = in.readString();
            this.options = in.createTypedArrayList(Options.CREATOR);
            this.selectOptions = in.readParcelable(Options.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.title);
            dest.writeTypedList(this.options);
            dest.writeParcelable(this.selectOptions, flags);
        }

        public static final Parcelable.Creator<BaseInfo> CREATOR = new Parcelable.Creator<BaseInfo>() {
            @Override
            public BaseInfo createFromParcel(Parcel source) {
                return new BaseInfo(source);
            }

            @Override
            public BaseInfo[] newArray(int size) {
                return new BaseInfo[size];
            }
        };
    }

    public static class Options implements Parcelable {
        @SerializedName("option")
        public String option;
        @SerializedName("value")
        public int value;

        public Options() {
        }

        protected Options(Parcel in) {
            this.option = in.readString();
            this.value = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.option);
            dest.writeInt(this.value);
        }

        public static final Parcelable.Creator<Options> CREATOR = new Parcelable.Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel source) {
                return new Options(source);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }
}
