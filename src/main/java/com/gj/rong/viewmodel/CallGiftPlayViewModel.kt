package com.gj.rong.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.model.MessagePair
import com.gj.rong.gift.GiftItem
import com.gj.rong.message.CustomerMessage
import com.gj.rong.message.MessageTypeChecks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.LinkedBlockingQueue

/**
 * 通话中的礼物播放：通话对方（toUid）送来的礼物（带多段特效的礼物成批播放），以及自己送出的礼物（[play]）
 */
class CallGiftPlayViewModel(private val toUid: String) : ViewModel() {

    private val gifts = PublishRelay.create<GiftItem>()
    private val giftQueues = PublishRelay.create<LinkedBlockingQueue<GiftItem>>()

    init {
        EventBus.getDefault().register(this)
    }

    fun giftObservable(): Observable<GiftItem> = gifts

    fun giftQueueObservable(): Observable<LinkedBlockingQueue<GiftItem>> = giftQueues

    fun play(gift: GiftItem) {
        gifts.accept(gift)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pair: MessagePair) {
        if (toUid != pair.message.userID || !MessageTypeChecks.isGiftEffectMessage(pair.message)) {
            return
        }
        val content = pair.content as CustomerMessage
        val gift = content.extra?.gift ?: return
        val user = content.user
        val effect = if (gift.androidEffect.isNullOrEmpty()) gift.androidVapEffect ?: "" else gift.androidEffect
        val item = GiftItem(gift.num.toInt(), effect, gift.comboNum.toInt(), gift.id.toInt(), gift.name ?: "",
            gift.price.toDouble().toInt(), gift.imgPreview ?: "", user?.id ?: "", user?.name ?: "", user?.icon ?: "", "", toUid, gift.showType)
        val emperorEffects = gift.androidEmperorEffect
        if (emperorEffects.isNullOrEmpty()) {
            gifts.accept(item)
        } else {
            val queue = LinkedBlockingQueue<GiftItem>()
            queue.add(item)
            emperorEffects.forEachIndexed { i, url -> queue.add(item.copy(giftCounts = 1, vapEffect = url, groupId = item.groupId + i + 1)) }
            giftQueues.accept(queue)
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}

class CallGiftPlayViewModelFactory(private val toUid: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = CallGiftPlayViewModel(toUid) as T
}
