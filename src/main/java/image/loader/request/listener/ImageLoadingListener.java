/*
 * Receives the four lifecycle callbacks of a load, each with its resource, placeholder or error
 * drawable.
 */
package image.loader.request.listener;

import android.graphics.drawable.Drawable;

public interface ImageLoadingListener {

    void onResourceReady(Drawable resource);

    void onLoadCleared(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadStarted(Drawable placeholder);

}
