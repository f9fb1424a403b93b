package com.calridex.audiochat.onevone.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.calridex.audiochat.onevone.R
import com.calridex.audiochat.onevone.activity.CallExtras
import com.calridex.audiochat.onevone.call.CallSignal
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.calridex.audiochat.onevone.event.ShowFloatingEvent
import com.calridex.audiochat.onevone.preview.SenseCameraPreview
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.tencent.rtmp.ui.TXCloudVideoView
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * 通话中：进入通话房间，显示对方画面与本地预览、通话时长，静音/免提/翻转/最小化/挂断
 */
class VideoCallRunningFragment : BaseKotlinFragment(), ChatCallManger.CallStateListener {

    companion object {
        /**
         * 正在通话的对方 uid（通话中不再单独弹出该用户的礼物消息）
         */
        @JvmField
        var callingUserId: String = ""

        @JvmStatic
        fun newInstance(
            uid: String,
            userName: String,
            headPic: String,
            roomId: Int,
            startTime: Long,
            isFrom: Boolean,
            source: String
        ): VideoCallRunningFragment {
            return VideoCallRunningFragment().apply {
                arguments = Bundle().apply {
                    putString(uidKey, uid)
                    putString(userNameKey, userName)
                    putString(headPicKey, headPic)
                    putInt(roomIdKey, roomId)
                    putLong(startTimeKey, startTime)
                    putBoolean(isFromKey, isFrom)
                    putString(CallExtras.SOURCE, source)
                }
            }
        }
    }

    private var uid: String = ""
    private var roomId: Int = 0
    private var remoteContainer: FrameLayout? = null
    private var localContainer: FrameLayout? = null
    private var durationView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_call_running
    }

    override fun initView() {
        val root = rootView ?: return
        remoteContainer = root.findViewById(R.id.flRemoteVideo)
        localContainer = root.findViewById(R.id.flLocalPreview)
        durationView = root.findViewById(R.id.tvCallDuration)
    }

    override fun initListener() {
        val root = rootView ?: return
        val manager = ChatCallManger.getInstance()
        root.findViewById<View>(R.id.btnCallHangUp).setOnClickListener {
            CallSignal.sendStopCall(if (manager.logId != 0) manager.logId else roomId, null)
            manager.onCallEnded()
        }
        root.findViewById<View>(R.id.btnCallMute).setOnClickListener {
            manager.setAudioEnabled(!manager.isAudioEnabled)
            it.isSelected = !manager.isAudioEnabled
        }
        root.findViewById<View>(R.id.btnCallSpeaker).setOnClickListener {
            // videoEnabled 即免提
            manager.setVideoEnabled(!manager.isVideoEnabled)
            it.isSelected = manager.isVideoEnabled
        }
        root.findViewById<View>(R.id.btnCallSwitchCamera).setOnClickListener {
            manager.switchPreviewCamera(!manager.isFrontCamera)
        }
        root.findViewById<View>(R.id.btnCallMinimize).setOnClickListener {
            EventBus.getDefault().post(ShowFloatingEvent())
        }
    }

    override fun initArguments(bundle: Bundle?) {
    }

    override fun initData() {
        val args = arguments ?: Bundle()
        uid = args.getString(uidKey) ?: ""
        roomId = args.getInt(roomIdKey)
        val isFrom = args.getBoolean(isFromKey)
        callingUserId = uid
        rootView?.findViewById<TextView>(R.id.tvCallUser)?.text = args.getString(userNameKey)?.takeIf { it.isNotEmpty() } ?: uid

        val manager = ChatCallManger.getInstance()
        manager.setPeer(uid, isFrom)
        manager.setShowing(false)
        manager.addCallListener(this)
        if (manager.isVideoCall) {
            attachVideoViews(manager)
        } else {
            rootView?.findViewById<View>(R.id.btnCallSwitchCamera)?.visibility = View.GONE
        }
        manager.startCall(roomId, manager.rtcType)
    }

    /**
     * 对方画面与本地预览：通话中已有的视图（如从悬浮窗回来）直接挂到本页
     */
    private fun attachVideoViews(manager: ChatCallManger) {
        val remote = manager.remoteView ?: TXCloudVideoView(mActivity)
        (remote.parent as? ViewGroup)?.removeView(remote)
        remoteContainer?.addView(remote)
        manager.setRemoteView(remote)

        val preview = manager.previewView
        if (preview == null) {
            val newPreview = SenseCameraPreview(mActivity)
            localContainer?.addView(newPreview.get())
            manager.startPreview2(newPreview, !manager.isCameraEnabled)
        } else {
            preview.onPause()
            (preview.get().parent as? ViewGroup)?.removeView(preview.get())
            localContainer?.addView(preview.get())
            preview.onResume()
        }
    }

    override fun onTipMessage(s: String) {
        AppUtils.runOnMainThread { AppUtils.showToast(s) }
    }

    override fun onDurationChanged(durationTime: String) {
        AppUtils.runOnMainThread { durationView?.text = durationTime }
    }

    override fun onMissCoin(reason: String) {
        AppUtils.runOnMainThread {
            AppUtils.showToast(reason)
            (activity as? BaseMFragmentActivity)?.let { ChatPayDialog().show(it, 2) }
        }
    }

    override fun onRemoteVideoChanged(remoteUserId: String, useCallee: Boolean) {
        AppUtils.runOnMainThread {
            val manager = ChatCallManger.getInstance()
            manager.remoteView?.let { manager.startRemoteView2(remoteUserId, it) }
        }
    }

    override fun onCallReset() {
        AppUtils.runOnMainThread {
            callingUserId = ""
            activity?.finish()
        }
    }

    override fun onStopMessage(callType: Int, message: String): Boolean {
        AppUtils.runOnMainThread { AppUtils.showToast(message) }
        return false
    }

    override fun onDestroyView() {
        val manager = ChatCallManger.getInstance()
        manager.removeCallListener(this)
        if (!manager.isInRoom) {
            callingUserId = ""
            manager.release()
        }
        super.onDestroyView()
    }
}
