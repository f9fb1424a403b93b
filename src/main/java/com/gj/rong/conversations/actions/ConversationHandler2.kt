package com.gj.rong.conversations.actions

import android.text.TextUtils
import app.chat.model.R
import app.chat.model.ConversationFriendChangedEvent
import com.gj.basemodule.db.AppDatabase
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.RongConversationException
import com.gj.rong.conversations.getTargetId
import com.gj.rong.conversations.lookup.ConversationExistChecker
import com.gj.rong.conversations.lookup.LatestMessageFinder
import com.gj.rong.conversations.provider.ConversationBlockChecker
import com.gj.rong.rongTim.Conversation
import com.gj.rong.room.ChatRoomManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import image.loader.log.DebugLog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.processors.ReplayProcessor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.UIUtils

class ConversationHandler2(val conversationExistChecker: ConversationExistChecker) {

    private val latestMessageFinder =
        LatestMessageFinder(conversationExistChecker)
    private var totalTopCount: AtomicInteger = AtomicInteger(0)

    private val unreadMsgCounter: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    fun markConversationUnread(id: String) {
        unreadMsgCounter[id] = PRESENT
    }

    /**
     * 取消会话的未读标记
     */
    fun unmarkConversationUnread(id: String) {
        unreadMsgCounter.remove(id)
    }

    /**
     * 设置会话的置顶计数器
     */
    fun setToTopCount(count: Int) {
        totalTopCount.set(count)
    }

    /**
     * 会话的置顶计数器加1
     */
    private fun incrementToTopCount() {
        totalTopCount.incrementAndGet()
    }

    /**
     * 会话的置顶计数器减1
     */
    private fun decrementToTopCount() {
        totalTopCount.decrementAndGet()
    }

    fun deleteMessages(conversation: Any) {
        // 目前不做任何处理
    }

    /**
     * 删除会话，结果发送给 publisher
     *
     * @param conversation
     */
    private fun deleteConversationRemote(conversation: V2TIMConversation, publisher: ReplayProcessor<Any>) {
        V2TIMManager.getConversationManager().deleteConversation(conversation.conversationID, object :
            V2TIMCallback {
            override fun onSuccess() {
                unmarkConversationUnread(conversation.getTargetId())
                DebugLog.info("ConversationHandler", "deleteConversation success,会话id：" + conversation.conversationID)
                publisher.onNext(conversation)
                publisher.onComplete()
            }

            override fun onError(code: Int, desc: String?) {
                // 请求失败
                val msg = "deleteConversation error code: $code ,msg: $desc"
                DebugLog.error("ConversationHandler", msg + ",会话id：" + conversation.conversationID, true)
                publisher.onError(
                    RongConversationException(UIUtils.getString(R.string.im_delete_failed))
                )
            }
        })
    }

    fun removeConversation(rongModel: RongModel): Observable<RongModel> {
        return deleteConversation(rongModel.timConversation!!)
            .doOnNext { o -> deleteMessages(o) }
            .map(ModelReturner(rongModel))
    }

    /**
     * 删除会话，被删除的置顶会话会使置顶计数器减1
     */
    fun deleteConversation(conversation: V2TIMConversation): Observable<Any> {
        val publisher: ReplayProcessor<Any> = ReplayProcessor.create()
        var conversationType = Conversation.ConversationType.PRIVATE
        val targetId = conversation.getTargetId()
        if (conversation.type == 2) {
            conversationType = Conversation.ConversationType.GROUP
        }
        if (!TextUtils.isEmpty(targetId)) {
            deleteConversationRemote(conversation, publisher)
        }
        return publisher.toObservable()
            .doOnNext {
                if (it is V2TIMConversation && it.isPinned) {
                    decrementToTopCount()
                }
            }
    }

