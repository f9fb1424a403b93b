/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gj.effect.action.ActionAnimator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A still picture shown for its part of the time line, moved by its actions. */
public class BitmapLayer extends BaseLayer<ImageView> {

    private boolean loop;
    private final ArrayList<Animator> animators = new ArrayList<>();

    public BitmapLayer(Context context) {
        super(context);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        loop = jsonObject.optBoolean("loop", false);
        try {
            List<Animator> animatorList = ActionAnimator.createAnimators(context, jsonObject.optJSONArray("actions"), view);
            if (animatorList != null) {
                animators.addAll(animatorList);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unable to parse BitmapLayer json.", e);
        }
    }

    @Override
    public void start() {
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(getStartDelay());
        valueAnimator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideOnEnd) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        valueAnimator.start();
        for (Animator animator : animators) {
            animator.setTarget(view);
            animator.start();
        }
    }

    @Override
    public void cancel() {
        valueAnimator.cancel();
        valueAnimator.removeAllListeners();
        for (Animator animator : animators) {
            animator.cancel();
        }
    }
}
