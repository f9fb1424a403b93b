/*
 * Runnable that reveals the given view with a pop-in followed by a wobble. The first animation
 * scales the view up from half size and fades it in over 500 ms. The rotation chain starts only
 * from that animation's stop callback.
 */
package com.zenlemex.chatapp.friends.fragments

import android.view.View

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import tv.zenlemex.core.util.AppUtils

class HomeMakeFriendFragmentShowPaoAnimationClosure(private val view: View) : Runnable {

    override fun run() {
        view.visibility = View.VISIBLE

        // Pop in, then wobble around the view's center
        ViewAnimator.animate(view)
                .scale(0.5f, 1f)
                .alpha(0f, 1f)
                .duration(500L)
                .pivotX(AppUtils.dpToPx(20).toFloat())
                .pivotY(0f)
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        // The wobble pivots on the view's measured center, not on the pop-in's
                        // point 20 dp in from the left along the top edge. Five 170 ms steps of 5,
                        // -5, 2, -2 and 0 degrees take 850 ms and leave the view unrotated.
                        ViewAnimator.animate(view)
                                .pivotX(view.measuredWidth / 2f)
                                .pivotY(view.measuredHeight / 2f)
                                .rotation(5f)
                                .duration(170L)
                                .thenAnimate(view)
                                .rotation(-5f)
                                .duration(170L)
                                .thenAnimate(view)
                                .rotation(2f)
                                .duration(170L)
                                .thenAnimate(view)
                                .rotation(-2f)
                                .duration(170L)
                                .thenAnimate(view)
                                .rotation(0f)
                                .duration(170L)
                                .start()
                    }
                }).start()
    }
}
