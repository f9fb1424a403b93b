package com.gj.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import image.loader.log.DebugLog;

/**
 * 图片：文字中的图片 Span（网络图 / 资源图）、按尺寸解码、保存为 JPEG
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    /** 图片 Span 占位的字符 */
    private static final String IMAGE_PLACEHOLDER = "\uFFFC";

    private BitmapUtils() {
    }

    /**
     * 网络图片加载完成的回调（在主线程），收到后刷新显示 span 的 View
     */
    public interface OnLoadedListener {
        void onLoaded(SpannableString span);
    }

    /**
     * 网络图片的 Span，大小固定为 width x height；图片到达前为空白，到达后回调 listener
     */
    public static SpannableString createImageSpan(Context context, String url, int width, int height,
                                                  final OnLoadedListener listener) {
        final SpanDrawable drawable = new SpanDrawable(width, height);
        final SpannableString span = imageSpan(drawable, 1);
        if (url == null || url.isEmpty()) {
            return span;
        }
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        drawable.setImage(new BitmapDrawable(context.getResources(), resource));
                        if (listener != null) {
                            listener.onLoaded(span);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        drawable.setImage(null);
                    }
                });
        return span;
    }

    /**
     * 资源图的 Span，大小 width x height；资源图立即可用，不经 listener 回调
     */
    public static SpannableString createResourceImageSpan(Context context, int resId, int width, int height,
                                                          OnLoadedListener listener) {
        return createLevelImageSpan(context, resId, width, height, 1, listener);
    }

    /**
     * 同一资源图连续 count 个的 Span（如等级、掌声个数），每个大小 width x height
     */
    public static SpannableString createLevelImageSpan(Context context, int resId, int width, int height, int count,
                                                       OnLoadedListener listener) {
        SpanDrawable drawable = new SpanDrawable(width, height);
        drawable.setImage(ContextCompat.getDrawable(context, resId));
        return imageSpan(drawable, Math.max(count, 1));
    }

    private static SpannableString imageSpan(Drawable drawable, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(IMAGE_PLACEHOLDER);
        }
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < count; i++) {
            span.setSpan(new ImageSpan(drawable), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 解码图片文件，长边缩到不超过 maxSize（按 2 的幂采样）；解不出时返回 null
     */
    public static Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (maxSize > 0 && longSide / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG 保存到 dirPath/fileName（目录不存在时创建）
     *
     * @return 保存的文件，失败为 null
     */
    public static File saveBitmapToFile(Bitmap bitmap, String dirPath, String fileName, int quality) {
        if (bitmap == null || dirPath == null || fileName == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            DebugLog.e(TAG, "cannot create " + dirPath);
            return null;
        }
        File file = new File(dir, fileName);
        return saveJpeg(bitmap, file.getAbsolutePath(), quality) ? file : null;
    }

    /**
     * 以 JPEG 保存到 path
     *
     * @param quality 0 - 100
     * @return 是否成功
     */
    public static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            DebugLog.e(TAG, "saveJpeg " + path + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 大小固定的 Drawable，画其中可后换的图片（图片到达前什么也不画）
     */
    static class SpanDrawable extends Drawable {
        private Drawable image;

        SpanDrawable(int width, int height) {
            setBounds(0, 0, width, height);
        }

        void setImage(Drawable image) {
            this.image = image;
            if (image != null) {
                image.setBounds(getBounds());
            }
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.setBounds(getBounds());
                image.draw(canvas);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return getBounds().width();
        }

        @Override
        public int getIntrinsicHeight() {
            return getBounds().height();
        }

        @Override
        public void setAlpha(int alpha) {
            if (image != null) {
                image.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (image != null) {
                image.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
