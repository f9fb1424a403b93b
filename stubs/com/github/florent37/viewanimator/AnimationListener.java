/*
 * Stand-in for ViewAnimator (com.github.florent37:viewanimator, not served here): the start/stop
 * callbacks of one animation step.
 */
package com.github.florent37.viewanimator;

public class AnimationListener {

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
