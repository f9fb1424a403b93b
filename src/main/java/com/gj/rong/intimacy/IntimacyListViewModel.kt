/*
 * Connects the intimacy conversation list provider to the UI. The provider's callbacks push full
 * list snapshots into a replaying relay and adapter change notices into a non-replaying relay.
 * User actions are passed straight to the provider. EventBus events, delivered on the main thread,
 * update the provider's data, and each intimacy-update completion triggers a refresh. The EventBus
 * registration and the Rx subscriptions are made in init and released in onCleared, together with
 * the provider.
 */
package com.gj.rong.intimacy

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.model.ConversationFriendChangedEvent
import app.chat.model.ConversationsUpdatedEvent
import app.chat.model.RongModelHolder
import app.logging.core.Log2
import com.lormedex.calridex.common.ThreadSchedulers
import com.gj.basemodule.model.OnIMVoiceMsgReadEvent
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.AdapterUI
import com.gj.rong.conversations.Changer
import com.gj.rong.conversations.ConversationsData
import com.gj.rong.conversations.isPrivateConversation
import com.gj.rong.message.CustomerMessage
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.ReplayRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntimacyListViewModel : ViewModel() {
    companion object {
        private const val logTag = "IntimacyListViewModel"
    }

    private val conversationsProvider = IntimacyConversationListProvider()

    /**
     * ReplayRelay.create keeps every emitted snapshot and replays them to late subscribers; its
     * latest value is also read back by the voice-read handler to patch items in place.
     */
    private val conversationsRelay = ReplayRelay.create<ConversationsData>()

    val items: Observable<ConversationsData> = conversationsRelay

    /**
     * PublishRelay replays nothing, so only subscribers present at emission time see a change
     * notice.
     */
    private val adapterDataRelay = PublishRelay.create<AdapterUI>()

    val adapterDataChange: Observable<AdapterUI> = adapterDataRelay

    private val mutableRongModel = MutableLiveData<RongModel>()

    val rongModel: LiveData<RongModel> = mutableRongModel

    /**
     * Replaying, so a subscriber attached after the permission check still receives the result.
     */
    private val chatPermissionRelay = ReplayRelay.create<Boolean>()

    var chatPermissionSuccess: Observable<Boolean> = chatPermissionRelay

    private val mutableLatestUnreadPos = MutableLiveData<Int>()

    val latestUnreadPos: LiveData<Int> = mutableLatestUnreadPos

    /**
     * Holds the updater subscription and each chat-permission subscription so that onCleared can
     * cancel them all at once.
     */
    private var disposable = CompositeDisposable()

    init {

        conversationsProvider.setOnItemsChanged {
            conversationsRelay.accept(it)
        }

        conversationsProvider.setOnAdapterChanged {
            adapterDataRelay.accept(it)
        }

        // Each completion signal forces a full refresh with isRefresh true; it may arrive on
        // whatever thread the publisher emits on.
        disposable.add(IntimacyUpdater.updatedIntimacyCompletedPublisher
                       .subscribe {
                           Log2.tag(logTag).log("收到更新热度消息，重新刷新。。")
                           refresh(true)
                       })

        // Needed for the @Subscribe handlers below to receive events; without the matching
        // unregister in onCleared, the bus would keep holding this instance.
        EventBus.getDefault()
            .register(this)
    }

    fun reset() {
        conversationsProvider.reset()
    }

    fun removeConversation(rongModel: RongModel) {
        conversationsProvider.removeConversation(rongModel)
    }

    fun loadConversations() {
        conversationsProvider.loadConversations(true)
    }


    fun pinConversation(rongModel: RongModel) {
        conversationsProvider.pinConversation(rongModel)
    }

    /**
     * 把最新未读位置同步到 latestUnreadPos
     */
    fun observeLatestUnreadPos() {
        // Until this is called, unread-position changes never reach latestUnreadPos. Assigning
        // value requires the main thread, so the provider must invoke this callback there.
        conversationsProvider.setOnLatestUnreadPosChanged {
            mutableLatestUnreadPos.value = it
        }
    }
    override fun onCleared() {
        EventBus.getDefault()
            .unregister(this)
        conversationsProvider.release()
        disposable.dispose()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RongModelHolder) {
        // Events carrying a null model are ignored.
        event.rongModel?.let {
            conversationsProvider.updateConversation(it)
        }
    }

    fun canLoadMore(): Boolean {
        return conversationsProvider.canLoadMore()
    }

    fun loadMore() {
        conversationsProvider.loadMore()
    }

    @SuppressLint("CheckResult")
    fun subscribeChatPermission() {
        conversationsProvider.observeChatPermission()
            .subscribeOn(ThreadSchedulers.ioScheduler)
            .doOnSubscribe(Consumer {
                disposable.add(it)
            })
            .subscribe {
                chatPermissionRelay.accept(it)
            }

        // The check is requested only after subscribing, so a result pushed in response already
        // has a listener.
        conversationsProvider.checkChatPermission()

    }

    fun refresh(
        isRefresh: Boolean,
        isVisibleRefresh: Boolean = false
    ) {
        conversationsProvider.refresh(isRefresh, isVisibleRefresh)
    }

    fun removeMessage(rongModel: RongModel) {
        // Identical to removeConversation; both delegate to the same provider call.
        conversationsProvider.removeConversation(rongModel)
    }

    fun updateTopState(rongModel: RongModel, isToTop: Boolean) {
        // true pins the model through setTop; false unpins it through cancelTop.
        if (isToTop) {
            conversationsProvider.setTop(rongModel)
        } else {
            conversationsProvider.cancelTop(rongModel)
        }
    }

    fun openConversation(rongModel: RongModel, ) {
        conversationsProvider.openConversation(rongModel)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationFriendChangedEvent) {
        val rongModel = event.rongModel
        conversationsProvider.updateConversation(rongModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationsUpdatedEvent) {
        // Only private conversations are forwarded; if none remain after filtering, the provider
        // is not called.
        val needRefreshList = event.conversations
            .filter {
                it.isPrivateConversation()
            }
        if (needRefreshList.isNotEmpty()) {
            conversationsProvider.updateConversations(needRefreshList, event.isNew)
        }
    }

    /**
     * 对于已经加载的数据，如果有语音文件，需要更新已读状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OnIMVoiceMsgReadEvent) {
        Log.d(
            "TAG",
            "onEventMainThread() called with: event = ${event.cmp}"
        )

        // Works on the latest emitted snapshot and does nothing if none has arrived yet. Example:
        // items [A with a text message, B whose CustomerMessage holds voiceMsgCmp id 7] and event
        // cmp id 7, so B's voiceMsgCmp read flag is set to the event's value. Only the first match
        // is changed.
        conversationsRelay.value?.let {
            it.items
                .filterIsInstance<RongModel>()
                .filter { rongModel ->
                    rongModel.lastMessageContent is CustomerMessage
                }
                .map {
                    it.lastMessageContent as CustomerMessage
                }
                .filter {
                    it.extra?.msgInfo?.voiceMsgCmp != null
                }
                .map {
                    it.extra!!.msgInfo!!.voiceMsgCmp
                }
                .firstOrNull {
                    it.id == event.cmp.id
                }?.apply {
                    Log.d("TAG", "onEventMainThread() called 更新已读状态：${event.cmp.read}")
                    read = event.cmp.read
                }
        }
        // The object is mutated in place and no new snapshot is emitted, so the adapter is told to
        // redraw everything (Changer.ALL, position -1). This is sent even when nothing matched.
        adapterDataRelay.accept(AdapterUI(Changer.ALL, -1))
    }
}
