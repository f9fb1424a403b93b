/*
 * Empty ImageLoadCallback adapter so callers override only the events they need; a successful load
 * is forwarded from onResourceReady to onDrawableReady, and start, failure and clear are ignored
 * unless overridden.
 */
package com.gj.basemodule.image2;

import android.graphics.drawable.Drawable;

public class DrawableCallback implements ImageLoadCallback {
    @Override
    public void onResourceReady(Drawable resource) {
        onDrawableReady(resource);
    }

    /**
     * 图片加载完成
     */
    public void onDrawableReady(Drawable drawable) {

    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }
}
