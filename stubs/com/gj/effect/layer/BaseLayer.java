/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * One layer of an effect: where it sits, its file, and its own time line (valueAnimator) inside the effect.
 */
public abstract class BaseLayer<V> {

    protected final Context context;
    protected final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    protected V view;
    protected long duration;
    protected boolean hideOnEnd;
    private long startDelay;
    private int width;
    private int height;
    private final int[] margins = new int[2];
    private String fileName;

    public BaseLayer(Context context) {
        this.context = context;
    }

    public void parseJson(JSONObject jsonObject) {
        fileName = jsonObject.optString("file", null);
        width = jsonObject.optInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
        height = jsonObject.optInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
        margins[0] = jsonObject.optInt("x", 0);
        margins[1] = jsonObject.optInt("y", 0);
        startDelay = jsonObject.optLong("startDelay", 0L);
        duration = jsonObject.optLong("duration", 0L);
        hideOnEnd = jsonObject.optBoolean("hideOnEnd", true);
    }

    public abstract void start();

    public abstract void cancel();

    /** end of this layer on the effect's time line */
    public long getEndTime() {
        return startDelay + duration;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** left and top margin */
    public int[] getMargins() {
        return margins;
    }

    public String getFileName() {
        return fileName;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }
}
