package com.gj.basemodule.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gj.basemodule.image.ImageLoaderImpl;

/**
 * Static facade over one shared ImageLoader. Every method only delegates, so swapping the loader
 * changes behaviour even for instances obtained earlier.
 */
public class ImageLoader2 {

    private static ImageLoader2 instance;
    /**
     * Static and independent of the instance. setImageLoader may run before or after getInstance.
     */
    private static ImageLoader imageLoader;

    private ImageLoader2() {
        // The default is installed only when no loader is set yet. A loader set before the first
        // getInstance is kept; one set later replaces the default.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderImpl();
        }
    }

    /**
     * 切换图片加载库
     *
     * @param loader 新的图片加载器
     */
    public static void setImageLoader(ImageLoader loader) {
        // Passing null before the first getInstance lets the constructor install the default.
        // Passing null after it leaves no loader, and every later call throws
        // NullPointerException.
        imageLoader = loader;
    }

    public static ImageLoader2 getInstance()
    {
        // The outer check skips the lock once an instance exists.
        if (instance == null){
            synchronized (ImageLoader2.class){
                // Checked again inside the lock, so two threads racing on first use still create
                // only one instance.
                if (instance==null)
                    instance = new ImageLoader2();
            }
        }
        return instance;
    }

    /**
     * 显示图片
     *
     * @param context    ${@link Context}
     * @param imageView     显示图片的控件
     * @param resourceId    图片资源id
     */
    public void displayResource(Context context, ImageView imageView, Integer resourceId){
        // Uses loadImageSimple. loadImage and displayImage use loadImage instead, and the backend
        // decides how the two differ.
        imageLoader.loadImageSimple(context,imageView,resourceId);
    }
    /**
     * 显示路径地址
     *
     * @param context       ${@link Context}
     * @param imageView        显示图片的控件
     * @param resourceUri   图片原地址
     */
    public void displayUrl(Context context, ImageView imageView, String resourceUri){
        imageLoader.loadImageSimple(context,imageView,resourceUri);
    }

    /**
     * 显示图片，带默认占位图
     *
     * @param context    ${@link Context}
     * @param imageView     显示图片的控件
     * @param resourceId    图片资源id
     */
    public void displayResourceDefault(Context context, ImageView imageView, Integer resourceId) {
        imageLoader.loadImageDefault(context, imageView, resourceId);
    }

    /**
     * 显示图片，可设置加载和错误图
     *
     * @param context      ${@link Context}
     * @param imageView       显示图片的控件
     * @param imgUriOrResId 图片资源id
     * @param loadingResId  加载时显示的图片
     * @param failResId     加载错误的图片显示
     */
    public void displayResourceWithPlaceholders(Context context, ImageView imageView, Integer imgUriOrResId, Integer loadingResId, Integer failResId) {
        // Goes to the fallback variant, not loadImageWithLoadingAndError. Use
        // displayResourceWithLoadingAndError for the error variant.
        imageLoader.loadImageWithLoadingAndFallback(context, imageView, imgUriOrResId, loadingResId, failResId);
    }

    /**
     * 显示图片，带默认占位图
     *
     * @param context    ${@link Context}
     * @param imageView     显示图片的控件
     * @param imageUrl    图片原地址，网址地址
     */
    public void displayUrlDefault(Context context, ImageView imageView, String imageUrl) {
        imageLoader.loadImageDefault(context, imageView, imageUrl);
    }

    /**
     * 显示图片，可设置加载和错误图
     *
     * @param context      ${@link Context}
     * @param imageView       显示图片的控件
     * @param imageUrl 图片原地址，可以为网址也可以为当地地址
     * @param loadingResId  加载时显示的图片
     * @param failResId     加载错误的图片显示
     */
    public void displayUrlWithPlaceholders(Context context, ImageView imageView, String imageUrl, Integer loadingResId, Integer failResId) {
        imageLoader.loadImageWithLoadingAndFallback(context, imageView, imageUrl, loadingResId, failResId);
    }


    /**
     * 加载资源图片，添加回调函数，监听加载情况，可以更加便捷的设置显示图片
     *
     * @param context 上下文
     * @param resourceId 加载图片资源
     * @param outWidth  输出宽度
     * @param outHeight 输出高度
     * @param imageLoadingListener 加载回调
     */
    public void displayResourceWithCallback(@NonNull Context context, @NonNull Integer resourceId, int outWidth, int outHeight, ImageLoadCallback imageLoadingListener) {
        imageLoader.loadImageWithCallback(context, resourceId,outWidth, outHeight,imageLoadingListener);
    }

    /**
     * 加载路径图片，添加回调函数，监听加载情况，可以更加便捷的设置显示图片
     *
     * @param context 上下文
     * @param imageUrl 加载图片路径或者网址
     * @param outWidth  输出宽度
     * @param outHeight 输出高度
     * @param imageLoadingListener 加载回调
     */
    public void displayUrlWithCallback(@NonNull Context context, @NonNull String imageUrl, int outWidth, int outHeight, ImageLoadCallback imageLoadingListener) {
        imageLoader.loadImageWithCallback(context, imageUrl,outWidth, outHeight,imageLoadingListener);
    }

    /**
     * 加载路径图片，回调中得到加载结果，宽高使用原始大小
     *
     * @param context 上下文
     * @param imageUrl 加载图片路径或者网址
     * @param imageLoadingListener 加载回调
     */
    public void displayUrlWithCallbackDefault(@NonNull Context context, @NonNull String imageUrl, ImageLoadCallback imageLoadingListener) {
        // SIZE_ORIGINAL (Integer.MIN_VALUE) for both sides asks for the image at its original size
        // instead of a target size.
        imageLoader.loadImageWithCallback(context, imageUrl, ImageSize.SIZE_ORIGINAL, ImageSize.SIZE_ORIGINAL, imageLoadingListener);
    }

    /**
     * 加载资源图片，得到bitmap
     *
     * @param context Context
     * @param resourceId 图片资源id
     */
    public Bitmap loadResourceBitmap(Context context, Integer resourceId) throws Exception {
        // Exceptions from the backend reach the caller unchanged.
        return imageLoader.loadBitmap(context, resourceId);
    }

    /**
     * 加载路径图片，得到bitmap
     *
     * @param context Context
     * @param imageUrl 图片地址
     */
    public Bitmap loadUrlBitmap(Context context, String imageUrl) throws Exception {
        return imageLoader.loadBitmap(context, imageUrl);
    }

    /**
     * 显示图片，可设置加载和错误图
     *
     * @param context       ${@link Context}
     * @param imageView        显示图片的控件
     * @param imgResourceId 图片原资源id
     * @param loadingResId  加载时显示的图片资源id
     * @param failResId     加载错误的图片显示资源id
     */
    public void displayResourceWithLoadingAndError(Context context, ImageView imageView, int imgResourceId, Integer loadingResId, Integer failResId) {
        // imgResourceId is autoboxed to Integer to fill the generic source type.
        imageLoader.loadImageWithLoadingAndError(context, imageView, imgResourceId, loadingResId, failResId);
    }

    /**
     * 显示图片，可设置加载和错误图
     *
     * @param context      ${@link Context}
     * @param imageView       显示图片的控件
     * @param imageUrl 图片原地址，可以为网址也可以为当地地址
     * @param loadingResId  加载时显示的图片
     * @param failResId     加载错误的图片显示
     */
    public void displayUrlWithLoadingAndError(Context context, ImageView imageView, String imageUrl, Integer loadingResId, Integer failResId) {
        imageLoader.loadImageWithLoadingAndError(context, imageView, imageUrl, loadingResId, failResId);
    }


    /**
     * 显示图片（url/路径/资源id），带默认占位图和错误图
     */
    public void loadImage(Context context, ImageView imageView, Object resource) {
        imageLoader.loadImage(context, imageView, resource);
    }

    /**
     * 显示图片，可设置加载和错误图
     */
    public void loadImage(Context context, ImageView imageView, Object resource, int loadingResId, int failResId) {
        // The ids here are int, so unlike the Integer overloads they can never be null.
        imageLoader.loadImageWithLoadingAndFallback(context, imageView, resource, loadingResId, failResId);
    }

    /**
     * 显示圆角图片
     */
    public void loadRoundImage(Context context, ImageView imageView, Object resource, int radius) {
        imageLoader.loadRoundedImage(context, imageView, resource, radius);
    }

    /**
     * Same call as loadImage(context, imageView, resource), but limited to a String.
     */
    public void displayImage(Context context, ImageView imageView, String imageUrl) {
        imageLoader.loadImage(context, imageView, imageUrl);
    }

    public void displayRoundedUrl(Context context, ImageView imageView, String imageUrl, int radius) {
        imageLoader.loadRoundedImage(context, imageView, imageUrl, radius);
    }

    public void displayRoundedUrlWithDefault(Context context, ImageView imageView, String imageUrl, int radius) {
        imageLoader.loadRoundedImageWithDefault(context, imageView, imageUrl, radius);
    }

    public void clearCache(Context context) {
        imageLoader.clearCache(context);
    }

    public void trimMemory(Context context, int level) {
        // level is passed through unchanged for the backend to interpret.
        imageLoader.trimMemory(context, level);
    }
}