    /**
     * 过滤会话后逐个删除
     *
     * @param conversations
     * @param conversationList
     */
    fun loadTopConversations(
        conversations: List<V2TIMConversation>,
        conversationList: ConversationBlockChecker
    ): Observable<Any> {
        DebugLog.debug(
            "ConversationHandler",
            "topConversations:" + conversationList.blockedIds.joinToString {
                it.targetId
            }, true
        )
        return Observable.fromIterable(conversations)
            .filter(C2cConversationFilter)
            .filter(ExcludeHiddenFilter(conversationList))
            .doOnNext(ConversationThrottle)
            .flatMap(object : Function<V2TIMConversation, ObservableSource<out Any>> {
                override fun apply(t: V2TIMConversation): ObservableSource<out Any> = deleteConversation(t)
            })
            .doOnNext { o -> deleteMessages(o) }
    }

    /**
     * 设置或取消会话置顶
     */
    private fun setConversationToTop(rongModel: RongModel, isToTop: Boolean): Observable<RongModel> {
        val publisher: ReplayProcessor<RongModel> = ReplayProcessor.create()

        val timConversation = rongModel.timConversation
        if (timConversation == null) {
            publisher.onError(RongConversationException("设置失败，请稍后重试"))
        } else {
            V2TIMManager.getConversationManager().pinConversation(
                timConversation.conversationID, isToTop, ToTopCallback(
                    publisher,
                    rongModel,
                    isToTop
                )
            )
        }

        return publisher.toObservable()
    }

    fun pinToTop(rongModel: RongModel): Observable<RongModel> {
        return Observable.fromCallable {
            if (totalTopCount.get() >= MAX_TO_TOP_COUNT) {
                throw RongConversationException(
                    UIUtils.getString(
                        R.string.max_to_top_conversation, MAX_TO_TOP_COUNT
                    )
                )
            }
        }.flatMap(object : Function<Unit, ObservableSource<out RongModel>> {
                override fun apply(t: Unit) = setConversationToTop(rongModel, true)
            })
            .doOnNext {
            incrementToTopCount()
        }
    }

    /**
     * 取消置顶
     */
    fun unpinConversation(rongModel: RongModel): Observable<RongModel> {
        return setConversationToTop(rongModel, false)
            .doOnNext { decrementToTopCount() }
    }

    fun pinItems(items: List<Any>): Observable<Int> {
        return Observable.fromCallable(FirstUnreadIndexCallable(items))
    }

    /**
     * 查找最新消息对应的会话数据
     */
    fun findLatestMessages(conversations: List<Any>): Observable<List<V2TIMConversation>> {
        return latestMessageFinder.find(conversations)
    }

    /**
     * 查看是否有置顶会话数据
     */
    fun hasToTopConversations(): Boolean {
        return unreadMsgCounter.size > 0
    }


    fun clearAll(items: List<Any>) {
        ChatRoomManager.getInstance().release()
        unreadMsgCounter.clear()
    }

    /**
     *
     * @param rongModel
     * @param isCloseFriend 设为密友
     * @param isNeedRefreshMsg 是否需要刷新消息
     */
    fun setCloseFriend(
        rongModel: RongModel,
        isCloseFriend: Boolean,
        isNeedRefreshMsg: Boolean = false
    ) {
        val timConversation = rongModel.timConversation

        if (timConversation == null) {
            UIUtils.showToast("设置失败，请稍后重试")
        } else {
            rongModel.userInfo?.isCloseFriend = (if (isCloseFriend) 1 else 0)
            AppDatabase.getAppDataBase().voiceDao.updateCloseFriend(
                rongModel.userInfo?.uid,
                rongModel.userInfo?.isCloseFriend!!
            )

            rongModel.userInfo?.isCloseFriend = (if (isCloseFriend) 1 else 0)

            EventBus.getDefault()
                .post(
                    ConversationFriendChangedEvent(
                        rongModel, isNeedRefreshMsg
                    )
                )

            if (isCloseFriend) UIUtils.showToastRes(R.string.set_close_friend_success)
            else UIUtils.showToastRes(R.string.cancel_close_friend_success)
        }
    }

    private class ModelReturner(private val model: RongModel) : Function<Any, RongModel> {
        override fun apply(o: Any): RongModel {
            return model
        }
    }

    companion object {
        private val PRESENT: Any = Any()
        private const val TAG = "ConversationHandler"
        private const val MAX_TO_TOP_COUNT = 20
    }
}
