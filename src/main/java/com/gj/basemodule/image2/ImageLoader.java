/*
 * Contract for the image library behind ImageLoader2: each method takes a generic source T, which
 * ImageLoader2 passes as a resource id, URL, path or plain Object, and shows it in an ImageView,
 * delivers it to an ImageLoadCallback, or returns it as a Bitmap. ImageLoader2 keeps one
 * implementation in a static field, creating ImageLoaderImpl if none is set when its instance is
 * first built, and forwards every call to it, so setImageLoader changes the target of all later
 * calls.
 */
package com.gj.basemodule.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Width and height in loadImageWithCallback may be ImageSize.SIZE_ORIGINAL, which ImageLoader2
 * passes to keep the source size.
 */
public interface ImageLoader {

    <T> void loadImage(@NonNull Context context, @NonNull ImageView view, @NonNull T resource);

    /**
     * 显示图片，带默认占位图
     */
    <T> void loadImageDefault(@NonNull Context context, @NonNull ImageView view, @NonNull T resource);

    /**
     * 显示圆角图片
     */
    <T> void loadRoundedImage(@NonNull Context context, @NonNull ImageView view, @NonNull T resource, @NonNull int cornerRadius);

    /**
     * 加载图片，得到Bitmap
     */
    <T> Bitmap loadBitmap(Context context, T imgUriOrResId) throws Exception;

    /**
     * 显示图片，传入占位图和错误图
     */
    <T> void loadImageWithLoadingAndError(Context context, ImageView view, T imgUriOrResId, Integer loadingResId, Integer failResId);

    /**
     * 显示图片，传入占位图和错误图
     */
    <T> void loadImageWithLoadingAndFallback(Context context, ImageView view, T imgUriOrResId, Integer loadingResId, Integer failResId);

    /**
     * 显示圆角图片，带默认占位图
     */
    <T> void loadRoundedImageWithDefault(@NonNull Context context, @NonNull ImageView view, @NonNull T resource, @NonNull int cornerRadius);

    /**
     * 添加回调函数，监听加载情况，可以更加便捷的设置显示图片
     */
    <T> void loadImageWithCallback(@NonNull Context context, @NonNull T imgUriOrResId, int ivwWidth, int ivhHeight, ImageLoadCallback imageLoadingListener);

    /**
     * 简单图片加载
     */
    <T> void loadImageSimple(@NonNull Context context, @NonNull ImageView view, @NonNull T resource);

    /**
     * 清除内存缓存
     */
    void trimMemory(Context context, int level);

    /**
     * 清除缓存
     */
    void clearCache(Context context);
}
