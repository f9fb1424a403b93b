/*
 * Carries mini-program share settings, parsed by Gson and passed as a Parcelable. The Parcel
 * constructor reads use, mpId and path in the order writeToParcel writes them.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 微信小程序参数
 */
public class LiveMiniAppBean implements Parcelable {
	@SerializedName("use")
	public boolean use;//是否要使用小程序分享。true使用；false不使用
    @SerializedName("mpId")
	public String mpId;//小程序原始ID
	@SerializedName("path")
	public String path;//path小程序分享路径

	public LiveMiniAppBean(){
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag is stored as one byte, 1 or 0, because writeByte is used for booleans here; the
		// reader treats any nonzero byte as true.
		dest.writeByte(this.use ? (byte) 1 : (byte) 0);
		dest.writeString(this.mpId);
		dest.writeString(this.path);
	}

	protected LiveMiniAppBean(Parcel in) {
		this.use = in.readByte() != 0;
		this.mpId = in.readString();
		this.path = in.readString();
	}

	public static final Parcelable.Creator<LiveMiniAppBean> CREATOR = new Parcelable.Creator<LiveMiniAppBean>() {
		@Override
		public LiveMiniAppBean createFromParcel(Parcel source) {
			return new LiveMiniAppBean(source);
		}

		@Override
		public LiveMiniAppBean[] newArray(int size) {
			return new LiveMiniAppBean[size];
		}
	};
}
