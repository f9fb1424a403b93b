/*
 * Pop-in, shake and slide animations for a single View, reporting progress through an optional Int
 * callback. scaleFadeIn fades the view in from half size over 500 ms, calls back with 1 once that
 * set is running, and when the set ends starts rotateShake, which calls back with 0 on end and 2
 * on cancel. translateLoop separately slides the view along X forever. Each call builds fresh
 * animators, so no state is kept between calls.
 */
package com.gj.rong.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Callbacks receive 1 when the fade-in starts, 0 when the shake ends,
 * 2 when an animation is cancelled and 3 when the shake repeats.
 */
object ViewAnimations {

    /**
     * The callback may be null, in which case the animation still runs with no reports.
     */
    @JvmStatic
    fun scaleFadeIn(view: View, callback: ((Int) -> Unit)?) {
        // Only a legacy view Animation attached to the view is cleared here; running
        // ObjectAnimators on the view are not touched.
        if (view.animation != null) {
            view.animation.cancel()
            view.animation = null
        }
        val fadeIn: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)

        val scaleXIn: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f)
        val scaleYIn: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f)

        fadeIn.duration = 500L
        scaleXIn.duration = 500L
        scaleYIn.duration = 500L

        val animatorSet: AnimatorSet = AnimatorSet()
        animatorSet.playTogether(fadeIn, scaleXIn, scaleYIn)
        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {
            }

            // Chains the shake so the view wobbles only after it has fully grown and faded in.
            override fun onAnimationEnd(animator: Animator?) {
                rotateShake(view, callback)
            }

            override fun onAnimationCancel(animator: Animator?) {
                callback?.invoke(2)
            }

            override fun onAnimationRepeat(animator: Animator?) {
            }
        })
        // Fires synchronously, right after the set is started, not from onAnimationStart.
        callback?.invoke(1)
    }

    @JvmStatic
    fun rotateShake(view: View, callback: ((Int) -> Unit)?) {
        // Centring the pivot makes the rotation swing about the middle; the measured size must
        // already be known, or the pivot falls at 0,0.
        view.pivotX = view.measuredWidth / 2f
        view.pivotY = view.measuredHeight / 2f
        // Five keyframes split 850 ms into four steps of about 212 ms: 5°, -5°, 2°, -2°, back to
        // 0°.
        val shakeAnim: ObjectAnimator = ObjectAnimator
            .ofFloat(view, "rotation", 5.0f, -5.0f, 2.0f, -2.0f, 0.0f)
        shakeAnim.duration = 850L
        shakeAnim.addListener(object :
            Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
                callback?.invoke(2)
            }

            override fun onAnimationEnd(animation: Animator?) {
                callback?.invoke(0)
            }

            override fun onAnimationRepeat(animation: Animator?) {
                callback?.invoke(3)
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        shakeAnim.start()
    }

    @JvmStatic
    fun translateLoop(view: View, fromX: Float, endX: Float, duration: Long) {
        if (view.animation != null) {
            view.animation.cancel()
            view.animation = null
        }
        val translateAnim: ObjectAnimator = ObjectAnimator
            .ofFloat(view, "translationX", fromX, endX)
        translateAnim.duration = duration
        // -1 is ValueAnimator.INFINITE, so the slide never ends by itself and restarts from fromX
        // each cycle.
        translateAnim.repeatCount = -1
        translateAnim.interpolator = LinearInterpolator()
        // Auto-cancel stops any other ObjectAnimator already running translationX on this same
        // view when this one starts.
        translateAnim.setAutoCancel(true)
        translateAnim.start()
    }
}
