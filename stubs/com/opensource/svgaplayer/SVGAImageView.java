/*
 * Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android), which the project's Maven repository
 * does not serve. The renderer is not rebuilt: the view "plays" its SVGADrawable by being animating
 * for the animation's length times its loops (0 = endlessly), then calls the callback's onFinished.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::onPlayFinished;
    private int loops;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times to play; 0 plays until stopAnimation. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays the SVGADrawable set with setImageDrawable; without one there is nothing to play. */
    public void startAnimation() {
        handler.removeCallbacks(finish);
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            animating = false;
            return;
        }
        animating = true;
        if (loops > 0) {
            handler.postDelayed(finish, ((SVGADrawable) drawable).getVideoItem().getDurationMillis() * loops);
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** Stops playing; with clear the animation would also be wiped from the view (nothing is drawn here). */
    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finish);
        animating = false;
    }

    private void onPlayFinished() {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
