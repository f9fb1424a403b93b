package com.gj.basemodule.danmu;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容：标题、描述、链接、缩略图链接，或直接分享的图片
 */
public class ShareEntity implements Parcelable {

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    public String title;
    public String content;
    public String link;
    public String imgLink;
    public Bitmap bitmap;

    public ShareEntity() {
    }

    protected ShareEntity(Parcel in) {
        title = in.readString();
        content = in.readString();
        link = in.readString();
        imgLink = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeString(imgLink);
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
