/*
 * Turns an ImageOptions object into Glide requests. display and get both build a RequestOptions
 * through applyOptions, which picks error and placeholder images, a scale type and a combined
 * transformation from integer codes, then set disk caching. display then chooses a target: the
 * listener through a sized SimpleTarget, else the ImageView, else a preload at the requested size.
 * get instead waits on a sized future and returns its result.
 */
package image.loader.request.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import image.loader.request.annotation.ImageTypeDef;
import image.loader.request.entity.ImageOptions;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;

public class GlideImageEngine implements ImageEngine {


    /**
     * Changes and returns the passed options; both callers pass a fresh RequestOptions per request
     * so settings do not carry over between loads.
     */
    private RequestOptions applyOptions(RequestOptions options, ImageOptions entity) {
        // A positive resource id wins; otherwise the drawable is passed as is, possibly null.
        if (entity.errorResId > 0) {
            options.error(entity.errorResId);
        } else {
            options.error(entity.errorDrawable);
        }
        if (entity.placeholderResId > 0) {
            options.placeholder(entity.placeholderResId);
        } else {
            options.placeholder(entity.placeholderDrawable);
        }
        // Only these three scale types map to Glide scaling; any other scale type, or null, leaves
        // scaling unset. Code 0 in the transformations selects the optional variant of each.
        if (ImageView.ScaleType.CENTER_CROP == entity.scaleType) {
            if (entity.transformations.contains(0)) {
                options.optionalCenterCrop();
            } else {
                options.centerCrop();
            }
        } else if (ImageView.ScaleType.CENTER_INSIDE == entity.scaleType) {
            if (entity.transformations.contains(0)) {
                options.optionalCenterInside();
            } else {
                options.centerInside();
            }
        } else if (ImageView.ScaleType.FIT_CENTER == entity.scaleType) {
            if (entity.transformations.contains(0)) {
                options.optionalFitCenter();
            } else {
                options.fitCenter();
            }
        }
        // Each recognised code adds one transformation in the collection's iteration order; codes
        // outside 1 to 9, including 0, add nothing here.
        List<Transformation> tempList = new ArrayList<>();
        for (int value : entity.transformations) {
            switch (value) {
                case 1:
                    tempList.add(new CropTransformation(entity.cropWidth, entity.cropHeight, entity.cropType));
                    break;
                case 2:
                    tempList.add(new CircleCrop());
                    break;
                case 3:
                    tempList.add(new CropSquareTransformation());
                    break;
                case 4:
                    // The second argument is the margin, fixed at 0, so only radius and corner
                    // type vary.
                    tempList.add(new RoundedCornersTransformation(entity.radius, 0, entity.cornerType));
                    break;
                case 5:
                    tempList.add(new ColorFilterTransformation(entity.colorFilter));
                    break;
                case 6:
                    tempList.add(new GrayscaleTransformation());
                    break;
                case 7:
                    // a radius of 0 falls back to 25
                    tempList.add(new jp.wasabeef.glide.transformations.BlurTransformation(entity.radius == 0 ? 25 : entity.radius));
                    break;
                case 8:
                    tempList.add(new MaskTransformation(entity.filterValue));
                    break;
                case 9:
                    // Center-crops first, then rounds corners with the same radius used by code 4.
                    tempList.add(new MultiTransformation(new CenterCrop(), new RoundedCorners(entity.radius)));
                    break;
                default:
                    break;
            }
        }
        // All collected transformations are wrapped into one MultiTransformation so they run in
        // list order; with none collected, no transform call is made.
        if (tempList.size() > 0) {
            options.transform(new MultiTransformation(tempList.toArray(new Transformation[0])));
        }
        return options;
    }

    /**
     * Maps codes 0 to 3 to Glide's asDrawable, asBitmap, asGif and asFile calls on the manager;
     * any other code makes no call.
     */
    private void applyImageType(RequestManager requestManager, @ImageTypeDef int imageType) {
        switch (imageType) {
            case 0:
                requestManager.asDrawable();
                break;
            case 1:
                requestManager.asBitmap();
                break;
            case 2:
                requestManager.asGif();
                break;
            case 3:
                requestManager.asFile();
                break;
        }
    }


    @Override
    public void onLowMemory(@NonNull Context context) {
        Glide.with(context).onLowMemory();
    }

    @Override
    public void display(@NonNull Context context, @NonNull final ImageOptions entity) {
        RequestManager requestManager = Glide.with(context);
        applyImageType(requestManager, entity.imageType);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(entity.url);
        RequestOptions options = applyOptions(new RequestOptions(), entity);
        options.diskCacheStrategy(entity.diskCacheStrategy);//缓存定制
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        // A custom transition factory is set before apply; if crossFade is also on, the later
        // cross-fade transition replaces it, since Glide keeps only the last transition set.
        if (entity.transitionFactory != null) {
            transitionOptions.transition(entity.transitionFactory);
            requestBuilder.transition(transitionOptions);
        }
        requestBuilder.apply(options);
        if (entity.crossFade) {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        // Target choice: no listener and no view means a preload at entity.size; no listener with
        // a view loads into the view; a listener always gets a SimpleTarget of entity.size and the
        // view is ignored. The preload and listener paths require entity.size to be non-null.
        if (entity.listener == null) {
            if (entity.imageView == null) {
                requestBuilder.preload(entity.size.getWidth(), entity.size.getHeight());
            } else {
                requestBuilder.into(entity.imageView);
            }
        } else {
            // Each Glide callback is forwarded unchanged to the listener, so the listener, not a
            // view, decides what to show.
            requestBuilder.into(new SimpleTarget<Drawable>(entity.size.getWidth(), entity.size.getHeight()) {
                @Override
                public void onResourceReady(Drawable resource, Transition transition) {
                    entity.listener.onResourceReady(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    entity.listener.onLoadCleared(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    entity.listener.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    entity.listener.onLoadStarted(placeholder);
                }
            });
        }
    }

    @Override
    public void clear(@NonNull Context context, ImageView imageView) {
        // Cancels any pending load for the view and releases its resources through Glide.
        Glide.with(context).clear(imageView);
    }

    @Override
    public Object get(Context context, ImageOptions entity) throws Exception {
        // Same setup as display except that no custom transition factory or listener is used.
        RequestManager requestManager = Glide.with(context);
        applyImageType(requestManager, entity.imageType);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(entity.url);
        RequestOptions options = applyOptions(new RequestOptions(), entity);
        options.diskCacheStrategy(entity.diskCacheStrategy);//缓存定制
        requestBuilder.apply(options);
        if (entity.crossFade) {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        // into(width, height) returns a future; get blocks the calling thread until the load
        // completes, and a failure surfaces as a thrown exception.
        return requestBuilder.into(entity.size.getWidth(), entity.size.getHeight()).get();
    }
}
