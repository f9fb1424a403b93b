/*
 * Shows gift animations for a chat inside a fragment layout. initView builds a GiftAnimator from
 * the overridable enabled flag and queue capacity, binds it to the cached effect view, and wires
 * callbacks for the three-gift combo stub and for user clicks. Subclasses feed gifts through
 * playGift or enqueueGifts, and outside callers can read the pending queue. The animator must be
 * built in initView before any member other than getGiftQueue is used. It is released when the
 * view is destroyed.
 */
package com.gj.rong.gift

import android.view.View
import android.view.ViewStub
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.effect.GJEffectView
import com.gj.rong.R
import app.logging.core.Log2
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue

open class ChatGiftPlayFragment : BaseKotlinFragment() {
    private lateinit var animation: GiftAnimator
    /**
     * Map from view id to its found view, created on first lookup so repeated lookups skip
     * findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Before initView runs, this returns a new empty queue that is not connected to any animator.
     */
    fun getGiftQueue(): PriorityBlockingQueue<GiftItem> {
        if (!this::animation.isInitialized) {
            return PriorityBlockingQueue()
        }
        return animation.queue
    }

    private fun openUserProfile(uid: String) {
        // Subclasses can override shouldSkipNavigation to stop the profile jump.
        if (shouldSkipNavigation()) return

        Log2.d("点击礼物弹幕准备跳转 ... $uid")
        // Opens the profile route and passes the clicked uid as the USER_ID extra.
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation()
    }

    fun resetAnimation() {
        animation.reset()
    }

    open fun isAnimationEnabled(): Boolean {
        return true
    }

    /**
     * Passed to the GiftAnimator constructor; it is 0 unless a subclass overrides it.
     */
    open fun getQueueCapacity(): Int {
        return 0
    }

    open fun shouldSkipNavigation(): Boolean {
        return false
    }

    protected fun enqueueGifts(queue: LinkedBlockingQueue<GiftItem>) {
        animation.enqueue(queue)
    }

    protected fun playGift(gift: GiftItem) {
        animation.addGift(gift)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_gift_play
    }

    override fun initView() {
        animation =
            GiftAnimator(isAnimationEnabled(), getQueueCapacity())
        animation.bindView(gjEffectView = findCachedView(R.id.effectView) as GJEffectView)
        animation.setThreeGiftBatterAction {
            // Setting the stub VISIBLE inflates it and removes the stub from the hierarchy, so
            // later lookups return null and this block is skipped.
            if (view!!.findViewById<ViewStub>(R.id.viewStubThreeGiftBatter) != null) {
                val stub = view!!.findViewById<ViewStub>(R.id.viewStubThreeGiftBatter)
                stub.visibility = View.VISIBLE
                animation.attachRootView(rootView = rootView)
            }
        }

        animation.setUserClickAction {
            openUserProfile(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator is released before the cached views are dropped.
        animation.release()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        return viewCache?.run {
            val cachedView = get(id)
            // A lookup that finds nothing stores null, so the id is searched again next time; when
            // the root view is null, nothing is cached and null is returned.
            if (cachedView == null) {
                getView()?.let {
                    val view = it.findViewById<View?>(id)
                    put(id, view)
                    view
                }
            } else cachedView
        }
    }
}
