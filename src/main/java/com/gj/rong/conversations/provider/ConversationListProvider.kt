package com.gj.rong.conversations.provider

import android.text.TextUtils
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.AdapterUI
import com.gj.rong.conversations.Changer
import com.gj.rong.conversations.ConversationsData
import com.gj.rong.conversations.actions.ConversationHandler2
import com.gj.rong.conversations.getTargetId
import com.gj.rong.conversations.lookup.ConversationExistChecker
import com.gj.rong.conversations.lookup.ConversationLocator
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import image.loader.log.DebugLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.zenlemex.core.util.AppUtils

/**
 * 会话列表的数据源（ConversationListViewModel）：分页加载 TIM 会话并补全对方的用户信息，按置顶和最后消息时间排序；
 * 置顶/取消置顶、删除、密友、免打扰、系统通知和官方小助手、家族会话。私聊页用它查找下一个有未读消息的私聊对象。
 */
class ConversationListProvider : ConversationExistChecker, ConversationBlockChecker {

    private val models = ArrayList<RongModel>()
    val dataSource = ConversationsData(models)
    val itemList: List<Any> get() = models

    private val handler = ConversationHandler2(this)
    private val locator = ConversationLocator(this)
    private val dbProvider = UserInfoDbProvider()
    private val httpProvider = UserInfoProvider2()
    private val systemProvider = SystemConversationProvider()
    private val officialProvider = OfficialConversationProvider()
    private val userInfoQueue = UserInfoQueue { loadUserInfos(it) }
    private val removing = HashSet<String>()
    private val disposables = CompositeDisposable()

    private var onDataChanged: ((ConversationsData) -> Unit)? = null
    private var onAdapterChanged: ((AdapterUI) -> Unit)? = null
    private var nextSeq = 0L
    private var finished = false

    fun setOnDataChanged(block: (ConversationsData) -> Unit) {
        onDataChanged = block
    }

    fun setOnAdapterChanged(block: (AdapterUI) -> Unit) {
        onAdapterChanged = block
    }

    override fun exists(targetId: String): Boolean = removing.contains(targetId)

    override val blockedIds: Collection<RongModel> get() = models.filter { it.isTop }

    override fun isBlocked(targetId: String): Boolean = blockedIds.any { it.targetId == targetId }

    fun hasMore(): Boolean = !finished

    fun loadConversations(block: ((Boolean) -> Unit)?) {
        fetchConversations(false, block)
    }

    fun reload() {
        fetchConversations(true, null)
    }

