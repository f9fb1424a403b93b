/*
 * Stand-in for Skia's Skottie animation handle (org.skia.skottie, native Skia; no Maven artifact): starts and stops
 * the Lottie view SkottieView plays it in.
 */
package org.skia.skottie;

import com.airbnb.lottie.LottieAnimationView;

public class SkottieAnimation {

    private final LottieAnimationView view;

    SkottieAnimation(LottieAnimationView view) {
        this.view = view;
    }

    public void start() {
        view.playAnimation();
    }

    public void stop() {
        view.cancelAnimation();
    }
}
