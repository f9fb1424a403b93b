/*
 * Plays gifts for a chat room. Each successful gift send from the activity-scoped RoomViewModel is
 * mapped to a GiftItem by GiftInfoMapper and handed to playGift, and the subscription is disposed
 * on ON_DESTROY. The fragment keeps its own view cache in place of the parent's, overriding both
 * lookup and clearing. The subscription in initArguments uses viewModel, which is assigned in
 * initView.
 */
package com.gj.rong.gift

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.R
import com.gj.rong.room.RoomViewModel
import com.gj.rong.room.message.RoomCustomExtra
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Function
import tv.zenlemex.core.util.AppUtils

class ChatRoomGiftPlayFragment : ChatGiftPlayFragment() {

    private var roomViewCache: HashMap<Int, View>? = null
    /**
     * Fetched with the hosting activity as owner, so every caller that uses the same activity gets
     * this same instance and its send events.
     */
    private lateinit var viewModel: RoomViewModel

    override fun initArguments(bundle: Bundle?) {
        // Each successful send emits a RoomCustomExtra, which is turned into a GiftItem for the
        // animator.
        viewModel.sendGiftSuccessFlowable().map(GiftInfoMapper)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                playGift(gift = it)
            }
    }

    override fun initView() {
        // The parent builds and binds the animator first; only after that is the view model
        // fetched.
        super.initView()
        viewModel = ViewModelProvider(requireActivity()).get(RoomViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    public override fun clearViewCache() {
        roomViewCache?.clear()
    }

    /**
     * Works like the parent's cache but stores into roomViewCache; the parent's initView calls
     * this override, so the effect view is looked up here.
     */
    override fun findCachedView(id: Int): View? {
        if (roomViewCache == null) roomViewCache = hashMapOf()
        return roomViewCache?.run {
            val cachedView = get(id)
            if (cachedView == null) {
                view?.run {
                    val view = findViewById<View?>(id)
                    put(id, view)
                    view
                }
            } else cachedView
        }
    }

    private object GiftInfoMapper : Function<RoomCustomExtra, GiftItem> {
        override fun apply(it: RoomCustomExtra): GiftItem {
            // vapEffect uses androidEffect when it is non-empty and otherwise androidVapEffect, or
            // "" if both are missing; for example, "" and "a.mp4" give "a.mp4". groupId is the
            // current millis plus 1 plus the gift index, so 1000 ms with index 2 gives 1003.
            return GiftItem(
                giftCounts = it.gift.giftNum,
                vapEffect = (it.gift.androidEffect
                    ?: "").ifEmpty { it.gift.androidVapEffect ?: "" },
                comboNums = it.gift.comboNum,
                giftId = it.gift.id,
                giftName = it.gift.name ?: "",
                giftPrice = it.gift.price,
                giftUrl = it.gift.imgPreview ?: "",
                senderId = it.user.uid,
                senderName = it.user.nickname ?: "",
                senderAvatar = it.user.headPic ?: "",
                receiverName = if (it.toUser == null) {
                    // With no target user, the receiver name is a default string resource and
                    // receiverId is empty.
                    AppUtils.getFormattedString(R.string.gift_default_receiver)
                } else {
                    it.toUser?.nickname ?: ""
                },
                receiverId = it.toUser?.uid ?: "",
                showType = it.gift.showType,
                groupId = System.currentTimeMillis() + 1 + it.gift.index
            )
        }
    }
    companion object {
        /**
         * JvmStatic lets Java call ChatRoomGiftPlayFragment.create() directly.
         */
        @JvmStatic
        fun create() = ChatRoomGiftPlayFragment()
    }
}
