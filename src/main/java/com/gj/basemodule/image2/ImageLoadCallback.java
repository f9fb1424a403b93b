/*
 * Listener for one image load, told when it starts, succeeds with a drawable, fails with an
 * exception, or is cleared.
 */
package com.gj.basemodule.image2;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {

    void onResourceReady(Drawable resource);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

    void onLoadStarted(Drawable placeholder);
}
