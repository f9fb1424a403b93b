/*
 * Builds a layered visual effect inside a FrameLayout from an EffectConfig. setConfig sizes the
 * view, resets its transforms and adds a child view for each layer type it recognizes (bitmap,
 * particle, GIF, Skottie, Lottie, SVGA, VAP), in list order. play then starts one shared 0-to-1
 * ValueAnimator that carries the caller's listener, together with the config's own animators
 * (targeted at this view) and every layer's start. A deferred config waits for the SVGA parse
 * callback to start them instead. stop cancels the animator and the layers and clears the config,
 * so setConfig must come before the next play.
 */
package com.gj.effect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.gj.effect.layer.BaseLayer;
import com.gj.effect.layer.BitmapLayer;
import com.gj.effect.layer.GifLayer;
import com.gj.effect.layer.LottieLayer;
import com.gj.effect.layer.ParticleLayer;
import com.gj.effect.layer.SkottieLayer;
import com.gj.effect.layer.SvgaLayer;
import com.gj.effect.layer.VapLayer;
import com.gj.effect.util.BitmapDecoder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.plattysoft.leonids.ParticleSystem;

import com.lormedex.calridex.R;
import app.effect.loader.util.CacheKeyUtil;
import image.loader.log.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.skia.skottie.SkottieView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * setConfig adds one view per layer of the effect.
 * play starts the effect and registers the listener on its timing animator.
 * last, we should call stop manually to release the layers.
 */
public class GJEffectView extends FrameLayout {
    /**
     * Tag passed to DebugLog when a layer fails to load.
     */
    private static final String TAG = GJEffectView.class.getSimpleName();
    /**
     * Read from the XML attribute in init, false by default; when true, applyConfig leaves this
     * view's width, height and top margin as the layout set them.
     */
    private boolean keepLayoutParams;
    /**
     * One timing animator reused across configs; setConfig sets its duration and repeat mode, play
     * attaches listeners to it, and stop detaches them all.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
    /**
     * Saved in init and used to construct every child view and particle system.
     */
    private Context context;
    /**
     * Non-null only between setConfig and stop; play and stop return early while it is null.
     */
    private EffectConfig config;

