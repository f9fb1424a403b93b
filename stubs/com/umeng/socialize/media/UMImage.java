/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core): an image to share, from a bitmap, a resource or a url.
 * Holds what it was made from; nothing is sent anywhere (see UMShareAPI).
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final Object source;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
