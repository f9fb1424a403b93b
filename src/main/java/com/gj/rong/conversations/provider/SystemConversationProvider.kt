package com.gj.rong.conversations.provider

import android.net.Uri
import com.gj.basemodule.common.ConfigConstants
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.bean.NoticeList
import com.gj.rong.message.CustomerMessage
import com.gj.rong.model.CustomExtra
import com.gj.rong.rongTim.Conversation
import com.gj.rong.rongTim.UserInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.im.tim.TimDelegate
import image.loader.log.DebugLog
import im.repository.IMRepository
import io.reactivex.Observable
import io.reactivex.processors.ReplayProcessor
import tv.zenlemex.core.util.GsonUtils

class SystemConversationProvider {

    private

    val db = UserInfoDbProvider()

    fun getSystemMessages(): Observable<NoticeList> {
        return IMRepository.getInstance().messageList
    }


    fun loadSystemMessages(messages: NoticeList): Observable<V2TIMMessage>? {
        DebugLog.d(TAG, "系统消息加载成功，一共有：${messages.list?.size} 条，如果有则会存到数据库中", true)

        // Without sender info nothing is saved or inserted.
        val userInfo = messages.userInfo ?: return Observable.empty<V2TIMMessage>()

        val list = messages.list

        val systemUserInfo = UserInfo(
            userInfo.uid, userInfo.nickname,
            Uri.parse(userInfo.headPic)
        )

        val iMUserInfo = IMUserInfo()
        iMUserInfo.uid = userInfo.uid
        iMUserInfo.nickname = userInfo.nickname
        iMUserInfo.headPic = userInfo.headPic

        // The system sender is saved before the null check, so it is stored even when there are no
        // notices.
        db.saveUserInfos(iMUserInfo)

        if (list == null) {
            return Observable.empty()
        }
        // insert in reverse order of the received list
        list.reverse()

        return Observable.just(Unit)
            .flatMap { Observable.fromIterable(list) }
            .flatMap<V2TIMMessage> { notice -> insertMessage(systemUserInfo, notice) }
            .doOnNext { TimDelegate.refreshTotalUnreadCount() }


    }


    /**
     * 把系统消息作为自定义消息插入本地存储
     */
    private fun insertMessage(userInfo: UserInfo, notice: NoticeList.NoticeItem): Observable<V2TIMMessage> {
        // A ReplayProcessor keeps the result if the callback fires before anyone subscribes, so it
        // is not lost. It emits at most one message and then completes.
        val publisher = ReplayProcessor.create<V2TIMMessage>()
        val message = CustomerMessage.obtain(notice.content)
        val extra = CustomExtra()
        notice.extra?.let {
            extra.jumpKey = it.jumpKey
            extra.url = it.url
        }
        message.extra = extra
        val createCustomMessage = V2TIMManager.getMessageManager().createCustomMessage(
            GsonUtils.getInstance().toJson(message).toByteArray(Charsets.UTF_8)
        )




        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
            createCustomMessage,
            userInfo.userId/*会话对方id*/, userInfo.userId/*发送人id*/,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    DebugLog.info(TAG, "系统消息插入数据库成功了，${notice.content}", true)

                    v2TIMMessage?.let {
                        publisher.onNext(it)
                    }
                    publisher.onComplete()
                }

                // A failed insert completes without emitting and never errors, so one bad notice
                // does not end the merged stream in loadSystemMessages.
                override fun onError(code: Int, msg: String) {
                    DebugLog.error(TAG, "tim 插入系统消息失败 code = $code  s = $msg", true)
                    publisher.onComplete()
                }
            }
        )

        return publisher.toObservable()
    }


    companion object {
        private const val TAG = "SystemConversationProvider"

        @JvmStatic
        val TYPE = Conversation.ConversationType.DISCUSSION

        @JvmStatic
        val targetId: String = ConfigConstants.timSystemTargetID
    }
}
