/*
 * Drives a Lottie animation view as a timed layer. Parsing reads a loop flag, a required asset
 * folder, an optional scale type and action animators. Start ties the view's playback to the
 * inherited value animator: a start or repeat plays the animation, and an end or cancel stops it.
 * The action animators then start on the same view. The folder and scale type are only stored here
 * and exposed through getters for other code to use.
 */
package com.gj.effect.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.gj.effect.action.ActionAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LottieLayer extends BaseLayer<LottieAnimationView> {

    private ArrayList<Animator> animators = new ArrayList<>();
    private String folder;
    /**
     * A value of -1 marks that no scaleType was given in the JSON.
     */
    private int scaleType = -1;
    private boolean loop;
    /**
     * A shared, mutable default name for the image subfolder, common to all instances.
     */
    public static String imageFolder = "images";

    public LottieLayer(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // Cancel runs before the listeners are removed, so onAnimationCancel still stops the
        // Lottie playback.
        valueAnimator.cancel();
        valueAnimator.removeAllListeners();
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        // The loop flag is read outside the try block because optBoolean never throws.
        loop = jsonObject.optBoolean("loop", false);
        try {
            // Folder is required, so a missing key throws a JSONException, which becomes an
            // IllegalArgumentException below.
            folder = jsonObject.getString("folder");
            scaleType = jsonObject.optInt("scaleType", -1);
            JSONArray behaviors = jsonObject.optJSONArray("actions");
            List<Animator> animatorList = ActionAnimator.createAnimators(context, behaviors, view);
            if (animatorList != null) {
                this.animators.addAll(animatorList);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unable to parse LottieLayer json.", e);
        }
    }

    @Override
    public void start() {
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(getStartDelay());
        // The repeat count is set in both cases, so a non-looping layer plays exactly one pass.
        valueAnimator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Each callback checks view for null before using it.
                if (view != null) {
                    view.cancelAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    // Playback is cancelled when the timed duration ends, even if the Lottie clip
                    // itself is longer.
                    view.cancelAnimation();
                    if (hideOnEnd) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (view != null) {
                    // Each repeat of the value animator replays the Lottie clip from the view.
                    view.playAnimation();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.playAnimation();
                }
            }
        });
        valueAnimator.start();

        for (Animator animator : animators) {
            // Action animators run independently of the loop setting and are retargeted to the
            // view before they start.
            animator.setTarget(view);
            animator.start();
        }
    }

    public String getFolder() {
        return folder;
    }

    public int getScaleType() {
        return scaleType;
    }

    public boolean isLoop() {
        return loop;
    }
}
