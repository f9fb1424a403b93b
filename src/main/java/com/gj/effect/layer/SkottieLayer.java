/*
 * Drives a Skottie view as a timed layer. Parsing reads a loop flag, a required folder, an
 * optional scale type and action animators. Start links the view's Skottie animation to the
 * inherited value animator, so it starts on start and repeat and stops on end. When hideOnEnd is
 * set, the view is hidden at the end. Each callback skips playback control while the view has no
 * Skottie animation yet. The folder and scale type are only stored here and exposed through
 * getters.
 */
package com.gj.effect.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.gj.effect.action.ActionAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.skia.skottie.SkottieView;

public class SkottieLayer extends BaseLayer<SkottieView> {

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

    public SkottieLayer(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // The view is released first, and the listeners are removed before cancel, so
        // onAnimationCancel does not run on this path.
        view.release();
        valueAnimator.removeAllListeners();
        valueAnimator.cancel();
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        loop = jsonObject.optBoolean("loop", false);
        try {
            // Folder is required; a missing key becomes an IllegalArgumentException, whose message
            // names LottieLayer.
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
                // The Skottie animation can be null, for example before it is loaded, so each
                // callback guards the call.
                if (view.getSkottieAnimation()!=null){
                    view.getSkottieAnimation().stop();
                }
                // Hiding on cancel matches the end handling when cancel is called directly on the
                // value animator, not through this layer's cancel.
                if (hideOnEnd) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getSkottieAnimation()!=null){
                    view.getSkottieAnimation().stop();
                }
                if (hideOnEnd) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (view.getSkottieAnimation()!=null){
                    // Each repeat restarts the Skottie animation, so looping follows the value
                    // animator's duration.
                    view.getSkottieAnimation().start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                if (view.getSkottieAnimation()!=null){
                    view.getSkottieAnimation().start();
                }
            }
        });
        valueAnimator.start();

        for (Animator animator : animators) {
            // Action animators are retargeted to the view and started right after the value
            // animator.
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
