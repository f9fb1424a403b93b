package com.gj.rong.conversations.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.model.event.AppResources
import app.chat.model.ChatModelObject
import app.chat.model.event.ConversationDeleteEvent
import app.chat.model.ConversationFriendChangedEvent
import app.chat.model.event.ConversationTopEvent
import app.chat.model.ConversationsUpdatedEvent
import app.chat.model.RongModelHolder
import app.logging.core.Log2
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.model.OnIMVoiceMsgReadEvent
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.prefs.UserPrefs2
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.AdapterUI
import com.gj.rong.conversations.Changer
import com.gj.rong.conversations.ConversationsData
import com.gj.rong.conversations.FamilyStatusResult
import com.gj.rong.conversations.actions.FamilyStatusChecker
import com.gj.rong.conversations.provider.ConversationListProvider
import com.gj.rong.conversations.provider.SystemConversationProvider
import com.gj.rong.message.CustomerMessage
import com.gj.rong.model.TopBean
import com.gj.rong.room.model.SimpleRoomData
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.ReplayRelay
import com.tencent.imsdk.v2.V2TIMConversation
import image.loader.log.DebugLog
import app.security.trust.response.ApiResponse
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.network.exception.ApiException

class ConversationListViewModel : ViewModel() {
    private val logTag = "ConversationListViewModel"

    private val familyStatusChecker = FamilyStatusChecker()
    private val conversationsProvider = ConversationListProvider()

    // 会话数据
    private val conversationsRelay = ReplayRelay.create<ConversationsData>()
    val items: Observable<ConversationsData> = conversationsRelay

    // 置顶状态
    private val topStatusMutable = MutableLiveData<TopBean>()
    val topStatus: LiveData<TopBean> get() = topStatusMutable

    // 适配器数据更新
    private val adapterDataRelay = PublishRelay.create<AdapterUI>()
    val adapterDataChange: Observable<AdapterUI> = adapterDataRelay

    // 聊天权限校验成功
    private val chatPermissionMutable = MutableLiveData<RongModel>()
    val chatPermissionSuccess: LiveData<RongModel> get() = chatPermissionMutable

    // 打开家族聊天室结果
    private val familyStatusMutable = MutableLiveData<FamilyStatusResult>()
    val familyStatusResult: LiveData<FamilyStatusResult> get() = familyStatusMutable

    // 最近未读位置
    private val latestUnreadPosMutable = MutableLiveData<Int>()
    val latestUnreadPos: LiveData<Int> get() = latestUnreadPosMutable

    // 加载中状态
    private var loadingMutable = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = loadingMutable

    // 取消置顶模式下的会话列表
    val noTopItems = ArrayList<Any>()

    init {
        // 设置数据回调
        conversationsProvider.setOnDataChanged { data ->
            updateTopItems(data)
            conversationsRelay.accept(data)
        }
        // 设置 UI 更新回调
        conversationsProvider.setOnAdapterChanged { adapterUI ->
            adapterDataRelay.accept(adapterUI)
        }
        EventBus.getDefault().register(this)
    }

    // 是否处于取消置顶模式
    var isNoTop: Boolean = UserPrefs2.isListTop()

    private fun updateConversations(list: List<V2TIMConversation>, isNew: Boolean) {
        conversationsProvider.updateConversations(list, isNew)
    }

    /**
     * 是否还有更多数据
     */
    fun hasMore() = conversationsProvider.hasMore()

    /**
     * 加载会话列表
     * @param block 加载完成回调
     */
    fun loadConversations(block: ((init: Boolean) -> Unit)? = null) {
        conversationsProvider.loadConversations(block)
    }

    /**
     * 刷新会话列表
     * @param isRefresh 是否是刷新
     */
    fun refreshConversations(isRefresh: Boolean) {
        conversationsProvider.refreshConversations(isRefresh)
    }

