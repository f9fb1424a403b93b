/*
 * Gives SVGA playback listeners empty bodies for pause, finish, repeat and per-frame step events.
 * Because it is abstract, it is used only through a subclass.
 */
package com.zenlemex.chatapp.live.push;

import com.opensource.svgaplayer.SVGACallback;

/**
 * No-op callback; subclasses override only what they need.
 */
public abstract class SvgaAnimationAdapter implements SVGACallback {

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
