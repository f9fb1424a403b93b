package com.zenlemex.chatapp.match.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.security.trust.request.ChatRoomRequest
import app.security.trust.response.ApiResponseParser
import com.gj.basemodule.network.ApiUrls
import com.gj.basemodule.network.RequestMethod
import com.lormedex.calridex.common.UnreadCounter
import com.lormedex.calridex.common.UnreadManager
import com.gj.basemodule.model.UserInfoConfig
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import im.repository.IMRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.gj.basemodule.model.ImUserStautsBean

/**
 * 首页的数据：消息未读数（[UnreadCounter]）、客服未读数、用户在线状态、自动通话上报、短信唤醒上报
 */
class ChatMainViewModel : ViewModel() {

    val onlineStatus = MutableLiveData<List<ImUserStautsBean>>()

    private val disposables = CompositeDisposable()

    /** 从 IM 重新读取会话未读总数 */
    fun reloadUnread() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
            override fun onSuccess(count: Long) {
                UnreadCounter.unreadCount = count.toInt()
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    fun refresh() {
        reloadUnread()
    }

    /** 客服（UserInfoConfig.beautyId）会话的未读数交给 [UnreadManager] */
    fun fetchCustomerUnreadCount() {
        val partnerId = UserInfoConfig.getInstance().beautyId
        if (partnerId.isNullOrEmpty()) {
            return
        }
        V2TIMManager.getConversationManager().getConversation("c2c_$partnerId", object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation) {
                UnreadManager.instance.setUnreadCount(conversation.unreadCount)
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /**
     * 自动拨号定时器（TimerManager）到点：刷新未读数，上报自动通话（服务端据此安排，来电经 CallService 的 onAutoCall 到达）；
     * 给了 uid 列表（逗号分隔）时一并查询这些用户的在线状态
     */
    fun refreshOnlineStatus(uids: String?) {
        reloadUnread()
        Observable.fromCallable { ChatRoomRequest().apply { url = ApiUrls.buildServerUrl(ApiUrls.autoCallReport) } }
                .subscribeOn(Schedulers.io())
                .flatMap(RequestRouterCopy<String, String>(RequestMethod.POST))
                .compose(ApiResponseParser())
                .subscribe(TimerReportObserver())
        if (uids.isNullOrEmpty()) {
            return
        }
        disposables.add(IMRepository.getInstance().getUserStatuses(uids)
                .subscribe({ onlineStatus.postValue(it) }, { }))
    }

    /** 从短信唤醒进入 App 时上报 */
    fun reportSmsWakeup(uid: String) {
        Observable.fromCallable(RecallStatCallable<String>(uid))
                .subscribeOn(Schedulers.io())
                .flatMap(RequestRouter<String, String>(RequestMethod.POST))
                .compose(ApiResponseParser())
                .subscribe(WakeupReportObserver())
    }

    override fun onCleared() {
        disposables.clear()
    }
}