    /**
     * 刷新适配器数据
     */
    fun refreshAdapter() {
        conversationsProvider.refreshAdapter()
    }

    /**
     * 更新置顶状态
     */
    fun updateTopItems(conversationsData: ConversationsData? = null) {
        val currentData = conversationsData ?: ConversationsData(conversationsProvider.dataSource.items)
        val topBean = TopBean().also {
            it.noTop = isNoTop
        }
        if (isNoTop) {
            noTopItems.clear()
            noTopItems.addAll(currentData.items)
            for (i in currentData.items.indices) {
                val element = currentData.items[i]
                if (element is RongModel) {
                    if (!element.isMuted && element.timConversation?.type != V2TIMConversation.V2TIM_GROUP) {
                        // 遇到系统消息，取消置顶的位置在其前一条
                        if (element.targetId == SystemConversationProvider.targetId) {
                            topBean.noTopPos = coerceNonNegative(i - topBean.removedCount - 1)
                            break
                        }
                        continue
                    }
                    if (element.isTop) {
                        // 置顶的情况，记录置顶数量及位置
                        topBean.topCount++
                        // 没有未读消息的置顶会话从列表中移除
                        if (element.unreadTotal == 0) {
                            noTopItems.remove(element)
                            topBean.removedCount++
                        } else if (topBean.topPos == -1) {
                            // 记录置顶开始位置
                            topBean.topPos = i - topBean.removedCount
                        }
                    } else if (i + 1 < currentData.items.size
                        && currentData.items[i + 1] is RongModel
                        && !(currentData.items[i + 1] as RongModel).isTop
                    ) {
                        // 当前与下一条均非置顶，则为取消置顶的位置
                        topBean.noTopPos = coerceNonNegative(i - topBean.removedCount - 1)
                        break
                    }
                }
            }

            // 第一条是否为没有未读消息的置顶会话
            if (noTopItems.size > 0) {
                topBean.hasTopHead = noTopItems[0].let {
                    it is RongModel && it.isTop && it.unreadTotal == 0
                }
            }

            // 置顶数量不超过五条时，退出取消置顶模式
            if (topBean.topCount <= 5) {
                isNoTop = false
                UserPrefs2.setListTop(false)
                refreshAdapter()
                return
            }

            // 没有找到取消置顶的位置时，取最后一个消息
            if (topBean.noTopPos == -1) {
                topBean.noTopPos = noTopItems.size - 1
                if (topBean.noTopPos > 0 && noTopItems[topBean.noTopPos] is RongModel) {
                    if ((noTopItems[topBean.noTopPos] as RongModel).isMuted
                        && !(noTopItems[topBean.noTopPos] as RongModel).isTop
                    ) {
                        topBean.noTopPos--
                    }
                }
            }
            if (topBean.topPos == -1) {
                topBean.topPos = coerceNonNegative(topBean.noTopPos - 1)
            }
            // 保存当前的置顶列表
            currentData.items = noTopItems
        } else {
            for (i in currentData.items.indices) {
                val element = currentData.items[i]
                if (element is RongModel) {
                    if (!element.isMuted && element.timConversation?.type != V2TIMConversation.V2TIM_GROUP) {
                        // 遇到系统消息，取消置顶的位置在其前一条
                        if (element.targetId == SystemConversationProvider.targetId) {
                            topBean.noTopPos = i - 1
                            break
                        }
                        continue
                    }
                    if (element.isTop) {
                        // 置顶的情况，记录置顶数量及位置
                        topBean.topCount++
                        // 记录置顶开始位置
                        if (topBean.topPos == -1) {
                            topBean.topPos = i
                        }
                    } else if (i + 1 < currentData.items.size
                        && currentData.items[i + 1] is RongModel
                        && !(currentData.items[i + 1] as RongModel).isTop
                    ) {
                        // 当前与下一条均非置顶，则为取消置顶的位置
                        topBean.noTopPos = i - 1
                        break
                    }
                }
            }

            // 没有找到取消置顶的位置时，取第一个置顶消息的位置+置顶数量
            if (topBean.noTopPos == -1) {
                topBean.noTopPos = topBean.topCount + topBean.topPos - 1
            }
            topBean.removedCount = topBean.topCount
        }
        DebugLog.log(logTag, "置顶位置 ${topBean.topPos},${topBean.noTopPos},${topBean.removedCount},${topBean.topCount} isNoTop $isNoTop")
        topStatusMutable.value = topBean
    }

