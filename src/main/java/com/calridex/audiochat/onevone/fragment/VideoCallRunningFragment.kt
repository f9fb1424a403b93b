package com.calridex.audiochat.onevone.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.calridex.audiochat.onevone.R
import com.calridex.audiochat.onevone.activity.CallExtras
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.calridex.audiochat.onevone.contract.CallContract
import com.calridex.audiochat.onevone.event.ShowFloatingEvent
import com.calridex.audiochat.onevone.presenter.CallingPresenter
import com.calridex.audiochat.onevone.preview.SenseCameraPreview
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.listener.GiftPanelListener
import com.gj.basemodule.utils.FragmentUtils
import com.gj.rong.gift.CallGiftBottomSheetFragment
import com.gj.rong.gift.CallGiftPlayFragment
import com.gj.rong.viewmodel.CallGiftPanelViewModel
import com.gj.rong.viewmodel.CallGiftPanelViewModelFactory
import com.gj.rong.viewmodel.CallGiftPlayViewModel
import com.gj.rong.viewmodel.CallGiftPlayViewModelFactory
import com.tencent.rtmp.ui.TXCloudVideoView
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * 通话中：[CallingPresenter] 的视图（静音、免提、开始通话、挂断），对方画面与本地预览、通话时长，礼物面板与礼物播放，
 * 最小化（[VideoCallViewModel.showSmallCallView]）为悬浮窗
 */
class VideoCallRunningFragment : BaseKotlinFragment(), CallContract.CallImageView, ChatCallManger.CallStateListener,
    GiftPanelListener {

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
    private lateinit var presenter: CallingPresenter
    private lateinit var viewModel: VideoCallViewModel
    private var giftSheet: CallGiftBottomSheetFragment? = null
    private var remoteContainer: FrameLayout? = null
    private var localContainer: FrameLayout? = null
    private var durationView: TextView? = null
    private var muteView: ImageView? = null
    private var speakerView: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_call_running
    }

    override fun initView() {
        val root = rootView ?: return
        remoteContainer = root.findViewById(R.id.flRemoteVideo)
        localContainer = root.findViewById(R.id.flLocalPreview)
        durationView = root.findViewById(R.id.tvCallDuration)
        muteView = root.findViewById(R.id.btnCallMute)
        speakerView = root.findViewById(R.id.btnCallSpeaker)
        viewModel = ViewModelProvider(requireActivity()).get(VideoCallViewModel::class.java)
        presenter = CallingPresenter(this)
    }

    override fun initListener() {
        val root = rootView ?: return
        root.findViewById<View>(R.id.btnCallHangUp).setOnClickListener {
            presenter.showErrorMessage(roomId, null)
        }
        root.findViewById<View>(R.id.btnCallMute).setOnClickListener { presenter.onCallDisconnected() }
        root.findViewById<View>(R.id.btnCallSpeaker).setOnClickListener { presenter.onCallConnected() }
        root.findViewById<View>(R.id.btnCallSwitchCamera).setOnClickListener {
            viewModel.isFrontCamera = !viewModel.isFrontCamera
            ChatCallManger.getInstance().switchPreviewCamera(viewModel.isFrontCamera)
        }
        root.findViewById<View>(R.id.btnCallMinimize).setOnClickListener { viewModel.showSmallCallView() }
        root.findViewById<View>(R.id.btnCallGift).setOnClickListener { giftSheet?.open() }
    }

    override fun initData() {
        val args = arguments ?: Bundle()
        uid = args.getString(uidKey) ?: ""
        roomId = args.getInt(roomIdKey)
        callingUserId = uid
        rootView?.findViewById<TextView>(R.id.tvCallUser)?.text = args.getString(userNameKey)?.takeIf { it.isNotEmpty() } ?: uid

        val manager = ChatCallManger.getInstance()
        presenter.showIncomingCall(uid, args.getBoolean(isFromKey), args.getLong(startTimeKey))
        manager.setShowing(false)
        manager.addCallListener(this)
        if (manager.isVideoCall) {
            attachVideoViews(manager)
        } else {
            rootView?.findViewById<View>(R.id.btnCallSwitchCamera)?.visibility = View.GONE
        }
        presenter.showTimer(roomId, manager.rtcType)

        viewModel.smallCallViewState.observe(this, Observer { EventBus.getDefault().post(ShowFloatingEvent()) })
        viewModel.headsetPlugin.observe(this, Observer { presenter.setMuted(it) })
        addGiftFragments()
    }

    /**
     * 礼物面板与礼物播放：面板送出的礼物交给播放
     */
    private fun addGiftFragments() {
        val sheet = CallGiftBottomSheetFragment.newInstance(uid)
        sheet.setPanelListener(this)
        giftSheet = sheet
        FragmentUtils.addFragment(childFragmentManager, CallGiftPlayFragment.newInstance(uid), R.id.flCallGiftPlay)
        FragmentUtils.addFragment(childFragmentManager, sheet, R.id.flCallGiftSheet)
        val play = ViewModelProvider(requireActivity(), CallGiftPlayViewModelFactory(uid)).get(CallGiftPlayViewModel::class.java)
        ViewModelProvider(requireActivity(), CallGiftPanelViewModelFactory(uid)).get(CallGiftPanelViewModel::class.java)
            .giftSentEvent().observe(this, Observer { play.play(it) })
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

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun setLeftIconRes(resId: Int) {
        muteView?.setImageResource(resId)
    }

    override fun setRightIconRes(resId: Int) {
        speakerView?.setImageResource(resId)
    }

    override fun onClose(balanceShort: Boolean) {
        if (balanceShort) {
            onRecharge()
        }
    }

    override fun onRecharge() {
        (activity as? BaseMFragmentActivity)?.let { ChatPayDialog().show(it, 2) }
    }

    override fun onTipMessage(s: String) {
        AppUtils.runOnMainThread { AppUtils.showTextToast(s) }
    }

    override fun onDurationChanged(durationTime: String) {
        AppUtils.runOnMainThread { durationView?.text = durationTime }
    }

    override fun onMissCoin(reason: String) {
        AppUtils.runOnMainThread {
            AppUtils.showTextToast(reason)
            onRecharge()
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
        AppUtils.runOnMainThread { AppUtils.showTextToast(message) }
        return false
    }

    override fun onDestroyView() {
        val manager = ChatCallManger.getInstance()
        manager.removeCallListener(this)
        presenter.onDestroy()
        if (!manager.isInRoom) {
            callingUserId = ""
            manager.release()
        }
        super.onDestroyView()
    }
}
