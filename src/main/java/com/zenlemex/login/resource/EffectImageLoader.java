package com.zenlemex.login.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gj.effect.EffectLoader;

/**
 * 特效包里的图片解码
 */
public class EffectImageLoader implements EffectLoader.ImageLoader {

    @Override
    public Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
