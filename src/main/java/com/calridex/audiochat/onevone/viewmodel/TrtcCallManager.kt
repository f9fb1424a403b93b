/*
 * Wraps one lazily created shared TRTCCloud instance for one-to-one audio and video calls.
 * startCall sets isCallRoom and sets video encoding only for video calls. It then starts local
 * audio and enters the room as anchor. endVideoCall and endAudioCall tear down only while
 * isCallRoom is true, so a repeated end call does nothing. The preview, remote view, mute, speaker
 * and camera methods all forward to the same instance. isFrontCamera holds the last requested
 * camera side so that switchCamera toggles only on a real change.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.content.Context
import com.basemodule.resources.BaseApp
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.ConfigConstants
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.login.model.MFConfig
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

object TrtcCallManager {
    var isCallRoom: Boolean = false
    /**
     * The first access creates the instance with the application context and applies beauty
     * settings; every later access reuses it.
     */
    val trtcCloud: TRTCCloud by lazy {
        TRTCCloud.sharedInstance(BaseApp.mContext).apply {
            with(beautyManager){
                setBeautyStyle(1)
                setBeautyLevel(6.0f)
            }
        }
    }
    /**
     * The camera side last recorded by startPreview or switchCamera; switchCamera compares against
     * it.
     */
    private var isFrontCamera = true



    fun setSpeaker(isSpeaker: Boolean) {
        // 0: speaker, 1: earpiece
        trtcCloud.setAudioRoute(if (isSpeaker) 0 else 1)
    }

    fun stopPreview() {
        trtcCloud.stopLocalPreview()
    }

    fun endVideoCall() {
        // The flag is cleared before teardown, so a second end call, or an end call of the other
        // type, returns at once.
        if (!isCallRoom) {
            return
        }
        isCallRoom = false
        trtcCloud.run {
            stopLocalPreview()
            stopLocalAudio()
            exitRoom()
        }
    }

    /**
     * 1音频 2视频
     *
     * @param callType
     * @param userId
     * @param userSig
     */
    fun startCall(callType: Int, userId: String, userSig: String?, roomID: Int, streamId: String) {
        // This is set before enterRoom, so either end method will tear down after any startCall.
        isCallRoom = true
        if (callType == TYPE_VIDEO_CALL) {
            //设置视频参数
            trtcCloud.setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam().apply {
                videoResolution = 108
                videoFps = 15
                videoBitrate = 550
                videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
            })
            trtcCloud.enableCustomVideoCapture(AppConfig.getInstance().useSenseBeauty)
        }
        val params = TRTCCloudDef.TRTCParams(
            ConfigConstants.getTimSdkAppID(),
            userId,
            userSig,
            roomID,
            streamId,
            ""
        )
        // The anchor role lets this user publish their own audio and video in the call.
        params.role = TRTCCloudDef.TRTCRoleAnchor
        trtcCloud.startLocalAudio()
        // A callType of 2 selects the video-call scene; any other value, including 1, selects the
        // audio-call scene.
        trtcCloud.enterRoom(
            params,
            if (callType == TYPE_VIDEO_CALL) TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL else TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL
        )
    }

    fun endAudioCall() {
        if (!isCallRoom) {
            return
        }
        isCallRoom = false
        trtcCloud.run {
            stopLocalAudio()
            stopPublishing()
            exitRoom()
        }
    }

    fun startPreview(isFrontCamera: Boolean, txCloudVideoView: TXCloudVideoView?) {
        // A null view returns early without recording the camera side.
        if (txCloudVideoView == null) {
            return
        }
        this.isFrontCamera = isFrontCamera
        trtcCloud.startLocalPreview(isFrontCamera, txCloudVideoView)
    }

    fun setMicMuted(isMute: Boolean) {
        trtcCloud.muteLocalAudio(isMute)
    }

    fun startLocalPreview(
        isFrontCamera: Boolean,
        txCloudVideoView: TXCloudVideoView
    ) {
        // Unlike startPreview, this does not update isFrontCamera, so a later switchCamera may
        // compare against the side from an earlier call.
        trtcCloud.startLocalPreview(isFrontCamera, txCloudVideoView)
    }

    fun startRemoteView(userId: String, txCloudVideoView: TXCloudVideoView?) {
        if (txCloudVideoView == null) {
            return
        }
        trtcCloud.startRemoteView(userId, txCloudVideoView)
    }

    fun startSpeedTest() {
        val userSig = MFConfig.getInstance().userSig
        // Without a user signature, the speed test is skipped silently.
        if (userSig != null) {
            trtcCloud.startSpeedTest(ConfigConstants.getTimSdkAppID(), UserInfoConfig.getInstance().id, userSig)
        }
    }

    fun releasePreview() {
        val trtcCloud =
            trtcCloud
        trtcCloud.stopLocalPreview()
    }

    fun stopRemoteView(userId: String) {
        val trtcCloud =
            trtcCloud
        trtcCloud.stopRemoteView(userId)
    }

    fun switchCamera(isFrontCamera: Boolean) {
        // The SDK switchCamera toggles rather than choosing a side. For example, with true stored,
        // switchCamera(true) returns, while switchCamera(false) stores false and toggles once.
        if (this.isFrontCamera == isFrontCamera) {
            return
        }
        this.isFrontCamera = isFrontCamera
        trtcCloud.switchCamera()
    }

    /**
     * These are the callType values that startCall checks.
     */
    const val TYPE_AUDIO_CALL = 1
    const val TYPE_VIDEO_CALL = 2
}
