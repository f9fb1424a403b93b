/*
 * Plays an SVGA image view as a timed layer. Parsing reads a required folder, an optional scale
 * type and a loop flag. Start uses the inherited value animator to start the SVGA animation on
 * start and on each repeat, and to stop it on end or cancel. Unlike the other layers, it builds no
 * action animators.
 */
package com.gj.effect.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class SvgaLayer extends BaseLayer<SVGAImageView> {

    private boolean loop;
    private String folder;
    /**
     * A value of -1 marks that no scaleType was given in the JSON.
     */
    private int scaleType = -1;

    public SvgaLayer(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // Cancel runs before the listeners are removed, so onAnimationCancel still stops the SVGA
        // view.
        valueAnimator.cancel();
        valueAnimator.removeAllListeners();
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            // Folder is required; a missing key becomes an IllegalArgumentException, while
            // scaleType and loop fall back to -1 and false.
            folder = jsonObject.getString("folder");
            scaleType = jsonObject.optInt("scaleType", -1);
            loop = jsonObject.optBoolean("loop", false);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unable to parse SVGALayer json.", e);
        }
    }

    @Override
    public void start() {
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(getStartDelay());
        // An infinite repeat count keeps restarting the SVGA view through onAnimationRepeat until
        // cancel.
        valueAnimator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                view.stopAnimation(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The SVGA playback is stopped when the timed duration ends.
                view.stopAnimation(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                view.startAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                view.startAnimation();
            }
        });
        valueAnimator.start();
    }

    public String getFolder() {
        return folder;
    }

    public int getScaleType() {
        return scaleType;
    }
}
