/*
 * Handles a call push in two ways: proceed() shows a call notification, and onPushReceived()
 * routes the user based on isInApp and NotificationHelper.isPushEnabled(). Every routing path that
 * reaches fetchPendingCall() queries CallApi with message.logId. The request runs on the io
 * scheduler and the result is handled on the main thread. The result handler first closes
 * Dismissible screens and conversation screens. It then opens a conversation, a pending-call
 * screen, or both, depending on lastFromUid, callTime and lastCallId. The ChatCallManger singleton
 * is shared state here: its logId is written from the response, and its isInRoom and isShowing
 * flags decide whether an event is posted or a call screen is started.
 */
package com.lormedex.calridex.common.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.chatapp.bfsapp.R
import com.lormedex.calridex.event.EmptyMarkerEleven
import com.lormedex.calridex.mode.PushMessage
import com.calridex.audiochat.onevone.activity.ChatCallActivity
import com.calridex.audiochat.onevone.common.CallNotificationHelper
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.calridex.audiochat.onevone.models.OVORequestCallModel
import com.calridex.audiochat.onevone.api.CallApi
import com.calridex.audiochat.onevone.service.CallService
import com.basemodule.resources.BaseApp
import com.gj.basemodule.base.Dismissible
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.utils.AppVersionUtils
import com.gj.rong.activity.RongConversationActivity
import com.zenlemex.chatapp.activity.ChatMainActivity
import com.zenlemex.chatapp.activity.ChatWelcomeActivity
import image.loader.log.DebugLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * Keeps context and message as private properties because proceed() and fetchPendingCall() use
 * them outside the parameters of onPushReceived().
 */
