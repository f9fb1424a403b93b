package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 自动打招呼内容：文字、图片、语音
 */
public class AutoGreetContentBean implements Parcelable {
    @SerializedName("text")
    private Txt text;
    @SerializedName("image")
    private Audio image;
    @SerializedName("voice")
    private Audio voice;

    public Txt getText() {
        return text;
    }

    public Audio getImage() {
        return image;
    }

    public Audio getVoice() {
        return voice;
    }

    @Override
    public String toString() {
        return "AutoGreetContentBean{" +
                "text=" + text +
                ", image=" + image +
                ", voice=" + voice +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.text, flags);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.voice, flags);
    }

    public AutoGreetContentBean() {
    }

    protected AutoGreetContentBean(Parcel in) {
        this.text = in.readParcelable(Txt.class.getClassLoader());
        this.image = in.readParcelable(Audio.class.getClassLoader());
        this.voice = in.readParcelable(Audio.class.getClassLoader());
    }

    public static final Parcelable.Creator<AutoGreetContentBean> CREATOR = new Parcelable.Creator<AutoGreetContentBean>() {
        @Override
        public AutoGreetContentBean createFromParcel(Parcel source) {
            return new AutoGreetContentBean(source);
        }

        @Override
        public AutoGreetContentBean[] newArray(int size) {
            return new AutoGreetContentBean[size];
        }
    };
}
