/*
 * Collects request settings into one ImageOptions object through chained setters, then hands that
 * object to the shared ImageLoader. into stores the target view and starts a display, while get
 * loads and returns the result on the calling thread. Every setter writes straight into the same
 * options object, so later calls overwrite earlier ones and build returns that live object.
 */
package image.loader.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.TransitionFactory;

import image.loader.request.entity.ImageOptions;
import com.gj.basemodule.image2.ImageSize;
import image.loader.request.listener.ImageLoadingListener;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageRequestBuilder {
    /**
     * Created once per builder and changed in place by every setter; reusing a builder after into
     * or get carries all earlier settings forward.
     */
    private ImageOptions entity;

    public ImageRequestBuilder() {
        this.entity = new ImageOptions();
    }

    public ImageRequestBuilder setCrossFade(boolean crossFade) {
        entity.crossFade = crossFade;
        return this;
    }

    public ImageRequestBuilder setColorFilter(int colorFilter) {
        entity.colorFilter = colorFilter;
        return this;
    }

    public ImageRequestBuilder setCornerType(RoundedCornersTransformation.CornerType cornerType) {
        entity.cornerType = cornerType;
        return this;
    }

    public ImageRequestBuilder setCropHeight(int cropHeight) {
        entity.cropHeight = cropHeight;
        return this;
    }

    public ImageRequestBuilder setCropType(CropTransformation.CropType cropType) {
        entity.cropType = cropType;
        return this;
    }

    public ImageRequestBuilder setCropWidth(int cropWidth) {
        entity.cropWidth = cropWidth;
        return this;
    }

    public ImageRequestBuilder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        entity.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    /**
     * A resource id above 0 takes precedence over any error drawable; with 0 the engine uses the
     * drawable instead.
     */
    public ImageRequestBuilder setErrorResId(@DrawableRes int errorResId) {
        entity.errorResId = errorResId;
        return this;
    }

    public ImageRequestBuilder setErrorDrawable(Drawable errorDrawable) {
        entity.errorDrawable = errorDrawable;
        return this;
    }

    /**
     * Returns the builder's options object itself, so setters called afterwards still change what
     * was returned.
     */
    public ImageOptions build() {
        return entity;
    }

    public ImageRequestBuilder setListener(ImageLoadingListener listener) {
        entity.listener = listener;
        return this;
    }

    /**
     * Replaces the target size with a new ImageSize; the engine reads it for preloads, listener
     * targets and synchronous loads.
     */
    public ImageRequestBuilder setSize(int width, int height) {
        entity.size = new ImageSize(width, height);
        return this;
    }

    public ImageRequestBuilder setSize(@NonNull ImageSize imageSize) {
        entity.size = imageSize;
        return this;
    }

    /**
     * Adds each code to the options' transformation collection; GlideImageEngine applies them in
     * that collection's iteration order, for example 2 then 6 gives a circle crop followed by
     * grayscale. Code 0 adds no effect of its own but switches the scale-type step to Glide's
     * optional variant.
     */
    public ImageRequestBuilder addTransformations(int... transformations) {
        for (int i : transformations) {
            entity.transformations.add(i);
        }
        return this;
    }

    public ImageRequestBuilder setImageType(int imageType) {
        entity.imageType = imageType;
        return this;
    }

    public ImageRequestBuilder setUrl(@NonNull Object url) {
        entity.url = url;
        return this;
    }

    /** Short form of {@link #setUrl}. */
    public ImageRequestBuilder load(@NonNull Object url) {
        return setUrl(url);
    }

    /** Short form of {@link #setPlaceholderResId}. */
    public ImageRequestBuilder placeholder(@DrawableRes int placeholderResId) {
        return setPlaceholderResId(placeholderResId);
    }

    /** Short form of {@link #setErrorResId}. */
    public ImageRequestBuilder error(@DrawableRes int errorResId) {
        return setErrorResId(errorResId);
    }


    /**
     * Records the view before dispatch because the engine draws into it only when no listener is
     * set.
     */
    public void into(Context context, ImageView imageView) {
        entity.imageView = imageView;
        ImageLoader.getInstance().display(context, this);
    }

    /**
     * Needs the loader's engine to be set, like into, and waits for the engine's synchronous load.
     */
    public Object get(Context context) throws Exception {
        return ImageLoader.getInstance().loadSync(context, this);
    }

    public ImageRequestBuilder setPlaceholderResId(@DrawableRes int placeholderResId) {
        entity.placeholderResId = placeholderResId;
        return this;
    }

    public ImageRequestBuilder setPlaceholderDrawable(Drawable placeholderDrawable) {
        entity.placeholderDrawable = placeholderDrawable;
        return this;
    }

    /**
     * Shared by rounded corners (code 4), blur (code 7) and center crop plus rounded corners (code
     * 9).
     */
    public ImageRequestBuilder setRadius(int radius) {
        entity.radius = radius;
        return this;
    }

    public ImageRequestBuilder setScaleType(ImageView.ScaleType scaleType) {
        entity.scaleType = scaleType;
        return this;
    }

    public ImageRequestBuilder setTransitionFactory(TransitionFactory transitionFactory) {
        entity.transitionFactory = transitionFactory;
        return this;
    }

}
