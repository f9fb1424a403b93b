package com.gj.rong.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.gj.effect.EffectLoader
import com.gj.effect.GJEffectView
import com.zenlemex.login.resource.EffectDownloader
import com.zenlemex.login.resource.EffectImageLoader
import com.zenlemex.login.resource.SoLoader
import image.loader.log.DebugLog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue

/**
 * 礼物动效队列：按先后（[GiftItem.groupId]）逐个在 [GJEffectView] 上播放礼物的特效包
 *
 * @param comboEnabled  是否展示三连击（[GiftItem.comboNums] 不小于 3）
 * @param capacity      等待播放的最大个数，超出时丢掉最早的；0 不限制
 */
class GiftAnimator(private val comboEnabled: Boolean, private val capacity: Int) {

    val queue = PriorityBlockingQueue<GiftItem>()

    private var effectView: GJEffectView? = null
    private var rootView: View? = null
    private var threeGiftBatterAction: (() -> Unit)? = null
    private var userClickAction: ((String) -> Unit)? = null

    /** 正在播放的礼物 */
    private var current: GiftItem? = null

    fun bindView(gjEffectView: GJEffectView) {
        effectView = gjEffectView
        gjEffectView.setOnClickListener {
            current?.let { gift -> userClickAction?.invoke(gift.senderId) }
        }
    }

    fun attachRootView(rootView: View?) {
        this.rootView = rootView
    }

    fun setThreeGiftBatterAction(action: () -> Unit) {
        threeGiftBatterAction = action
    }

    fun setUserClickAction(action: (String) -> Unit) {
        userClickAction = action
    }

    fun addGift(gift: GiftItem) {
        if (capacity > 0) {
            while (queue.size >= capacity) queue.poll()
        }
        queue.offer(gift)
        playNext()
    }

    fun enqueue(gifts: LinkedBlockingQueue<GiftItem>) {
        gifts.drainTo(queue)
        if (capacity > 0) {
            while (queue.size > capacity) queue.poll()
        }
        playNext()
    }

    /** 停掉当前动效并清空队列 */
    fun reset() {
        queue.clear()
        current = null
        effectView?.stop()
        effectView?.visibility = View.GONE
    }

    fun release() {
        reset()
        effectView?.setOnClickListener(null)
        effectView = null
        rootView = null
        threeGiftBatterAction = null
        userClickAction = null
    }

    private fun playNext() {
        val view = effectView ?: return
        if (current != null) return
        val gift = queue.poll() ?: return
        current = gift
        DebugLog.debug(TAG, "播放礼物 ${gift.giftName} x${gift.giftCounts} 来自 ${gift.senderName}")
        if (comboEnabled && gift.comboNums >= 3) {
            threeGiftBatterAction?.invoke()
        }
        if (gift.vapEffect.isEmpty()) {
            view.post { onGiftFinished(gift) }
            return
        }
        EffectLoader.with(view.context)
            .setImageLoader(EffectImageLoader())
            .setDownloader(EffectDownloader.getInstance())
            .setSoLoader(SoLoader.getInstance())
            .load(gift.vapEffect) { config ->
                view.post {
                    if (current !== gift) return@post
                    if (config == null) {
                        DebugLog.warn(TAG, "礼物动效加载失败，播放下一个 ${gift.vapEffect}")
                        onGiftFinished(gift)
                        return@post
                    }
                    view.visibility = View.VISIBLE
                    view.setConfig(config)
                    view.play(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view.visibility = View.GONE
                            onGiftFinished(gift)
                        }
                    })
                }
            }
    }

    private fun onGiftFinished(gift: GiftItem) {
        if (current !== gift) return
        current = null
        playNext()
    }

    companion object {
        private const val TAG = "GiftAnimator"
    }
}