    /**
     * All three constructors end in init, so keepLayoutParams is read however the view is created
     * or inflated.
     */
    public GJEffectView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GJEffectView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GJEffectView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Loads basePath/fileName as a GIF sized and placed by the layer's width, height and left/top
     * margins. If loading throws, the trace is printed and neither setView nor addView runs.
     */
    private void addGifLayer(GifLayer baseLayer, EffectConfig config) {
        final GifImageView gifImageView = new GifImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseLayer.getWidth(),
                baseLayer.getHeight());
        layoutParams.leftMargin = baseLayer.getMargins()[0];
        layoutParams.topMargin = baseLayer.getMargins()[1];
        try {
            GifDrawable drawable = new GifDrawable(config.getBasePath() + File.separator + baseLayer.getFileName());
            // Halts the drawable and hides the view so nothing shows until the layer is started.
            drawable.stop();
            // Looping layers get a loop count of 65535 and one-shot layers play once.
            drawable.setLoopCount(baseLayer.isLoop() ? 65535 : 1);
            gifImageView.setImageDrawable(drawable);
            gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gifImageView.setVisibility(View.INVISIBLE);
            baseLayer.setView(gifImageView);
            addView(gifImageView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same placement as the GIF layer, decoding basePath/fileName with the layer width as the size
     * hint. There is no try block, so anything thrown here propagates out of setConfig.
     */
    private void addBitmapLayer(BitmapLayer baseLayer, EffectConfig config) {
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseLayer.getWidth(),
                baseLayer.getHeight());
        layoutParams.leftMargin = baseLayer.getMargins()[0];
        layoutParams.topMargin = baseLayer.getMargins()[1];
        imageView.setImageBitmap(BitmapDecoder
                .decode(config.getBasePath() + File.separator + baseLayer.getFileName(), baseLayer.getWidth()));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setVisibility(View.INVISIBLE);
        baseLayer.setView(imageView);
        addView(imageView, layoutParams);
    }

    /**
     * Reads the Lottie JSON from basePath/folder/fileName. The composition arrives through a
     * callback, so the view can be added before it has any content.
     */
    private void addLottieLayer(final LottieLayer baseLayer, final EffectConfig config) {
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseLayer.getWidth(),
                baseLayer.getHeight());
        layoutParams.leftMargin = baseLayer.getMargins()[0];
        layoutParams.topMargin = baseLayer.getMargins()[1];
        try {
            String filePath = config.getBasePath() + File.separator
                    + baseLayer.getFolder() + File.separator + baseLayer.getFileName();
            File jsonFile = new File(filePath);
            LottieComposition.Factory
                    .fromInputStream(new FileInputStream(jsonFile), new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(LottieComposition composition) {
                            lottieAnimationView.setComposition(composition);
                        }
                    });
            lottieAnimationView.setVisibility(View.INVISIBLE);
            applyScaleType(lottieAnimationView, baseLayer.getScaleType());
            // Images referenced by the animation are loaded from the imageFolder subfolder inside
            // the layer's folder, using the asset's file name.
            lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    String filepath = config.getBasePath() + File.separator
                            + baseLayer.getFolder() + File.separator
                            + LottieLayer.imageFolder + File.separator + asset.getFileName();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 but drops
                    // alpha, so image transparency is lost.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = true;
                    return BitmapFactory.decodeFile(filepath,
                            options
                    );
                }
            });
            baseLayer.setView(lottieAnimationView);
            addView(lottieAnimationView, layoutParams);
        } catch (Exception e) {
            DebugLog.error(TAG, "addLottieLayer ---- " + e.getMessage());
        }
    }

    /**
     * The container FrameLayout is added first, and the ParticleSystem draws into it. The layer's
     * view is the ParticleSystem itself, not an Android View.
     */
    private void addParticleLayer(ArrayList<BaseLayer> baseLayers, ParticleLayer baseLayer, EffectConfig config) {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseLayer.getWidth(),
                baseLayer.getHeight());
        layoutParams.leftMargin = baseLayer.getMargins()[0];
        layoutParams.topMargin = baseLayer.getMargins()[1];
        addView(frameLayout, layoutParams);
        // One bitmap is decoded per image path, in list order, and all of them are handed to the
        // particle system.
        final Bitmap[] bitmaps = new Bitmap[baseLayer.getImagePaths().size()];
        for (int i = 0; i < baseLayer.getImagePaths().size(); i++) {
            bitmaps[i] =
                    BitmapDecoder.decode(config.getBasePath() + File.separator + baseLayer.getImagePaths().get(i),
                            baseLayer.getWidth());
        }
        final ParticleSystem particleSystem =
                new ParticleSystem(frameLayout, baseLayer.getMaxParticles(),
                        bitmaps, baseLayer.getTimeToLive());
        // -1 means no emit point is set, so the emit area is used instead
        if (baseLayer.getEmitX() != -1.0F
                && baseLayer.getEmitY() != -1.0F) {
            particleSystem.emitFromPoint(baseLayer.getEmitX(), baseLayer.getEmitY(),
                    baseLayer.getEmitWidth(), baseLayer.getEmitHeight());
        } else {
            particleSystem.emitFromArea(baseLayer.getAreaLeft(), baseLayer.getAreaTop(),
                    baseLayer.getAreaRight(), baseLayer.getAreaBottom());
        }
        particleSystem.setRotationSpeedRange(baseLayer.getMinRotationSpeed(),
                baseLayer.getMaxRotationSpeed());
        particleSystem.setScaleRange(baseLayer.getMinScale(), baseLayer.getMaxScale());
        // Speeds are divided by 3 and scaled by screen density; for example, a min speed of 6 on a
        // density-2 screen becomes 6 / 3 * 2 = 4.
        final float density = context.getResources().getDisplayMetrics().density;
        particleSystem.setSpeedRange(
                baseLayer.getMinSpeed() / 3.0F * density,
                baseLayer.getMaxSpeed() / 3.0F * density);
        particleSystem.setAccelerationModuleAndAndAngleRange(
                baseLayer.getMinAcceleration(),
                baseLayer.getMaxAcceleration(),
                baseLayer.getMinAngleDelta(),
                baseLayer.getMaxAngleDelta());
        particleSystem.setFadeOut(baseLayer.getFadeOut());
        baseLayer.setView(particleSystem);
        // An anchor index of -1 means no anchor. Otherwise the anchor is read from the layer list
        // now, and only layers earlier in the list have had setView called by this point.
        if (baseLayer.getAnchorIndex() != -1)
            baseLayer.setAnchor((View) baseLayers
                    .get(baseLayer.getAnchorIndex()).getView());
    }


    /**
     * Fit-end in the config overrides the layer's own scale type. The file at
     * basePath/folder/fileName is parsed asynchronously, keyed for caching by its path.
     */
    private void addSvgaLayer(final SvgaLayer baseLayer, final EffectConfig config) {
        try {
            final SVGAImageView imageView = new SVGAImageView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseLayer.getWidth(),
                    baseLayer.getHeight());
            layoutParams.leftMargin = baseLayer.getMargins()[0];
            layoutParams.topMargin = baseLayer.getMargins()[1];
            if (config.isFitEnd()) {
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
            } else
                applyScaleType(imageView, baseLayer.getScaleType());

            String filePath = config.getBasePath() + File.separator
                    + baseLayer.getFolder() + File.separator + baseLayer.getFileName();
            File file = new File(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            SVGAParser parser = new SVGAParser(context);
            String cacheKey = CacheKeyUtil.buildKey(filePath);
            // The completion callback sets a one-loop drawable. For a deferred config it also
            // performs the start that play skips: the timing animator, the config animators and
            // every layer.
            parser.decodeFromInputStream(inputStream, cacheKey,
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            imageView.setImageDrawable(drawable);
                            imageView.setLoops(1);
                            if (config.isDeferred()) {
                                animator.start();
                                for (Animator at : config.getAnimators()) {
                                    at.setTarget(GJEffectView.this);
                                    at.start();
                                }
                                for (BaseLayer layer : config.getLayers())
                                    layer.start();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    }, true);
            // Runs right after the parse is requested, so the view is attached before its drawable
            // exists.
            baseLayer.setView(imageView);
            addView(imageView, layoutParams);
        } catch (Exception e) {
            DebugLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Loads basePath/folder/fileName by path and passes the raw scale type code to SkottieView
     * rather than through applyScaleType.
     */
    private void addSkottieLayer(final SkottieLayer baseLayer, final EffectConfig config) {
        final SkottieView skottieView = new SkottieView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseLayer.getWidth(),
                baseLayer.getHeight());
        layoutParams.leftMargin = baseLayer.getMargins()[0];
        layoutParams.topMargin = baseLayer.getMargins()[1];
        try {
            String filePath = config.getBasePath() + File.separator
                    + baseLayer.getFolder() + File.separator + baseLayer.getFileName();
            skottieView.setPath(filePath);
            skottieView.setVisibility(View.INVISIBLE);
            skottieView.setImageViewScaleType(baseLayer.getScaleType());
            baseLayer.setView(skottieView);
            addView(skottieView, layoutParams);
        } catch (Exception e) {
            DebugLog.error(TAG, "addLottieLayer ---- " + e.getMessage());
        }
    }

    /**
     * Ignores the layer's width, height and margins and fills this view, hidden until started.
     */
    private void addVapLayer(final VapLayer baseLayer, final EffectConfig config) {
        final VapAnimView vapAnimView = new VapAnimView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        try {
            String filePath = config.getBasePath() + File.separator
                    + baseLayer.getFolder() + File.separator + baseLayer.getFileName();
            vapAnimView.setFilePath(filePath);
            vapAnimView.setVisibility(View.INVISIBLE);
            baseLayer.setView(vapAnimView);
            addView(vapAnimView, layoutParams);
        } catch (Exception e) {
            DebugLog.error(TAG, "addVapLayer ---- " + e.getMessage());
        }
    }


    /**
     * TypedArray must be recycled after reading. attrs may be null for the single-argument
     * constructor, in which case the default false applies.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GJEffectView);
        keepLayoutParams = ta.getBoolean(R.styleable.GJEffectView_keepLayoutParams, false);
        ta.recycle();
    }

    /**
     * Casting getLayoutParams to MarginLayoutParams requires this view to already have layout
     * params of that kind, normally from a parent.
     */
    private void applyConfig(EffectConfig config) {
        if (!keepLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginLayoutParams.width = config.getWidth();
            marginLayoutParams.height = config.getHeight();
            marginLayoutParams.topMargin = config.getTopMargin();
            setLayoutParams(marginLayoutParams);
        }
        // Resets alpha, translation, scale and rotation, which the config animators targeting this
        // view may have changed during an earlier play.
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
        setRotation(0);
        // Children are added in list order, so later layers draw above earlier ones. A layer
        // matching none of these types gets no view.
        ArrayList<BaseLayer> layers = config.getLayers();
        for (int i = 0; i < layers.size(); i++) {
            BaseLayer baseLayer = layers.get(i);
            if (baseLayer instanceof BitmapLayer)
                addBitmapLayer((BitmapLayer) baseLayer, config);
            else if (baseLayer instanceof ParticleLayer)
                addParticleLayer(layers, (ParticleLayer) baseLayer, config);
            else if (baseLayer instanceof GifLayer)
                addGifLayer((GifLayer) baseLayer, config);
            else if (baseLayer instanceof SkottieLayer)
                addSkottieLayer((SkottieLayer) baseLayer, config);
            else if (baseLayer instanceof LottieLayer)
                addLottieLayer((LottieLayer) baseLayer, config);
            else if (baseLayer instanceof SvgaLayer)
                addSvgaLayer((SvgaLayer) baseLayer, config);
            else if (baseLayer instanceof VapLayer)
                addVapLayer((VapLayer) baseLayer, config);

        }
    }

    /**
     * Maps codes 0 to 7 onto ImageView scale types; for example, 6 gives CENTER_CROP and 0 gives
     * MATRIX. Any other code leaves the view's current scale type.
     */
    private void applyScaleType(ImageView imageView, int scaleType) {
        if (scaleType == 7)
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        else if (scaleType == 6)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else if (scaleType == 5)
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        else if (scaleType == 4)
            imageView.setScaleType(ImageView.ScaleType.FIT_END);
        else if (scaleType == 3)
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else if (scaleType == 2)
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
        else if (scaleType == 1)
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        else if (scaleType == 0)
            imageView.setScaleType(ImageView.ScaleType.MATRIX);

    }


    /**
     * The timing animator is cancelled and its listeners removed even when no config is set, so a
     * later play does not notify old listeners.
     */
    public void stop() {
        animator.cancel();
        animator.removeAllListeners();
        if (config == null)
            return;
        for (BaseLayer layer : config.getLayers()) {
            layer.cancel();
        }
        // Clearing the config makes further stop or play calls return early until setConfig is
        // called again.
        config = null;

    }

    /**
     * Each call adds the listener again, so repeated plays without stop register duplicates. Any
     * exception is swallowed.
     */
    public void play(final Animator.AnimatorListener listener) {
        if (config == null)
            return;
        try {
            animator.addListener(listener);
            // For a non-deferred config, everything starts here. For a deferred one, only the
            // animator targets are set, and the SVGA completion callback starts them.
            if (!config.isDeferred()) {
                animator.start();
                for (Animator at : config.getAnimators()) {
                    at.setTarget(this);
                    at.start();
                }
                for (BaseLayer layer : config.getLayers())
                    layer.start();
            } else {
                for (Animator at : config.getAnimators()) {
                    at.setTarget(this);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null config throws NullPointerException before any state changes. A repeating config loops
     * the timing animator forever; otherwise it runs once for the configured duration before the
     * layers are built.
     */
    public void setConfig(EffectConfig config) {
        this.config = Objects.requireNonNull(config, "EffectConfig can not be null ");
        animator.setRepeatCount(config.isRepeat() ? ValueAnimator.INFINITE : 0);
        animator.setDuration(config.getDuration());
        applyConfig(config);
    }


}
