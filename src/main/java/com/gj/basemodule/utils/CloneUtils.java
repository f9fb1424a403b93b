package com.gj.basemodule.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 深拷贝
 */
public class CloneUtils {

    private CloneUtils() {
    }

    /**
     * 经 Parcel 写出再读回，得到 source 的一份独立拷贝
     */
    public static <T extends Parcelable> T copy(T source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
