/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect.action;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the property animators of an "actions" array:
 * {"property": "alpha|translationX|translationY|scaleX|scaleY|rotation", "from", "to", "duration", "startDelay",
 * "repeat"}. Translations are in dp. The target may be set later (Animator.setTarget).
 */
public class ActionAnimator {

    private ActionAnimator() {
    }

    public static List<Animator> createAnimators(Context context, JSONArray actions, View target) throws JSONException {
        if (actions == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String property = action.getString("property");
            float scale = property.startsWith("translation") ? density : 1.0F;
            ObjectAnimator animator = new ObjectAnimator();
            animator.setPropertyName(property);
            animator.setFloatValues((float) action.getDouble("from") * scale, (float) action.getDouble("to") * scale);
            animator.setDuration(action.optLong("duration", 300L));
            animator.setStartDelay(action.optLong("startDelay", 0L));
            int repeat = action.optInt("repeat", 0);
            animator.setRepeatCount(repeat < 0 ? ValueAnimator.INFINITE : repeat);
            if (target != null) {
                animator.setTarget(target);
            }
            animators.add(animator);
        }
        return animators;
    }
}
