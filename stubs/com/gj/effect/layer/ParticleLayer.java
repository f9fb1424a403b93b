/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect.layer;

import android.content.Context;
import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Particles (Leonids) emitted from a point or an area for the layer's part of the time line; the settings are
 * read here and handed to the ParticleSystem by GJEffectView. anchor: the view of another layer it belongs to.
 */
public class ParticleLayer extends BaseLayer<ParticleSystem> {

    private final List<String> imagePaths = new ArrayList<>();
    private int maxParticles;
    private long timeToLive;
    private float emitX;
    private float emitY;
    private int emitWidth;
    private int emitHeight;
    private float areaLeft;
    private float areaTop;
    private float areaRight;
    private float areaBottom;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private float minScale;
    private float maxScale;
    private float minSpeed;
    private float maxSpeed;
    private float minAcceleration;
    private float maxAcceleration;
    private float minAngleDelta;
    private float maxAngleDelta;
    private long fadeOut;
    private int anchorIndex;
    private View anchor;

    public ParticleLayer(Context context) {
        super(context);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        JSONArray images = jsonObject.optJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                imagePaths.add(images.optString(i));
            }
        }
        maxParticles = jsonObject.optInt("maxParticles", 20);
        timeToLive = jsonObject.optLong("timeToLive", 1000L);
        emitX = (float) jsonObject.optDouble("emitX", -1.0);
        emitY = (float) jsonObject.optDouble("emitY", -1.0);
        emitWidth = jsonObject.optInt("emitWidth", 0);
        emitHeight = jsonObject.optInt("emitHeight", 0);
        areaLeft = (float) jsonObject.optDouble("areaLeft", 0.0);
        areaTop = (float) jsonObject.optDouble("areaTop", 0.0);
        areaRight = (float) jsonObject.optDouble("areaRight", 0.0);
        areaBottom = (float) jsonObject.optDouble("areaBottom", 0.0);
        minRotationSpeed = (float) jsonObject.optDouble("minRotationSpeed", 0.0);
        maxRotationSpeed = (float) jsonObject.optDouble("maxRotationSpeed", 0.0);
        minScale = (float) jsonObject.optDouble("minScale", 1.0);
        maxScale = (float) jsonObject.optDouble("maxScale", 1.0);
        minSpeed = (float) jsonObject.optDouble("minSpeed", 0.0);
        maxSpeed = (float) jsonObject.optDouble("maxSpeed", 0.0);
        minAcceleration = (float) jsonObject.optDouble("minAcceleration", 0.0);
        maxAcceleration = (float) jsonObject.optDouble("maxAcceleration", 0.0);
        minAngleDelta = (float) jsonObject.optDouble("minAngleDelta", 0.0);
        maxAngleDelta = (float) jsonObject.optDouble("maxAngleDelta", 360.0);
        fadeOut = jsonObject.optLong("fadeOut", 0L);
        anchorIndex = jsonObject.optInt("anchor", -1);
    }

    @Override
    public void start() {
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(getStartDelay());
        valueAnimator.start();
    }

    @Override
    public void cancel() {
        valueAnimator.cancel();
        valueAnimator.removeAllListeners();
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public int getMaxParticles() {
        return maxParticles;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public float getEmitX() {
        return emitX;
    }

    public float getEmitY() {
        return emitY;
    }

    public int getEmitWidth() {
        return emitWidth;
    }

    public int getEmitHeight() {
        return emitHeight;
    }

    public float getAreaLeft() {
        return areaLeft;
    }

    public float getAreaTop() {
        return areaTop;
    }

    public float getAreaRight() {
        return areaRight;
    }

    public float getAreaBottom() {
        return areaBottom;
    }

    public float getMinRotationSpeed() {
        return minRotationSpeed;
    }

    public float getMaxRotationSpeed() {
        return maxRotationSpeed;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMinAcceleration() {
        return minAcceleration;
    }

    public float getMaxAcceleration() {
        return maxAcceleration;
    }

    public float getMinAngleDelta() {
        return minAngleDelta;
    }

    public float getMaxAngleDelta() {
        return maxAngleDelta;
    }

    public long getFadeOut() {
        return fadeOut;
    }

    public int getAnchorIndex() {
        return anchorIndex;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }
}
