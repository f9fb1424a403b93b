/*
 * Pairs a frame bitmap with its time in milliseconds and an index. toString prints only the time
 * and index, leaving the bitmap out.
 */
package com.zenlemex.chatapp.dynamic.model;

import android.graphics.Bitmap;

public class VideoFrameModel {
    public long timeMs;
    public int index;
    public Bitmap bitmap;

    public VideoFrameModel(long timeMs, int index, Bitmap bitmap) {
        this.timeMs = timeMs;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "VideoFrameModel{" +
                "timeMs=" + timeMs +
                ", index=" + index +
                '}';
    }

    public VideoFrameModel() {
    }
}
