/*
 * Turns each request into a call on the shared image.loader request builder. Each method sets a
 * source, optional placeholder and error drawables, and transformation, crop or corner options,
 * then starts the request with into, or with get for a synchronous bitmap. Exceptions raised while
 * building or starting a request are printed and swallowed, except in loadBitmap, which passes
 * them to its caller. The only instance state is a placeholder drawable id, used by the two
 * rounded-corner methods.
 */
package com.gj.basemodule.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lormedex.calridex.R;
import com.gj.basemodule.image2.ImageLoadCallback;
import com.gj.basemodule.image2.ImageLoader;

import image.loader.request.ImageRequestBuilder;
import image.loader.request.listener.ImageLoadingListener;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderImpl implements ImageLoader {

    /**
     * Stays 0 when the no-argument constructor is used, and 0 makes the rounded methods fall back
     * to R.drawable.default_round_image.
     */
    private int placeholderResId;

    public ImageLoaderImpl(int defaultLoadingImg) {
        this.placeholderResId = defaultLoadingImg;
    }

    public ImageLoaderImpl() {
    }

    /**
     * Uses R.drawable.default_image as both placeholder and error drawable, with transformation
     * code 2. Activity.isDestroyed exists only from API 17, hence the version check. Below that
     * level, and for any non-Activity context, the load always proceeds. Every method here except
     * loadBitmap repeats this guard.
     */
    @Override
    public <T> void loadImage(Context context, ImageView imageView, T resource) {
        //context 已经destroy 也不再加载
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            image.loader.request.ImageLoader.getInstance().newBuilder()
                    .setUrl(resource)
                    .setErrorResId(R.drawable.default_image)
                    .setPlaceholderResId(R.drawable.default_image)
                            .addTransformations(2)
                    .into(context,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the source is set, so placeholder, error drawable and transformations are left at the
     * builder's defaults.
     */
    @Override
    public <T> void loadImageSimple(Context context, ImageView imageView, T resource) {
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            image.loader.request.ImageLoader.getInstance().newBuilder()
                    .setUrl(resource)
                    .into(context,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载圆角图片
     *
     * @param radius    圆角半径
     */
    @Override
    public <T> void loadRoundedImage(Context context, ImageView imageView, T resource, int radius) {
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            // Center-cropped, then rounded on all corners with the given radius. The placeholder
            // is the constructor's id, or the default round image when that id is 0.
            image.loader.request.ImageLoader.getInstance().newBuilder()
                    .setUrl(resource)
                    .setCropType(CropTransformation.CropType.CENTER)
                    .setPlaceholderResId(placeholderResId==0?R.drawable.default_round_image:placeholderResId)
                    .addTransformations(4)
                    .setCornerType(RoundedCornersTransformation.CornerType.ALL)
                    .setRadius(radius)
                    .into(context,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网络图片bitmap,仅在工作线程中使用 必须在工作线程
     */
    @Override
    public <T> Bitmap loadBitmap(Context context, T resource) throws Exception {
        // Runs the request synchronously through get and unwraps the drawable. A result that is
        // not a BitmapDrawable raises ClassCastException. With no try block and no
        // destroyed-Activity check, every failure reaches the caller.
        return ((BitmapDrawable) image.loader.request.ImageLoader.getInstance().newBuilder()
                .setUrl(resource)
                .get(context)).getBitmap();

    }

    /**
     * 加载剪切的图片.
     * @param resource  url/path/uri/resid/byte[],最常用的还是uri
     */
    @Override
    public <T> void loadImageWithLoadingAndError(Context context, ImageView imageView, T resource, Integer showLoadingId, Integer showFailId) {
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            // Placeholder and error drawables come from the caller. The request uses
            // transformation code 7 and center cropping, with Integer.MIN_VALUE passed for both
            // crop width and height instead of a pixel size.
            image.loader.request.ImageLoader.getInstance().newBuilder()
                    .setUrl(resource)
                    .setErrorResId(showFailId)
                    .setPlaceholderResId(showLoadingId)
                    .addTransformations(7)
                    .setCropType(CropTransformation.CropType.CENTER)
                    .setCropWidth(Integer.MIN_VALUE)
                    .setCropHeight(Integer.MIN_VALUE)
                    .into(context,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带占位符加载图片
     */
    @Override
    public <T> void loadImageWithLoadingAndFallback(Context context, ImageView imageView, T resource, Integer showLoadingId, Integer showFailId) {
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            // Only the caller's placeholder and error drawables are set around the source, with no
            // transformation or crop.
            image.loader.request.ImageLoader.getInstance().newBuilder()
                    .setPlaceholderResId(showLoadingId)
                    .setErrorResId(showFailId)
                    .setUrl(resource)
                    .into(context,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制圆角图片
     */
    @Override
    public <T> void loadRoundedImageWithDefault(@NonNull Context context, @NonNull ImageView imageView, @NonNull T resource, @NonNull int radius) {
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            // Unlike loadRoundedImage, this sets no crop type or corner type, only transformation
            // code 9 and the radius. It uses the same placeholder fallback when the field is 0.
            image.loader.request.ImageLoader.getInstance().newBuilder()
                    .setUrl(resource)
                    .setPlaceholderResId(placeholderResId==0?R.drawable.default_round_image:placeholderResId)
                    .addTransformations(9)
                    .setRadius(radius)
                    .into(context,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback 监听
     * @param resource  传url 或者资源id
     * @param outWidth  加载之后多大的bitmap
     */
    @Override
    public <T> void loadImageWithCallback(@NonNull Context context, @NonNull T resource, int outWidth, int outHeight, final ImageLoadCallback listener) {
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            // The request is sized to outWidth by outHeight and started with a null target view.
            // The result therefore reaches the caller only through the listener, and each event is
            // forwarded only when listener is non-null.
            image.loader.request.ImageLoader.getInstance().newBuilder()
                    .setUrl(resource)
                    .setSize(outWidth,outHeight)
                    .setListener(new ImageLoadingListener() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            if (listener!=null)
                                listener.onResourceReady(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            if (listener!=null)
                                listener.onLoadCleared(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The caller's failure callback always gets null as its first
                            // argument; only the error drawable is passed on.
                            if (listener!=null)
                                listener.onLoadFailed(null,errorDrawable);

                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            if (listener!=null)
                                listener.onLoadStarted(placeholder);
                        }
                    }).into(context,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 与 loadImage 不同的是对于errorimg placeholder
     */
    @Override
    public <T> void loadImageDefault(Context context, ImageView imageView, T resource) {
        // Passes 0 for both ids, so loadInternal sets no placeholder but still sets the error id
        // to 0.
        loadInternal(context, imageView, resource, 0, 0);
    }

    /**
     * Shared body of loadImageDefault: it sets a placeholder only for a non-zero loading id,
     * always sets the error id, and requests image type 2.
     */
    private static <T> void loadInternal(Context context, ImageView imageView, T resource, Integer showLoadingId, Integer showFailId) {
        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity &&((Activity) context).isDestroyed()){
            return;
        }
        try {
            ImageRequestBuilder imageRequestBuilder = image.loader.request.ImageLoader.getInstance().newBuilder();
            if (showLoadingId != 0) {
                imageRequestBuilder.setPlaceholderResId(showLoadingId);
            }
            imageRequestBuilder.setErrorResId(showFailId)
                    .setUrl(resource)
                    .setImageType(2)
                    .into(context,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trimMemory(Context context, int level) {

    }

    @Override
    public void clearCache(Context context) {

    }
}
