/*
 * Stand-in for the app's fork of Leonids (com.plattysoft.leonids:LeonidsLib), which the project's Maven
 * repository does not serve. Particles are a renderer, not rebuilt: this keeps the settings the app
 * makes (GJEffectView) and draws nothing. emitFromPoint/emitFromArea are the fork's own two emitters
 * (not in upstream Leonids); their names here are descriptive, the shipped app had them obfuscated.
 */
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.ViewGroup;

public class ParticleSystem {

    private final ViewGroup parentView;
    private final int maxParticles;
    private final Bitmap[] bitmaps;
    private final long timeToLive;
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private float minSpeed;
    private float maxSpeed;
    private float minAcceleration;
    private float maxAcceleration;
    private float minAngle;
    private float maxAngle;
    private long fadeOutMillis;
    /** Where particles start: a point with a spread (x, y, width, height) or an area (left, top, right, bottom). */
    private RectF emitter;
    private boolean emitting;

    public ParticleSystem(ViewGroup parentView, int maxParticles, Bitmap[] bitmaps, long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        this.bitmaps = bitmaps;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        return this;
    }

    /** Angles in degrees; float so that whole-degree callers fit too. */
    public ParticleSystem setAccelerationModuleAndAndAngleRange(float minAcceleration, float maxAcceleration,
                                                                float minAngle, float maxAngle) {
        this.minAcceleration = minAcceleration;
        this.maxAcceleration = maxAcceleration;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds) {
        this.fadeOutMillis = milliseconds;
        return this;
    }

    /** The fork's emitter from a point (x, y) spread over width x height. */
    public void emitFromPoint(float x, float y, float width, float height) {
        emitter = new RectF(x, y, x + width, y + height);
        emitting = true;
    }

    /** The fork's emitter from an area given by its edges. */
    public void emitFromArea(float left, float top, float right, float bottom) {
        emitter = new RectF(left, top, right, bottom);
        emitting = true;
    }
}