class CallingPush(
    private val context: Context,
    private val message: PushMessage
) : BasePush(context, message) {

    /**
     * There are four cases from isInApp × isPushEnabled(). In the app and enabled, it fetches at
     * once. In the app but not enabled, it goes to login. Outside the app it records
     * "OpenPushUser", then either fetches after 100 ms or opens the welcome screen.
     */
    override fun onPushReceived(context: Context, message: PushMessage, isInApp: Boolean) {
        DebugLog.i("jjj", "CallingPush is in app $isInApp")
        if (isInApp) {
            if (NotificationHelper.isPushEnabled()) {
                //已登录，获取通话消息
                DebugLog.i("jjj", "isLogin")
                fetchPendingCall();
            } else {
                //未登录,跳转登录
                DebugLog.i("jjj", "unLogin")
                // Sets the logged-out flag in prefs first, then opens the login route with
                // NEW_TASK | CLEAR_TASK, so the activities already in the task are removed.
                UserPrefs.getInstance().isLogged = false
                ARouter.getInstance().build("/login/LoginActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
        } else {
            DebugLog.i("jjj", "app 已退出");
            //app已退出
            OperationHelper.build().onEvent("OpenPushUser")
            if (NotificationHelper.isPushEnabled()) {
                DebugLog.i("jjj", "isLogin");
                //当前已登录
                val chatMainActivity = BaseApp.getActivityList().find { it is ChatMainActivity }
                if (chatMainActivity == null) {
                    NotificationHelper.startChatMainActivity(context);
                }
                // Runs the fetch 100 ms later on getHandler(), after the main-activity start
                // request above has already been issued.
                getHandler().postDelayed({
                    DebugLog.i("jjj", "getRequestCall")
                    fetchPendingCall();
                }, 100)

            } else {
                DebugLog.i("jjj", "unLogin")
                //当前未登录
                val intent = Intent(context, ChatWelcomeActivity::class.java)
                // NEW_TASK is needed because starting an activity from a Context that is not an
                // Activity requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent);
            }

        }
    }

    /**
     * Returns early while CallService is running, so no call notification is posted during an
     * active call service. Otherwise it shows one built from getNotifyIntent() and the message's
     * title and content.
     */
    override fun proceed() {
        if (AppVersionUtils.isServiceRunning(context, CallService::class.java)) {
            return
        }
        val intent = getNotifyIntent()
        val title = message.title
        val content = message.content

        CallNotificationHelper.showNotification(context, intent, title, content);
    }

    /**
     * 获取通话消息
     */
    private fun fetchPendingCall() {
        // Captures the foreground activity before the request, so the later ChatCallActivity
        // checks look at the screen that was in front when the fetch began.
        val activity = BaseApp.getCurrentActivityRef().get()
        // onNext runs on the main thread, so the activity starts and finish() calls below happen
        // on the UI thread. Error handling is left to ResponseObserver.
        CallApi.getInstance().getRequestCall(message.logId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<OVORequestCallModel>() {
                    override fun onNext(ovoRequestCallModel: OVORequestCallModel) {
                        DebugLog.d("TAG", "getRequestCall: --------ovoRequestCallModel---$ovoRequestCallModel")
                        // A lastCallId of 0 leaves the manager's existing logId unchanged; any
                        // other value overwrites it.
                        if (ovoRequestCallModel.lastCallId != 0) {
                            ChatCallManger.getInstance().logId = ovoRequestCallModel.lastCallId
                        }
                        //关闭可关闭的页面及会话页
                        closeActivities()

                        val lastType = ovoRequestCallModel.lastType
                        val lastFromUid = ovoRequestCallModel.lastFromUid
                        val lastCallId = ovoRequestCallModel.lastCallId
                        val jumpUid = ovoRequestCallModel.uid

                        // A lastFromUid of 0 means there is no call waiting to be answered. The
                        // conversation opens with the cancel-dialog flag set, and if the manager
                        // reports isInRoom, an EmptyMarkerEleven event is posted on EventBus.
                        if (lastFromUid == 0) {
                            Log.d("TAG", "onNext: ------推送通话--因为没有待接听的通话，只要跳转就行--")
                            jumpToConversation(context, message, true, jumpUid.toString(),
                                    ovoRequestCallModel.callTime, ovoRequestCallModel.type)
                            val chatCallManager = ChatCallManger.getInstance()
                            if (chatCallManager.isInRoom) {
                                //正在接听，需要最小化弹窗
                                Log.d("TAG", "onNext: ------推送通话--正在接听，需要最小化--")
                                EventBus.getDefault().post(EmptyMarkerEleven())
                            }
                        } else {
                            //待接听
                            val callTime = ovoRequestCallModel.callTime
                            // When callTime is empty and lastCallId matches this push's logId, the
                            // pending-call screen opens directly with no conversation. For any
                            // other call id, the conversation opens first and the call screen
                            // follows unless a guard stops it.
                            if (TextUtils.isEmpty(callTime)) {
                                Log.d("TAG", "onNext: -------推送通话--跳转私信页，不展示弹窗")
                                if (lastCallId == message.logId) {
                                    // lastType == 0 is passed as a Boolean; 3 is passed unchanged,
                                    // in the same way as the other two startPending calls.
                                    ChatCallActivity.startPending(context, lastFromUid.toString(), 3,
                                            lastType == 0, ovoRequestCallModel.rtcType,
                                            ovoRequestCallModel.vipLevel, ovoRequestCallModel.mbId, ovoRequestCallModel.fee)
                                } else {
                                    jumpToConversation(context, message, false, jumpUid.toString(),
                                            callTime, ovoRequestCallModel.type)

                                    // There are three guards: the captured activity is already a
                                    // ChatCallActivity, the manager says a call screen is showing,
                                    // or any ChatCallActivity exists in the list. Any one of them
                                    // stops a duplicate call screen from being started.
                                    if (activity is ChatCallActivity) {
                                        return
                                    }
                                    val chatCallManager = ChatCallManger.getInstance()
                                    if (chatCallManager.isShowing) {
                                        return
                                    }

                                    //检测当前是已开启此Activity，如果已开启，不再开启
                                    if (hasChatCallActivity()) {
                                        return
                                    }
                                    ChatCallActivity.startPending(context, lastFromUid.toString(), 3,
                                            lastType == 0, ovoRequestCallModel.rtcType,
                                            ovoRequestCallModel.vipLevel, ovoRequestCallModel.mbId, ovoRequestCallModel.fee)
                                }
                            } else {
                                //有待接听的通话，需要跳转和展示通话页面
                                Log.d("TAG", "onNext: ------推送通话--有待接听的通话，需要跳转和展示通话页面--" +
                                        "jumpUid:$jumpUid,callTime:${ovoRequestCallModel.callTime},type:$lastType")
                                // A non-empty callTime means a call is waiting. The conversation
                                // opens with the cancel dialog and a text built from callTime, and
                                // then the same three guards decide whether the call screen
                                // starts.
                                jumpToConversation(context, message, true, jumpUid.toString(),
                                        callTime, ovoRequestCallModel.type)
                                if (activity is ChatCallActivity) {
                                    Log.d("TAG", "onNext: ------推送通话--activity is ChatCallActivity--")
                                    return
                                }
                                val chatCallManager = ChatCallManger.getInstance()
                                if (chatCallManager.isShowing) {
                                    return
                                }

                                //检测当前是已开启此Activity，如果已开启，不再开启
                                if (hasChatCallActivity()) {
                                    return
                                }
                                ChatCallActivity.startPending(context, lastFromUid.toString(), 3,
                                        lastType == 0, ovoRequestCallModel.rtcType,
                                        ovoRequestCallModel.vipLevel, ovoRequestCallModel.mbId, ovoRequestCallModel.fee);
                            }
                        }
                    }
                })
    }

    /**
     * Empty or null callTime gives showCancelDialog false, empty text and type -1, whatever
     * isShowCancelDialog says. Otherwise the text is "于", plus the first 16 characters of
     * callTime, plus the audio or video cancel string.
     */
    private fun jumpToConversation(context: Context, message: PushMessage, isShowCancelDialog: Boolean,
                                   fromUid: String, callTime: String?, callType: Int) {
        if (TextUtils.isEmpty(callTime)) {
            RongConversationActivity.launchAfterCall(context, fromUid,"","",
                    false, true, 2, null,
                    false, "", -1)
        } else {
            // callTime is non-null here because isEmpty was false, and it must hold at least 16
            // characters or subSequence throws. callType 1 picks the audio string; any other
            // value, for example 2, picks the video string.
            val str: String = if (callType == 1) {
                "于" + callTime!!.subSequence(0, 16) + AppUtils.getFormattedString(R.string.audio_call_cancel_content)
            } else {
                "于" + callTime!!.subSequence(0, 16) + AppUtils.getFormattedString(R.string.video_call_cancel_content)
            }
            Log.d("TAG", "onNext: ------推送通话--即将跳转--")
            RongConversationActivity.launchAfterCall(context, fromUid, "","",
                    false, true, 2, null,
                    isShowCancelDialog, str, callType)
        }
    }

    /**
     * 当前是否已有此Activity
     */
    fun hasChatCallActivity(): Boolean {
        // Stops at the first ChatCallActivity and returns true; an empty activity list returns
        // false.
        var finish = false
        for (activity in BaseApp.getActivityList()) {
            finish = activity is ChatCallActivity
            Log.d("TAG", "checkHasChatCallActivity: ----activity is ChatCallActivity-----$finish")
            if (finish) {
                break
            }
        }
        return finish
    }

    /**
     * 关闭可关闭的页面及会话页
     */
    fun closeActivities() {
        // An activity that is both Dismissible and a RongConversationActivity gets close() and
        // then finish().
        for (activity in BaseApp.getActivityList()) {
            if (activity is Dismissible) {
                (activity as Dismissible).close()
            }
            if (activity is RongConversationActivity) {
                activity.finish()
            }
        }
    }

}
