/*
 * Wraps one shared TRTCCloud voice session: entering and leaving a voice chat room, switching
 * between anchor and audience roles, and turning local audio capture on or off. The roomStatus and
 * audioPublishing flags make repeat calls do nothing, and the companion flag banWheat, when set,
 * stops audio from being started. SDK callbacks go to a single listener object, which posts the
 * IDs of users reported in each volume callback on EventBus.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.lormedex.calridex.R
import com.basemodule.resources.BaseApp
import com.gj.basemodule.common.ConfigConstants
import com.calridex.audiochat.onevone.event.UserVoiceVolumeEvent
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import image.loader.log.DebugLog
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * Has a private constructor, so the only instance is built by SingletonHolder with
 * BaseApp.mContext.
 */
class TRTCVoiceManager private constructor(context: Context) {

    private val TAG = "TRTCVoiceImpl"

    /**
     * True from enterRoom2 until exitRoom2; both methods return early on the wrong value, so
     * repeat calls do nothing.
     */
    var roomStatus = false

    private var roomVoiceListener: RoomVoiceListener? = null
    /**
     * Tracks whether startLocalAudio has been called, so start and stop happen once per change of
     * state.
     */
    var audioPublishing = false

    val trtcCloud: TRTCCloud by lazy {
        TRTCCloud.sharedInstance(context).apply { beautyManager }
    }

    /**
     * The listener is stored before the early return, so a call made while already in a room
     * replaces the listener but does not enter again.
     */
    fun enterRoom2(userId: String, userSig: String?, roomID: String, streamId: String, isAudience: Boolean, roomVoiceListener: RoomVoiceListener? = null) {
        this.roomVoiceListener = roomVoiceListener
        if (roomStatus) {
            return
        }
        DebugLog.i(TAG, "进入语音房", true)
        roomStatus = true
        // roomID.toInt() throws NumberFormatException for a room ID that is not numeric, and this
        // happens after roomStatus is already true.
        val params = TRTCCloudDef.TRTCParams(ConfigConstants.getTimSdkAppID(1), userId, userSig, roomID.toInt(), "", "")
        params.streamId = streamId
        // isAudience 为 true 时以主播身份进房，并开启本地音频
        if (isAudience) {
            params.role = TRTCCloudDef.TRTCRoleAnchor
        } else {
            params.role = TRTCCloudDef.TRTCRoleAudience
        }
        // Set before enterRoom so that entry errors reach the shared listener.
        trtcCloud.setListener(TRTCEventListener)
        //开启音量回调，间隔 1000 毫秒
        trtcCloud.enableAudioVolumeEvaluation(1000)
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM)
        // Still goes through banWheat, so a banned user enters as anchor without audio.
        if (isAudience) {
            setLocalAudio(true)
        }

        //设置关闭log打印
        TRTCCloud.setConsoleEnabled(false)

        TRTCCloud.setLogListener(object : TRTCCloudListener.TRTCLogListener() {
            override fun onLog(log: String?, level: Int, module: String?) {
                DebugLog.i(TAG, "TRTCLOG  = $log   module  =$module  ", true)
            }
        })
    }

    /**
     * Clears the listener and both flags after exiting, so the next enterRoom2 call runs in full.
     */
    fun exitRoom2() {
        if (!roomStatus) {
            return
        }
        DebugLog.i(TAG, "关闭语音房", true)
        this.roomVoiceListener = null
        trtcCloud.stopLocalAudio()
        trtcCloud.stopPublishing()
        trtcCloud.exitRoom()
        roomStatus = false;
        audioPublishing = false
    }

    fun rejectIfInRoom(): Boolean {
        if (roomStatus) {
            AppUtils.showToastRes(R.string.alreadyInRoom)
            return true
        }
        return false
    }

    /**
     * Example: banWheat true and setLocalAudio(true) takes the stop branch, and does nothing if
     * audio was never started. onAudioStarted fires only when audio goes from off to on.
     */
    fun setLocalAudio(audio: Boolean) {
        if (!audio || banWheat) {
            if (audioPublishing) {
                DebugLog.d(TAG, "关闭音频")
                audioPublishing = false
                trtcCloud.stopLocalAudio()
            }
        } else {
            if (!audioPublishing) {
                DebugLog.d(TAG, "开启音频")
                audioPublishing = true
                trtcCloud.startLocalAudio()
                roomVoiceListener?.onAudioStarted()
            }
        }

    }

    interface RoomVoiceListener {
        fun onAudioStarted()
    }

    fun setAllRemoteAudioMuted(mute: Boolean) {
        trtcCloud.muteAllRemoteAudio(mute)
    }

    /**
     * Clearing the ban does not restart audio; the caller must call setLocalAudio(true).
     */
    fun updateBanWheat(mute: Boolean) {
        banWheat = mute
        if (mute) {
            this.setLocalAudio(false)
        }
    }

    //1. 退出直播间的时候需要关闭音频上行
    //2. 需要开启音频上行之前需要判断本机是否被禁麦
    fun switchRole2(isAudio: Boolean, audio: Boolean = true) {
        // Switches to anchor before starting audio; in the audience branch, audio stops before the
        // role is lowered.
        if (isAudio) {
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor)
            setLocalAudio(audio)
        } else {
            setLocalAudio(false)
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience)
        }
    }

    /**
     * A single object that holds no reference to the manager, so it can only log and post events.
     */
    object TRTCEventListener : TRTCCloudListener() {
        private const val TAG = "TRTCVoiceImpl"

        override fun onEnterRoom(l: Long) {
            super.onEnterRoom(l)
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            super.onError(errCode, errMsg, extraInfo)
            DebugLog.e(TAG, "errCode $errCode ,errMsg $errMsg  ,extraInfo  $extraInfo", true)
        }

        override fun onExitRoom(reason: Int) {
            super.onExitRoom(reason)
            DebugLog.i(TAG, "onExitRoom reason $reason", true)
        }

        override fun onUserVoiceVolume(userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            super.onUserVoiceVolume(userVolumes, totalVolume)
            DebugLog.d(TAG, "onUserVoiceVolume  $userVolumes")
            // An event is posted on every callback that has a list, even when no user IDs are
            // collected.
            if (userVolumes != null) {
                val userIds = ArrayList<String>()
                for (info in userVolumes) {
                    if (!TextUtils.isEmpty(info.userId)) {
                        userIds.add(info.userId)
                    }
                }

                EventBus.getDefault().post(UserVoiceVolumeEvent(userIds))
            }
        }
    }

    companion object {

        /**
         * Lives in the companion object, so exitRoom2 does not reset it and it carries over into
         * the next room.
         */
        var banWheat: Boolean = false

        @JvmField
        val instance: TRTCVoiceManager = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = TRTCVoiceManager(BaseApp.mContext)
    }
}
