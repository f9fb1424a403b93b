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
import android.content.Context;
import android.view.View;

import com.gj.effect.VapAnimView;

import org.json.JSONObject;

/** An alpha video (VAP mp4) played once over the whole effect. */
public class VapLayer extends BaseLayer<VapAnimView> {

    private String folder;

    public VapLayer(Context context) {
        super(context);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        folder = jsonObject.optString("folder", "");
    }

    @Override
    public void start() {
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(getStartDelay());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.startPlay();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.stopPlay();
                if (hideOnEnd) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void cancel() {
        valueAnimator.cancel();
        valueAnimator.removeAllListeners();
        if (view != null) {
            view.stopPlay();
        }
    }

    public String getFolder() {
        return folder;
    }
}
