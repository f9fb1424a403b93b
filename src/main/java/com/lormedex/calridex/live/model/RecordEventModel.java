/*
 * Parcelable record of captured media, in one of two modes chosen by the constructor. The Bitmap
 * constructor saves the image as a JPEG file and keeps its path with isVideo false. The video
 * constructor keeps the video and cover paths and a code, with isVideo true. The upload URL fields
 * are filled later and travel with the rest through the Parcel.
 */
package com.lormedex.calridex.live.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.basemodule.resources.BaseApp;
import com.gj.basemodule.utils.BitmapUtils;
import com.gj.effect.file.EffectFileHelper;

public class RecordEventModel implements Parcelable {

    /**
     * Android needs this CREATOR to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<RecordEventModel> CREATOR = new Creator<RecordEventModel>() {
        @Override
        public RecordEventModel createFromParcel(Parcel in) {
            return new RecordEventModel(in);
        }

        @Override
        public RecordEventModel[] newArray(int size) {
            return new RecordEventModel[size];
        }
    };

    public String bitmapPath;
    public String videoPath;
    public String coverPath;
    public String uploadVideoUrl;
    public String uploadCoverUrl;
    public String code;
    public boolean isVideo;

    public RecordEventModel(@NonNull Bitmap bitmap) {
        // The file name is fixed, so every image instance is written under the same name in the
        // effect-file location.
        String path = EffectFileHelper.getFilePath(BaseApp.appContext, "immmm.jpeg");
        // Quality 100 is the highest JPEG setting; the save happens before the path is recorded.
        BitmapUtils.saveJpeg(bitmap, path, 100);
        bitmapPath = path;
        isVideo = false;
    }

    /**
     * bitmapPath and both upload URLs stay null in video mode.
     */
    public RecordEventModel(@NonNull String videoPath, @NonNull String coverPath, String code) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        isVideo = true;
        this.code = code;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any change to one must be
     * mirrored in the other or values shift into the wrong fields.
     */
    protected RecordEventModel(Parcel in) {
        videoPath = in.readString();
        coverPath = in.readString();
        uploadVideoUrl = in.readString();
        uploadCoverUrl = in.readString();
        // The flag is read back from a byte, where any non-zero value means video.
        isVideo = in.readByte() != 0;
        bitmapPath = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeString(coverPath);
        dest.writeString(uploadVideoUrl);
        dest.writeString(uploadCoverUrl);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(bitmapPath);
        dest.writeString(code);
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
