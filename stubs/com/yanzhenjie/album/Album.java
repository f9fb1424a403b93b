/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library. Entry points of the picker: images, videos, or both.
 */
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.choice.Choice;

public final class Album {

    private Album() {
    }

    public static Choice image(Context context) {
        return new Choice(context, AlbumFile.TYPE_IMAGE);
    }

    public static Choice video(Context context) {
        return new Choice(context, AlbumFile.TYPE_VIDEO);
    }

    /**
     * 图片和视频
     */
    public static Choice album(Context context) {
        return new Choice(context, 0);
    }
}
