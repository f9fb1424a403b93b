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

import com.gj.effect.file.EffectFileHelper;
import com.gj.effect.util.BitmapDecoder;

import java.io.File;

import app.effect.loader.util.CacheKeyUtil;
import app.effect.player.loader.EffectSoLoader;
import app.effect.player.loader.FileLoader;
import app.effect.player.loader.LoadCallback;

/**
 * Plays an effect package from its address: a package already fetched is read from the effect folder (its file is
 * named by the address's key); else the app's FileLoader fetches it there first. The package is read
 * (TemplateLoadTask) into an EffectConfig; the app's EffectSoLoader holds back configs that need the native library.
 */
public class EffectLoader {

    /** decodes the pictures of an effect package */
    public interface ImageLoader {
        Bitmap loadBitmap(String path);
    }

    private final Context context;
    private FileLoader fileLoader;
    private EffectSoLoader soLoader;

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

    public EffectLoader setDownloader(FileLoader fileLoader) {
        this.fileLoader = fileLoader;
        return this;
    }

    public EffectLoader setSoLoader(EffectSoLoader soLoader) {
        this.soLoader = soLoader;
        return this;
    }

    /** callback gets null when the package could not be fetched or read */
    public void load(String url, EffectCallback callback) {
        if (fileLoader == null || TextUtils.isEmpty(url)) {
            callback.onLoaded(null);
            return;
        }
        String filePath = EffectFileHelper.getFilePath(context, CacheKeyUtil.buildKey(url));
        if (new File(filePath).isFile()) {
            read(filePath, callback);
            return;
        }
        fileLoader.load(url, filePath, new LoadCallback() {
            @Override
            public void onSuccess(String path) {
                read(path, callback);
            }

            @Override
            public void onFailure(Throwable e, String fileName, int priority) {
                new File(filePath).delete(); // a broken download is not kept
                callback.onLoaded(null);
            }
        }, 0);
    }

    private void read(String path, EffectCallback callback) {
        new TemplateLoadTask(context, callback::onLoaded, soLoader).execute(path);
    }
}
