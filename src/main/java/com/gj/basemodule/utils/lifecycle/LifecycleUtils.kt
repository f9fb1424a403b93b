package com.gj.basemodule.utils.lifecycle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 按宿主生命周期执行动作：宿主已 STARTED 时立即执行，否则等到下一次 ON_START 执行一次；宿主销毁则放弃。
 */
object LifecycleUtils {

    @JvmStatic
    fun runWhenStarted(owner: LifecycleOwner, action: () -> Unit) {
        val lifecycle = owner.lifecycle
        val state = lifecycle.currentState
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            action()
            return
        }
        if (state == Lifecycle.State.DESTROYED) {
            return
        }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    lifecycle.removeObserver(this)
                    action()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    /** Activity 未结束时，在其可见后执行 */
    @JvmStatic
    fun launchWhenActive(activity: FragmentActivity, action: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        runWhenStarted(activity, action)
    }
}
