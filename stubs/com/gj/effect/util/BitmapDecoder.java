/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gj.effect.EffectLoader;

/**
 * Decodes an effect picture, subsampled to about the width it is shown at (reqWidth <= 0: full size), through the
 * app's EffectLoader.ImageLoader when one is set.
 */
public class BitmapDecoder {

    private static EffectLoader.ImageLoader imageLoader;

    private BitmapDecoder() {
    }

    public static void setImageLoader(EffectLoader.ImageLoader loader) {
        imageLoader = loader;
    }

    public static Bitmap decode(String path, int reqWidth) {
        if (imageLoader != null) {
            Bitmap bitmap = imageLoader.loadBitmap(path);
            if (bitmap == null || reqWidth <= 0 || bitmap.getWidth() <= reqWidth) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, reqWidth, bitmap.getHeight() * reqWidth / bitmap.getWidth(), true);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