    /**
     * 请求免打扰接口并更新会话
     */
    fun checkDisturbedStatus(rongModel: RongModel) {
        familyStatusChecker.requestDisturb().subscribe(object : ResponseObserver<ApiResponse>() {
            override fun onNext(t: ApiResponse) {
                conversationsProvider.updateDisturbed(rongModel)
                UserInfoConfig.getInstance().updateDisturbedStatus()
            }
        })
    }

    /**
     * 密友关系设置（加入/移除）
     *
     * @param rongModel 会话对象
     * @param isCloseFriend true:加入 false:移除
     */
    fun setCloseFriend(rongModel: RongModel, isCloseFriend: Boolean) {
        if (isCloseFriend) {
            conversationsProvider.addCloseFriend(rongModel)
        } else {
            conversationsProvider.removeCloseFriend(rongModel)
        }
    }

    /**
     * 置顶会话
     *
     * @param rongModel 置顶对象
     * @param isToTop true:置顶 false:取消置顶
     */
    fun setToTop(rongModel: RongModel, isToTop: Boolean) {
        if (isToTop) {
            conversationsProvider.setTop(rongModel)
        } else {
            conversationsProvider.cancelTop(rongModel)
        }
    }

    /**
     * 切换列表顶部形态
     */
    fun toggleNoTop(isUpTop: Boolean) {
        this.isNoTop = isUpTop
        UserPrefs2.setListTop(isUpTop)
        refreshAdapter()
    }

    /**
     * 移除会话
     *
     * @param rongModel 移除对象
     */
    fun removeConversation(rongModel: RongModel) {
        conversationsProvider.removeConversation(rongModel)
    }

    /**
     * 检查家族聊天室状态
     */
    fun checkFamilyChatRoom(rongModel: RongModel) {
        val conversation = rongModel.timConversation ?: return
        familyStatusChecker.checkFamilyStatus(conversation.groupID, 1).subscribe(
            object : ResponseObserver<SimpleRoomData>() {
                override fun onNext(t: SimpleRoomData) {
                    familyStatusMutable.value = FamilyStatusResult(true, conversation, t, null)
                    DebugLog.d("打开多个家族聊天室bug日志：","---------/mf/chatRoom/check接口请求成功,即将回调-------", true);
                }

                override fun onApiFailed(apiException: ApiException?): Boolean {
                    if (apiException == null) return true
                    val code = apiException.code
                    if (code == 103 || code == 102) {
                        conversationsProvider.removeFamilyConversation(rongModel)
                    }
                    if (code == 106) {
                        familyStatusMutable.value = FamilyStatusResult(false, conversation, null, apiException.message)
                        return false
                    }
                    return true
                }
            }
        )
    }

    /**
     * 重新加载会话列表
     */
    fun reloadConversations() {
        conversationsProvider.reload()
    }

    /**
     * 更新会话列表
     */
    fun updateConversation(v2TIMConversation: V2TIMConversation) {
        conversationsProvider.updateConversation(v2TIMConversation)
    }

    /**
     * 移除会话消息
     *
     * @param rongModel 移除对象
     */
    fun deleteConversationItem(rongModel: RongModel) {
        conversationsProvider.removeConversation(rongModel)
    }