    /**
     * 加载一页会话；reload 时从第一页重新加载，并拉取系统通知、小助手和家族会话
     *
     * @param block 回调是否为第一页
     */
    fun fetchConversations(reload: Boolean, block: ((Boolean) -> Unit)?) {
        if (reload) {
            nextSeq = 0
        }
        val firstPage = nextSeq == 0L
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    nextSeq = result.nextSeq
                    finished = result.isFinished
                    if (firstPage) {
                        models.clear()
                        handler.setToTopCount(result.conversationList.count { it.isPinned })
                    }
                    updateConversations(result.conversationList.filter { "Meeting" != it.groupType }, true)
                    block?.invoke(firstPage)
                    if (firstPage) {
                        loadSpecialConversations()
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    DebugLog.error(TAG, "加载会话列表失败 code:$code msg:$desc", true)
                    block?.invoke(firstPage)
                }
            })
    }

    /**
     * 系统通知插入到系统会话（会话更新经 TIM 回调进入列表），小助手和家族会话没有出现在列表中时补上
     */
    private fun loadSpecialConversations() {
        disposables.add(systemProvider.getSystemMessages()
            .flatMap { systemProvider.loadSystemMessages(it) ?: Observable.empty() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { DebugLog.error(TAG, "系统通知加载失败：${it.message}", true) }))
        disposables.add(Observable.merge(officialProvider.getC2cConversations(),
            officialProvider.getGroupConversations(UserInfoConfig.getInstance().fid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateConversations(it, true) }, { DebugLog.error(TAG, it.message, true) }))
    }

    /**
     * TIM 会话新增或变化：更新已有的会话，插入新的会话，重新排序
     */
    fun updateConversations(list: List<V2TIMConversation>, isNew: Boolean) {
        list.forEach { addOrUpdate(it) }
        sortAndNotify()
    }

    fun updateConversation(conversation: V2TIMConversation) {
        updateConversations(listOf(conversation), false)
    }

    private fun addOrUpdate(conversation: V2TIMConversation) {
        val targetId = conversation.getTargetId()
        if (TextUtils.isEmpty(targetId) || exists(targetId)) {
            return
        }
        if (conversation.unreadCount > 0) {
            handler.markConversationUnread(targetId)
        } else {
            handler.unmarkConversationUnread(targetId)
        }
        val index = locator.indexOfConversation(models, conversation)
        if (index >= 0) {
            models[index].timConversation = conversation
            return
        }
        val userInfo = if (conversation.type == V2TIMConversation.V2TIM_C2C) dbProvider.getUserInfo(targetId) else null
        val model = RongModel(conversation, userInfo)
        models.add(model)
        if (userInfo != null && userInfo.isHolder) {
            userInfoQueue.enqueue(model)
        }
    }

    private fun sortAndNotify() {
        models.sortWith(compareByDescending<RongModel> { it.isTop }.thenByDescending { it.lastMessageTime }
            .thenByDescending { it.timConversation.orderKey })
        onDataChanged?.invoke(ConversationsData(ArrayList<Any>(models)))
    }

    /**
     * 向服务器加载一批会话对方的用户信息，存入数据库
     */
    private fun loadUserInfos(batch: List<RongModel>) {
        disposables.add(httpProvider.fetchUserInfos(batch.map { it.targetId })
            .doOnNext { dbProvider.updateUserInfos(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ infos ->
                val byUid = infos.associateBy { it.uid }
                batch.forEach { model -> byUid[model.targetId]?.let { model.userInfo = it } }
                userInfoQueue.onLoadResult(true, batch)
                onAdapterChanged?.invoke(AdapterUI(Changer.ALL, -1))
            }, {
                DebugLog.error(TAG, "加载用户信息失败：${it.message}", true)
                userInfoQueue.onLoadResult(false, batch)
            }))
    }

    /**
     * 刷新：isRefresh 时重新读取列表中各会话的最新数据，否则只刷新界面
     */
    fun refreshConversations(isRefresh: Boolean) {
        if (!isRefresh) {
            refreshAdapter()
            return
        }
        disposables.add(handler.findLatestMessages(ArrayList<Any>(models))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateConversations(it, false) }, { DebugLog.error(TAG, it.message, true) }))
    }

    fun refreshAdapter() {
        sortAndNotify()
    }

    fun setTop(rongModel: RongModel) {
        subscribeAction(handler.pinToTop(rongModel))
    }

    fun cancelTop(rongModel: RongModel) {
        subscribeAction(handler.unpinConversation(rongModel))
    }

    fun removeConversation(rongModel: RongModel) {
        removing.add(rongModel.targetId)
        subscribeAction(handler.removeConversation(rongModel).doOnNext { remove(it) }
            .doFinally { removing.remove(rongModel.targetId) })
    }

    private fun subscribeAction(action: Observable<RongModel>) {
        disposables.add(action.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sortAndNotify() }, { AppUtils.showTextToast(it.message) }))
    }

    private fun remove(rongModel: RongModel) {
        val index = models.indexOfFirst { it.targetId == rongModel.targetId }
        if (index >= 0) {
            models.removeAt(index)
            sortAndNotify()
        }
    }

    /**
     * 家族已不存在：从列表中移除家族会话
     */
    fun removeFamilyConversation(rongModel: RongModel) {
        remove(rongModel)
    }

    fun onConversationDeleted(conversation: V2TIMConversation) {
        handler.unmarkConversationUnread(conversation.getTargetId())
        models.firstOrNull { it.timConversation.conversationID == conversation.conversationID }?.let { remove(it) }
    }

    fun addCloseFriend(rongModel: RongModel) {
        handler.setCloseFriend(rongModel, true)
        notifyChanged(rongModel)
    }

    fun removeCloseFriend(rongModel: RongModel) {
        handler.setCloseFriend(rongModel, false)
        notifyChanged(rongModel)
    }

    fun updateDisturbed(rongModel: RongModel) {
        notifyChanged(rongModel)
    }

    /**
     * 私聊页带回的会话数据（对方资料、在线状态、亲密度）
     */
    fun updateRongModel(rongModel: RongModel) {
        val index = models.indexOfFirst { it.targetId == rongModel.targetId }
        if (index < 0) {
            return
        }
        models[index].userInfo = rongModel.userInfo ?: models[index].userInfo
        models[index].userStatus = rongModel.userStatus
        models[index].intimacyLevel = rongModel.intimacyLevel
        onAdapterChanged?.invoke(AdapterUI(Changer.CHANGE, index))
    }

    fun updateNoTopItem(rongModel: RongModel, noTopItems: List<Any>?) {
        val index = (noTopItems ?: models).indexOf(rongModel)
        if (index >= 0) {
            onAdapterChanged?.invoke(AdapterUI(Changer.CHANGE, index))
        }
    }

    private fun notifyChanged(rongModel: RongModel) {
        val index = models.indexOf(rongModel)
        if (index >= 0) {
            onAdapterChanged?.invoke(AdapterUI(Changer.CHANGE, index))
        }
    }

    fun findRongModel(targetId: String): RongModel = models.first { it.targetId == targetId }

    /**
     * 第一个有未读消息的会话的位置
     */
    fun findLatestUnreadPos(block: (Int) -> Unit) {
        disposables.add(handler.pinItems(ArrayList<Any>(models))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { block(it) })
    }

    fun release() {
        disposables.dispose()
        userInfoQueue.release()
    }

    /**
     * 除 targetId 外第一个有未读消息的私聊会话的对方；没有时发出 uid 为空的用户
     */
    fun queryTargetInfo(targetId: String): Observable<IMUserInfo> = Observable.create { emitter ->
        V2TIMManager.getConversationManager().getConversationList(0, PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    val target = IMUserInfo()
                    target.uid = result.conversationList.firstOrNull {
                        it.type == V2TIMConversation.V2TIM_C2C && it.unreadCount > 0 && it.userID != targetId
                                && it.userID != OfficialConversationProvider.targetId
                                && it.userID != SystemConversationProvider.targetId
                    }?.userID ?: ""
                    emitter.onNext(target)
                    emitter.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    emitter.onError(IllegalStateException("getConversationList failed, code:$code, msg:$desc"))
                }
            })
    }

    /**
     * 先取本地数据库中的用户信息，没有时向服务器查询
     */
    fun loadUserInfo(userInfo: IMUserInfo): Observable<IMUserInfo> {
        if (TextUtils.isEmpty(userInfo.uid)) {
            return Observable.just(userInfo)
        }
        return dbProvider.fetchUserInfo(userInfo.uid)
            .flatMap { if (it.isHolder) httpProvider.fetchUserInfo(userInfo.uid) else Observable.just(it) }
    }

    companion object {
        private const val TAG = "ConversationListProvider"
        private const val PAGE_SIZE = 100
    }
}
