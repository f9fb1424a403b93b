/*
 * Sends greeting requests through PickupHttpHelper and routes each greeting result to the right UI
 * callbacks. The three pickUp variants differ only in the dynamic id, type and message they
 * forward. dispatchPickupResult takes a GreetObserverModel carrying either a server response or an
 * exception. It drops the result if the activity is going away or the hashCode does not match the
 * caller's. Otherwise it maps the result code onto FriendsPickupView callbacks, or onto
 * PickupCallback for greetings made from a dynamic.
 */
package com.zenlemex.chatapp.friends

import android.app.Activity
import com.lormedex.calridex.event.RechargeWebEvent
import com.gj.basemodule.common.WebConstants
import com.gj.rong.activity.RongConversationActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlemex.chatapp.activity.YouMayAlsoLikeActivity
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.chat.PickupHttpHelper
import com.zenlemex.chatapp.pickup.PickupCallback
import com.zenlemex.chatapp.friends.model.PickupResult
import image.loader.log.DebugLog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class PickupHandler {

    companion object PickupActions {
        /**
         * Uses a dynamic id of 0, so dispatchPickupResult later sends a success for this request
         * to mView.onPickupSuccess, not to the dynamic callback.
         */
        fun pickUp(ids: Array<String>, hashCode: Int) {
            pickUpDynamic(ids, 0, hashCode)
        }

        /**
         * Same request as pickUp, with dynamic id 0L but with the caller's greeting type and
         * message text.
         */
        fun pickUpWithMessage(
            ids: Array<String>,
            hashCode: Int,
            type: Int,
            msg: String
        ) {
            PickupHttpHelper.getInstance()
                .pickUp(ids, 0L, hashCode, type, msg)
        }

        /**
         * Always sends type 0 and an empty message. A positive dynamicId is what later selects the
         * dynamic callback on success.
         */
        fun pickUpDynamic(ids: Array<String>, dynamicId: Long, hashCode: Int) {
            PickupHttpHelper.getInstance().pickUp(ids, dynamicId, hashCode, 0, "")
        }

        //打招呼的结果 来源有多个，分别处理UI
        fun <T> dispatchPickupResult(
            activity: Activity, model: GreetObserverModel, mView: FriendsPickupView<T>,
            mDynamicView: PickupCallback<T>?, hashCode: Int
        ) {
            // A result that arrives after the activity is finishing or destroyed is only logged,
            // so no callback touches a dead UI.
            if (activity.isFinishing || activity.isDestroyed) {
                DebugLog.e("mmm", "已销毁的Activity不再处理打招呼结果")
            } else if (hashCode != model.hashCode) {
                // The hashCode passed to pickUp is compared with model.hashCode. A caller
                // therefore ignores results that carry another caller's hashCode.
                DebugLog.e(
                    "mmm",
                    "hashCode不一样，不播放打招呼动效"
                )
            } else {
                DebugLog.e(
                    "mmm",
                    "是顶部activity 并且hashCode一样，播放打招呼动效"
                )
                // Response and exception are checked in that order. If both are null, nothing is
                // called.
                if (model.response != null) {
                    DebugLog.e("mmm", "pickUp end success bottom")
                    val response = model.response

                    val dynamicId = model.dynamicId
                    val targets = model.ids
                    // Each known code maps to one view callback. Any other code goes to onFail
                    // with the server's code and message.
                    when (response.code) {
                        // For example, a model with dynamicId 0, or a null mDynamicView, falls
                        // through to mView.onPickupSuccess.
                        0 -> if (dynamicId > 0 && mDynamicView != null)  //动态中的数据回调
                            mDynamicView.onPickupCompleted(
                                dynamicId.toLong(),
                                targets,
                                response.data.msgList,
                                response.data.totalMfCoin
                            ) else  //其他
                            mView.onPickupSuccess(
                                targets,
                                response.data.msgList,
                                response.data.totalMfCoin
                            )
                        10013 -> mView.onRefreshComplete()
                        60000 -> mView.onLoadComplete()
                        60003 -> mView.onLoadFinished()
                        50202 -> mView.onShowMessage(response.msg)
                        // Type 0 sends rechargeUrl to onVideoUrl. Any other type sends img to
                        // onImage.
                        50203 ->
                            if (response.data.type == 0) {
                                mView.onVideoUrl(
                                    response.data.rechargeUrl
                                )
                            } else {
                                mView.onImage(response.data.img)
                            }
                        50204 -> mView.onRemoveSuccess(
                            response.data.redPackedId
                        )
                        else -> mView.onFail(
                            response.code,
                            response.msg
                        )
                    }
                } else if (model.exception != null) {
                    DebugLog.e("mmm", "pickUp end failure bottom")
                    val e = model.exception
                    if (e != null) {
                        // The error payload is parsed before the code is checked. If the cast to
                        // JSONObject or the Gson parse throws, the stack trace is printed and no
                        // callback runs for any code, even codes that never read result.
                        try {
                            val json = (e.data as JSONObject).toString()
                            val result: PickupResult = Gson().fromJson<PickupResult>(
                                json,
                                object : TypeToken<PickupResult>() {}.getType()
                            )

                            when (e.code) {
                                10013 -> mView.onRefreshComplete()
                                60000 -> mView.onLoadComplete()
                                60003 -> mView.onLoadFinished()
                                50202 -> mView.onShowMessage(e.message!!)
                                // Unlike the success path, this code does not call the view. It
                                // either opens a chat or asks for a recharge page.
                                50203 -> {
                                    // On the recommendation screen, the chat opens with the first
                                    // target id.
                                    if (activity is YouMayAlsoLikeActivity && model.ids.size > 0) {// 在推荐页直接进聊天界面
                                        RongConversationActivity.start(
                                            activity,
                                            model.ids[0], "", "", false
                                        )
                                    } else {
                                        // Elsewhere, a RechargeWebEvent is posted on the default
                                        // EventBus with the half-height chat recharge URL and the
                                        // parsed type.
                                        EventBus.getDefault().post(
                                            RechargeWebEvent(
                                                WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF,
                                                result.type
                                            )
                                        )
                                    }
                                }
                                50204 -> mView.onRemoveSuccess(
                                    result.redPackedId
                                )
                                else -> mView.onFail(e.code, e.message)
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
