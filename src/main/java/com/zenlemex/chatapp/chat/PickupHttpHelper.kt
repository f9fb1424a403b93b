/*
 * Sends a pickup request for a set of user IDs through FriendsRepository, reports the outcome to
 * GreetSubjectHolder, and writes any messages the server returns into Tencent IM local storage.
 * Each stored message is then posted on EventBus as a CommonMessageEvent. The companion's
 * getInstance lazily creates one shared helper. A caller that wants cleanup calls register, which
 * ties the helper to a lifecycle owner; on destroy the shared instance is cleared and the pending
 * request is disposed.
 */
package com.zenlemex.chatapp.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.message.CustomNotifMessage
import com.gj.rong.message.CustomerMessage
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.PickupResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.chat.model.CommonMessageEvent
import io.reactivex.disposables.Disposable
import image.loader.log.DebugLog
import app.security.trust.response.ResponseWrapper
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.GsonUtils as JsonUtils

class PickupHttpHelper : LifecycleObserver {
    private val TAG = "PickupHttpHelper"
    /**
     * Set in doOnSubscribe so onDestroy can dispose the request; each pickUp call replaces the
     * reference, so only the latest subscription is held.
     */
    private var disposable: Disposable? = null

    /**
     * hashCode is not sent with the request; it only travels back in every GreetObserverModel,
     * along with ids and dynamicId, so listeners can tell which call a result belongs to.
     */
    fun pickUp(ids: Array<String>, dynamicId: Long, hashCode: Int, type: Int, msg: String) {
        DebugLog.e("mmm", "pickUp start")
        FriendsRepository.getInstance().pickupUsers(ids, dynamicId, type, msg)
            .doOnSubscribe { disposable = it }
            .subscribe(object : ResponseObserver<ResponseWrapper<PickupResult>>() {
                override fun onNext(response: ResponseWrapper<PickupResult>) {
                    DebugLog.e("mmm", "pickUp end success")
                    // The result is posted before the returned messages are inserted, so listeners
                    // hear about success before any local message exists.
                    GreetSubjectHolder.getInstance().post(GreetObserverModel(response, null, ids, dynamicId,  hashCode))
                    val msgListBeans = response.data.msgList
                    buildAndInsertMessages(msgListBeans)
                }

                override fun onApiFailed(rce: ApiException?): Boolean {
                    DebugLog.e("mmm", "pickUp end failure")
                    GreetSubjectHolder.getInstance().post(GreetObserverModel(null, rce, ids, dynamicId,  hashCode))
                    // Codes 50203 and 60003 return false; any other code, including a null
                    // exception, returns true, and the flag is handed back to ResponseObserver.
                    return when(rce?.code) {
                        50203 -> false
                        60003 -> false
                        else -> true
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Errors that are not ApiException become null here, so listeners receive a
                    // model with both response and error null.
                    GreetSubjectHolder.getInstance().post(GreetObserverModel(null, e as? ApiException, ids, dynamicId,  hashCode))
                }
            })
    }

    /**
     * For each bean, one custom message built from gift and msgInfo is inserted, followed by each
     * of its notification items. All of them go to the C2C conversation with msgInfo.toUid, with
     * the current user's ID as sender.
     */
    private fun buildAndInsertMessages(message: MutableList<PickupResult.MessageBean>) {
        message.forEach { bean ->
            val messageContent =
                CustomerMessage.obtainWithExtra(
                    bean.gift,  bean.msgInfo, null)
            val myId =  UserInfoConfig.getInstance().id
            val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage((JsonUtils.getInstance().toJson(messageContent).toByteArray()))
            val to = bean.msgInfo.toUid
            insertLocalMessage(v2TIMMessage, to, myId)
            // Follow-up notification messages for the same conversation
            bean.sessCustomMsgList.forEach { notifyItem ->
                val customContent = CustomNotifMessage.obtainMsg(notifyItem.content, notifyItem.jumpKey)
                val temp = V2TIMManager.getMessageManager().createCustomMessage(
                    JsonUtils.getInstance().toJson(customContent).toByteArray(), "打招呼",
                    "GJ:Sess:TxtCustom".toByteArray()
                )
                // Keeps these follow-up notifications from replacing the conversation's last
                // message.
                temp.isExcludedFromLastMessage = true
                val to2 = bean.msgInfo.toUid
                insertLocalMessage(temp, to2, myId)
            }
        }
    }

    private fun insertLocalMessage(
        v2TIMMessage: V2TIMMessage,
        userID: String,
        sender: String,
    ) {
        // Insertion is asynchronous; a stored message is broadcast only on success, and failures
        // are only logged.
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, userID, sender, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(timMessage: V2TIMMessage) {
                DebugLog.info("PickupMsg", "insert success message.status")
                EventBus.getDefault().post(CommonMessageEvent(timMessage))
            }

            override fun onError(i: Int, msg: String) {
                DebugLog.error(TAG, "tim 插入本地消息 失败 code = $i  s = $msg", true)
            }
        })
    }

    /**
     * Without this call the lifecycle callbacks never run, so the request is never disposed and
     * INSTANCE is never cleared.
     */
    fun register(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        DebugLog.e("mmmm", "ChatHttpHelper onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Clearing the shared reference makes the next getInstance build a fresh helper.
        INSTANCE = null
        disposable?.apply {
            if (!isDisposed) dispose()
        }

        DebugLog.e("mmmm", "ChatHttpHelper onDestroy")
    }

    companion object {
        var INSTANCE: PickupHttpHelper? = null

        @JvmStatic
        fun getInstance(): PickupHttpHelper {
            // Returns the stored helper, or creates one and stores it on first use.
            return INSTANCE ?: PickupHttpHelper().also {
                INSTANCE = it
            }
        }
    }
}
