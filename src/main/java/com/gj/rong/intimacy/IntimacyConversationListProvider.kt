package com.gj.rong.intimacy

import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.bean.CanChatBean
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.AdapterUI
import com.gj.rong.conversations.Changer
import com.gj.rong.conversations.ConversationsData
import com.gj.rong.conversations.actions.ConversationHandler2
import com.gj.rong.conversations.getTargetId
import com.gj.rong.conversations.lookup.ConversationExistChecker
import com.gj.rong.conversations.provider.UserInfoDbProvider
import com.jakewharton.rxrelay2.PublishRelay
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import im.repository.IMRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppUtils

/**
 * 密友会话列表的数据源（IntimacyListViewModel）：数据库中亲密度达到密友标准或设为密友的用户，按最后聊天时间分页，
 * 各自的私聊会话；置顶、删除；打开会话前向服务器确认能否私聊（/social/canChat）
 */
class IntimacyConversationListProvider : ConversationExistChecker {

    private val models = ArrayList<RongModel>()
    private val db = UserInfoDbProvider()
    private val handler = ConversationHandler2(this)
    private val chatPermission = PublishRelay.create<Boolean>()
    private val disposables = CompositeDisposable()
    private var onItemsChanged: ((ConversationsData) -> Unit)? = null
    private var onAdapterChanged: ((AdapterUI) -> Unit)? = null
    private var onLatestUnreadPosChanged: ((Int) -> Unit)? = null
    private var offset = 0
    private var hasMore = true
    private var openedModel: RongModel? = null

    fun setOnItemsChanged(block: (ConversationsData) -> Unit) {
        onItemsChanged = block
    }

    fun setOnAdapterChanged(block: (AdapterUI) -> Unit) {
        onAdapterChanged = block
    }

    fun setOnLatestUnreadPosChanged(block: (Int) -> Unit) {
        onLatestUnreadPosChanged = block
    }

    override fun exists(targetId: String): Boolean = false

    fun canLoadMore(): Boolean = hasMore

    fun loadMore() {
        loadConversations(false)
    }

    fun refresh(isRefresh: Boolean, isVisibleRefresh: Boolean) {
        if (isRefresh || isVisibleRefresh) loadConversations(true) else notifyItems()
    }

    fun reset() {
        models.clear()
        offset = 0
        hasMore = true
        notifyItems()
    }

    /**
     * 加载一页密友；reset 时从第一页开始
     */
    fun loadConversations(reset: Boolean) {
        val from = if (reset) 0 else offset
        disposables.add(db.getCloseFriends(from, PAGE_SIZE)
            .flatMap { users -> Observable.fromIterable(users).concatMap { toModel(it) }.toList().toObservable().map { users.size to it } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (count, page) ->
                if (reset) models.clear()
                offset = from + count
                hasMore = count == PAGE_SIZE
                page.filter { model -> models.none { it.targetId == model.targetId } }.forEach { models.add(it) }
                notifyItems()
            }, { AppUtils.showTextToast(it.message) }))
    }

    /**
     * 用户和自己的私聊会话；还没有消息的会话不在列表中
     */
    private fun toModel(user: IMUserInfo): Observable<RongModel> = Observable.create { emitter ->
        V2TIMManager.getConversationManager().getConversation("c2c_${user.uid}", object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation) {
                if (conversation.lastMessage != null) emitter.onNext(RongModel(conversation, user))
                emitter.onComplete()
            }

            override fun onError(code: Int, desc: String?) {
                emitter.onComplete()
            }
        })
    }

    private fun notifyItems() {
        models.sortWith(compareByDescending<RongModel> { it.isTop }.thenByDescending { it.lastMessageTime })
        onItemsChanged?.invoke(ConversationsData(ArrayList<Any>(models)))
        onLatestUnreadPosChanged?.let { block -> disposables.add(handler.pinItems(ArrayList<Any>(models)).subscribe { block(it) }) }
    }

    /**
     * 会话对方的资料或密友关系变了：不再是密友时移出列表，成为密友时重新加载
     */
    fun updateConversation(rongModel: RongModel) {
        val user = rongModel.userInfo ?: return
        val index = models.indexOfFirst { it.targetId == rongModel.targetId }
        val closeFriend = IntimacyUpdater.isCloseFriend(user.intimacy, user.isCloseFriend)
        when {
            index >= 0 && !closeFriend -> {
                models.removeAt(index)
                notifyItems()
            }
            index >= 0 -> {
                models[index].userInfo = user
                onAdapterChanged?.invoke(AdapterUI(Changer.CHANGE, index))
            }
            closeFriend -> loadConversations(true)
        }
    }

    fun updateConversations(list: List<V2TIMConversation>, isNew: Boolean) {
        var changed = false
        var missing = false
        list.forEach { conversation ->
            val model = models.firstOrNull { it.targetId == conversation.getTargetId() }
            if (model != null) {
                model.timConversation = conversation
                changed = true
            } else if (isNew) {
                val user = db.getUserInfo(conversation.getTargetId())
                if (IntimacyUpdater.isCloseFriend(user.intimacy, user.isCloseFriend)) missing = true
            }
        }
        if (missing) loadConversations(true) else if (changed) notifyItems()
    }

    fun setTop(rongModel: RongModel) {
        subscribeAction(handler.pinToTop(rongModel))
    }

    fun cancelTop(rongModel: RongModel) {
        subscribeAction(handler.unpinConversation(rongModel))
    }

    fun pinConversation(rongModel: RongModel) {
        if (rongModel.isTop) cancelTop(rongModel) else setTop(rongModel)
    }

    fun removeConversation(rongModel: RongModel) {
        subscribeAction(handler.removeConversation(rongModel).doOnNext { model ->
            models.removeAll { it.targetId == model.targetId }
        })
    }

    private fun subscribeAction(action: Observable<RongModel>) {
        disposables.add(action.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifyItems() }, { AppUtils.showTextToast(it.message) }))
    }

    fun observeChatPermission(): Observable<Boolean> = chatPermission

    /**
     * 打开会话：先确认能否和对方私聊
     */
    fun openConversation(rongModel: RongModel) {
        openedModel = rongModel
        checkChatPermission()
    }

    fun checkChatPermission() {
        val model = openedModel ?: return
        IMRepository.getInstance().canChat(model.targetId).subscribe(object : ResponseObserver<CanChatBean>() {
            override fun onNext(bean: CanChatBean) {
                chatPermission.accept(true)
            }

            override fun onApiFailed(e: ApiException?): Boolean {
                chatPermission.accept(false)
                return super.onApiFailed(e)
            }
        })
    }

    fun release() {
        disposables.dispose()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
