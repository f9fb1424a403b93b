/*
 * No-op ImageLoadingListener. Subclasses override only the callbacks they need, as
 * EmojiImageGetter does with onResourceReady.
 */
package com.gj.rong.utils;

import android.graphics.drawable.Drawable;

import image.loader.request.listener.ImageLoadingListener;

public class EmptyDrawableTarget implements ImageLoadingListener {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(Drawable resource) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }
}
