/*
 * Stand-in for Skia's Skottie view (org.skia.skottie, native Skia; no Maven artifact): Skottie plays Lottie JSON,
 * so this one plays the file with Lottie (com.airbnb.lottie 2.8.0), images from the "images" folder beside it.
 */
package org.skia.skottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SkottieView extends FrameLayout {

    private final LottieAnimationView lottieView;
    private SkottieAnimation animation;

    public SkottieView(Context context) {
        super(context);
        lottieView = new LottieAnimationView(context);
        addView(lottieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** loads the animation; getSkottieAnimation() is null until it is ready */
    public void setPath(String path) throws IOException {
        final File imageDir = new File(new File(path).getParentFile(), "images");
        lottieView.setImageAssetDelegate(asset -> {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(imageDir, asset.getFileName()).getAbsolutePath());
            return bitmap;
        });
        LottieComposition.Factory.fromInputStream(new FileInputStream(path), composition -> {
            if (composition != null) {
                lottieView.setComposition(composition);
                animation = new SkottieAnimation(lottieView);
            }
        });
    }

    /** scaleType: ImageView.ScaleType ordinal, -1 keeps the default */
    public void setImageViewScaleType(int scaleType) {
        if (scaleType >= 0 && scaleType < ImageView.ScaleType.values().length) {
            lottieView.setScaleType(ImageView.ScaleType.values()[scaleType]);
        }
    }

    public SkottieAnimation getSkottieAnimation() {
        return animation;
    }

    public void release() {
        lottieView.cancelAnimation();
        animation = null;
    }
}