    /**
     * 加载会话列表（重新加载）
     *
     * @param block 加载完成回调
     */
    fun reloadWithLoading(block: ((reload: Boolean) -> Unit)? = null) {
        loadingMutable.value = true
        conversationsProvider.fetchConversations(true) {
            loadingMutable.value = false
            block?.invoke(it)
        }
    }

    /**
     * 通知会话变更，取消置顶模式下同时传入取消置顶列表
     */
    fun updateNoTop(rongModel: RongModel) {
        conversationsProvider.updateNoTopItem(rongModel, if (isNoTop) noTopItems else null)
    }


    /**
     * 查找最新未读消息
     */
    fun findLatestUnreadPos() {
        conversationsProvider.findLatestUnreadPos {
            latestUnreadPosMutable.value = it
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        conversationsProvider.release()
        familyStatusChecker.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RongModelHolder) {
        val model = event.rongModel
        if (model != null) {
            conversationsProvider.updateRongModel(model)
        }
    }

    /**
     * 获取当前列表中正确的位置（从原始列表位置转换为适配器中的位置）
     *
     * @param adapterItem 适配器的数据List
     * @param po          原始列表中的位置
     */
    fun findAdapterPosition(adapterItem: List<Any>, po: Int): Int {
        if (isNoTop) {
            val allData = conversationsProvider.itemList
            val allSize = allData.size
            if (po in 0..allSize) {
                val pos = if (po >= allData.size) allData.size - 1 else po
                if (pos in allData.indices && allData[pos] is RongModel) {
                    val chatItem = allData[pos] as RongModel
                    for (i in adapterItem.indices) {
                        val model = adapterItem[i]
                        if (model is RongModel && chatItem.targetId == model.targetId) {
                            DebugLog.log(logTag, "daapter 的位置在 $i")
                            return i
                        }
                    }
                }
            }
            return -1
        } else {
            val allSize = adapterItem.size
            return if (po in 0..allSize) {
                val pos = if (po >= adapterItem.size) adapterItem.size - 1 else po
                if (pos in adapterItem.indices && adapterItem[pos] is RongModel) {
                    pos
                } else -1
            } else {
                -1
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationsUpdatedEvent) {
        val events: List<V2TIMConversation>
        if (AppConfig.getInstance().isCheckMode) {
            events = event.conversations.filter { conversation -> !TextUtils.isEmpty(conversation.userID) }
        } else {
            events = event.conversations.filter { conversation -> "Meeting" != conversation.groupType }
        }
        if (events.isNotEmpty()) {
            Log2.d("收到Tim会话了，是否新增：" + event.isNew)
            updateConversations(events, event.isNew)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppResources) {
        handleMessage(event.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationTopEvent) {
        setToTop(conversationsProvider.findRongModel(event.targetId), event.isTop)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OnIMVoiceMsgReadEvent) {
        Log.d("TAG", "onEventMainThread() called with: event = ${event.cmp}")
        conversationsRelay.value?.run {
            this.items
                .filterIsInstance<RongModel>()
                .map { it.lastMessageContent }
                .filterIsInstance<CustomerMessage>()
                .filter { it.extra?.msgInfo?.voiceMsgCmp != null }
                .map { it.extra!!.msgInfo!!.voiceMsgCmp }
                .firstOrNull { cmp ->
                    cmp.mid == event.cmp.mid
                }
                ?.also { cmp ->
                    Log.d("TAG", "onEventMainThread() called 更新已读状态：${event.cmp.read}")
                    cmp.read = event.cmp.read
                }
        }
        adapterDataRelay.accept(AdapterUI(Changer.ALL, -1))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationFriendChangedEvent) {
        if (event.isChanged) refreshConversations(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationDeleteEvent) {
        conversationsProvider.onConversationDeleted(event.conversation)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChatModelObject) {
        refreshAdapter()
    }

    private fun coerceNonNegative(value: Int): Int {
        return if (value < 0) 0 else value
    }

    // 暂不处理该消息
    private fun handleMessage(message: Any) {}

}
