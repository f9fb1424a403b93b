/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.gj.effect.util.BitmapDecoder;

import java.io.File;

/** Fetches an effect package through the app's downloader and reads it (TemplateLoadTask) into an EffectConfig. */
public class EffectLoader {

    /** decodes the pictures of an effect package */
    public interface ImageLoader {
        Bitmap loadBitmap(String path);
    }

    /** fetches an effect package */
    public interface Downloader {
        void download(String url, DownloadCallback callback);
    }

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure(Throwable e);
    }

    private final Context context;
    private Downloader downloader;

    private EffectLoader(Context context) {
        this.context = context;
    }

    public static EffectLoader with(Context context) {
        return new EffectLoader(context.getApplicationContext());
    }

    public EffectLoader setImageLoader(ImageLoader imageLoader) {
        BitmapDecoder.setImageLoader(imageLoader);
        return this;
    }

    public EffectLoader setDownloader(Downloader downloader) {
        this.downloader = downloader;
        return this;
    }

    /** callback gets null when the package could not be fetched or read */
    public void load(String url, EffectLoadCallback callback) {
        if (downloader == null || TextUtils.isEmpty(url)) {
            callback.onLoaded(null);
            return;
        }
        downloader.download(url, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                new TemplateLoadTask(context, callback::onLoaded, null).execute(file.getAbsolutePath());
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onLoaded(null);
            }
        });
    }
}
