/*
 * Plays a GIF view as a timed layer. Parsing reads a loop flag and builds extra animators from the
 * actions array. Start configures the inherited value animator, whose callbacks show the view and
 * start or restart the GIF drawable. It then starts the action animators on the same view.
 * parseJson must run before start so that the action animators exist; cancel stops the value
 * animator and drops its listeners.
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

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLayer extends BaseLayer<GifImageView> {

    private boolean loop;
    /**
     * Filled by parseJson from the actions array, and started alongside the value animator in
     * start.
     */
    private ArrayList<Animator> animators = new ArrayList<>();

    public GifLayer(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        valueAnimator.cancel();
        // Listeners are removed only after cancel, so the cancel callback still destroys the
        // drawing cache, and a later start does not fire old listeners.
        valueAnimator.removeAllListeners();
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        // A missing loop key means the layer plays once.
        loop = jsonObject.optBoolean("loop", false);
        try {
            JSONArray behaviors = jsonObject.optJSONArray("actions");
            List<Animator> animatorList = ActionAnimator.createAnimators(context, behaviors, view);
            if (animatorList != null) {
                this.animators.addAll(animatorList);
            }
        } catch (JSONException e) {
            // A malformed actions array reaches the caller as an unchecked
            // IllegalArgumentException that carries the original cause.
            throw new IllegalArgumentException("Unable to parse GifLayer json.", e);
        }
    }

    @Override
    public void start() {
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(getStartDelay());
        // With loop set, the value animator repeats forever, and onAnimationRepeat restarts the
        // GIF drawable on each pass.
        if (loop) {
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                view.destroyDrawingCache();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden at the end only when hideOnEnd is set; otherwise the last
                // frame stays on screen.
                if (hideOnEnd) {
                    view.setVisibility(View.INVISIBLE);
                    view.destroyDrawingCache();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ((GifDrawable) view.getDrawable()).start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                ((GifDrawable) view.getDrawable()).start();
            }
        });
        valueAnimator.start();

        // Each action animator is retargeted to the view here, so it animates the view that is
        // playing the GIF.
        for (Animator animator : animators) {
            animator.setTarget(view);
            animator.start();
        }

    }

    public boolean isLoop() {
        return loop;
    }
}
