/*
 * Shows an incoming video call, gets camera and microphone permission, runs a local camera preview
 * through TRTC, and routes the answer and reject buttons. initView takes the activity-scoped
 * VideoCallViewModel, resets the video session and asks for permissions. When both are granted,
 * isPreviewSuccess turns on and the preview starts. Answering first checks coins for non-female
 * users and then either answers or asks for permission again. When the EXTRA_SOURCE argument is
 * "auto", each path uses refuseAutoPhone or dialCallAuto instead of the plain reject and accept
 * calls.
 */
package com.calridex.audiochat.onevone.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import image.loader.log.DebugLog
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.preview.CallPreviewView
import com.calridex.audiochat.onevone.preview.SenseCameraPreview
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.lormedex.calridex.event.EmptyMarkerFour
import com.calridex.audiochat.onevone.viewmodel.TrtcCallManager
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.ui.widget.CornerImageView
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.trtc.TRTCCloud
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

class VideoCallIncomingFragment118 : IncomingFragment() {

    /**
     * Read lazily from the arguments set in newInstance; it is null when no source was passed, so
     * isAutoMode returns false.
     */
    private val source by lazy {
        arguments?.getString("EXTRA_SOURCE")
    }

    private var senseCameraView: CallPreviewView? = null
    /**
     * Set only after both permissions are confirmed, either in the grant callback or in
     * onActivityResult. It decides whether answering proceeds and whether onPause and onResume
     * touch the preview.
     */
    private var isPreviewSuccess = false
    /**
     * Assigned in initView, which must run before any method here that reads it.
     */
    private lateinit var viewModel: VideoCallViewModel

    override fun onCallTimeout() {
        mActivity.finish()
    }

    private fun isAutoMode(): Boolean {
        return TextUtils.equals("auto", source)
    }

    /**
     * In auto mode the refusal is reported before the activity closes.
     */
    override fun onCallHungUp() {
        if (isAutoMode()) {
            refuseAutoPhone()
        }
        mActivity.finish()
    }

    override fun isAutoAnswer(): Boolean {
        return true
    }

    /**
     * Returns early when there is no view or no nickname view, so no image load starts without a
     * layout.
     */
    override fun showCallerInfo(userName: String, headPic: String) {
        val tvNickName = view?.findViewById<TextView?>(R.id.tvNickname)
        if (tvNickName == null) {
            return
        }
        ImageLoader2.getInstance().loadImage(
            context,
            view?.findViewById<CornerImageView?>(R.id.iv_head_picsmall),
            headPic
        )
        tvNickName.setText(userName)
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).navigationBarColor(R.color.transparent)
            .titleBar(R.id.status_bar_view, false)
            .transparentStatusBar().init()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_call_incoming_118
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // Only non-female users see a price label. For example, price 30 gives the cost string
        // with 30, while 0 or a negative price gives the free text.
        if (!UserInfoConfig.getInstance().isFemale) {
            val tvCallCoust = requireView().findViewById<TextView>(R.id.tvPrice)
            tvCallCoust.setText(
                if (this.price > 0)
                    getString(R.string.call_need_coin_cost_audio, this.price)
                else
                    getString(R.string.call_free_audio)
            )
        }
    }

    /**
     * A voice answer turns the camera flag off; a video answer keeps the value initView set, which
     * is true.
     */
    private fun acceptCall(isOpenCamera: Boolean = true) {
        if (!isOpenCamera) {
            viewModel.isCameraEnable = false
        }

        // Posted before the coin check, so the event fires even when the answer is then blocked.
        EventBus.getDefault().post(EmptyMarkerFour())
        // A paid call can only be answered when the user has enough coins
        if (!UserInfoConfig.getInstance().isFemale) {
            if (price > 0) {
                // A missing or non-numeric coin string counts as 0. For example, coin "25" with
                // price 30 gives 25 < 30, so the pay dialog opens and nothing is answered.
                val userConindo: Long = try {
                    UserInfoConfig.getInstance().coin.toLongOrNull() ?: 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                if (userConindo < price) {
                    val activity = mActivity
                    // When the host is not a BaseMFragmentActivity, no dialog is shown but the
                    // answer is still stopped.
                    if (activity is BaseMFragmentActivity) {
                        ChatPayDialog().show(activity, 2)
                    }
                    return
                }
            }
        }

        // Without a granted preview the tap only requests permission again, and the user has to
        // tap answer once more after granting.
        if (isPreviewSuccess) {
            if (isAutoMode()) {
                ChatCallManger.getInstance()
                    .dialCallAuto(activity as BaseMFragmentActivity?, uid, 0, true)
            } else {
                super.acceptCall()
            }
        } else {
            requestCameraPermissions()
        }
    }

    private fun requestCameraPermissions() {
        AndPermission.with(mActivity)
            .runtime()
            .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .onGranted {
                // The granted list must hold both CAMERA and RECORD_AUDIO; when either is missing,
                // nothing changes.
                if (!it.contains(Manifest.permission.CAMERA)) {
                    return@onGranted
                }
                if (!it.contains(Manifest.permission.RECORD_AUDIO)) {
                    return@onGranted
                }
                isPreviewSuccess = true
                if (isPreviewSuccess) {
                    startPreview()
                }
            }
            .onDenied {
                // A permanent denial leads to the settings dialog; any other denial rejects the
                // call in the mode that matches the source.
                if (AndPermission.hasAlwaysDeniedPermission(mActivity, it)) {
                    showPermissionDialog3()
                } else if (isAutoMode()) {
                    refuseAutoPhone()
                } else {
                    refusePhone()
                }
            }
            .rationale(RationaleCallback)
            .h("需要获取您的相机和录音权限，以正常使用视频聊天功能")
            .start()
    }

    /**
     * Flips the camera flag, starts or stops the preview to match, and shows the cover only while
     * the camera is off.
     */
    private fun toggleCamera() {
        viewModel.isCameraEnable = !viewModel.isCameraEnable
        if (viewModel.isCameraEnable) {
            startPreview()
        } else {
            stopPreview()
        }
        setCoverVisible(!viewModel.isCameraEnable)
    }

    private fun setCoverVisible(isShow: Boolean) {
        requireView().findViewById<View>(R.id.coverBig).isVisible = isShow
    }

    /**
     * The dialog cannot be cancelled, so the user must either open settings or reject the call.
     */
    private fun showPermissionDialog3() {
        CommonDialog.Builder(mActivity)
            .setCancelable(false)
            .setTitle(R.string.permission_title_3)
            .setPositiveTextRes(R.string.permission_open_2)
            .setOnPositiveClickListener { openPermissionSettings() }
            .setOnNegativeClickListener {
                if (isAutoMode()) {
                    refuseAutoPhone()
                } else {
                    refusePhone()
                }
            }
            .build()
            .show()
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_reject_call).setOnClickListener {
            if (isAutoMode()) {
                refuseAutoPhone()
            } else {
                refusePhone()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_accept_call_voice)
            .setOnClickListener { acceptCall(isOpenCamera = false) }
        requireView().findViewById<LinearLayout>(R.id.ll_accept_call_video)
            .setOnClickListener { acceptCall(isOpenCamera = true) }
        viewModel.isVoiceUp.observe(this, Observer { })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On returning with request code 170, both permissions are checked again; if granted the
        // preview starts, otherwise the request runs again.
        if (requestCode == 170) {
            if (AndPermission.hasPermissions(
                    mActivity,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                isPreviewSuccess = true
                startPreview()
            } else {
                requestCameraPermissions()
            }
        }
    }

    override fun initView() {
        super.initView()
        viewModel = ViewModelProvider(requireActivity()).get(VideoCallViewModel::class.java)
        // The view model belongs to the activity and outlives this view, so the camera defaults
        // are reset each time the view is built.
        viewModel.isCameraEnable = true
        viewModel.isFrontCamera = true
        ChatCallManger.getInstance().resetVideoSession()
        initImmersionBar()
        requestCameraPermissions()
    }

    /**
     * Creates the preview once and reuses it afterwards. Its view is added to the container only
     * while it has no parent, so repeated calls from onResume do not add it twice. Any exception
     * makes it return false.
     */
    private fun startPreview(): Boolean {
        return try {
            if (senseCameraView == null) {
                senseCameraView = SenseCameraPreview(mActivity)
            }
            if (senseCameraView!!.get()!!.parent == null) {
                requireView().findViewById<FrameLayout>(R.id.fl_il_local_camera)
                    .addView(senseCameraView!!.get())
            }
            // The preview runs on the shared TRTCCloud instance and uses the current front or back
            // camera choice.
            val trtcCloud: TRTCCloud = TrtcCallManager.trtcCloud
            senseCameraView!!.startPreview(trtcCloud, viewModel.isFrontCamera)

            true
        } catch (ignore: Exception) {
            false
        }
    }

    private fun stopPreview() {
        senseCameraView?.stopPreview()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the preview after the view is torn down; the field still points to it, so a
        // later view reuses the same object.
        senseCameraView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops the preview only if it could have started, and errors are logged instead of
        // thrown.
        if (isPreviewSuccess) {
            try {
                stopPreview()
            } catch (e: Exception) {
                DebugLog.e(TAG, "senseCameraView onPause error")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the preview on return to the foreground, but only once permission has
        // succeeded.
        if (isPreviewSuccess) {
            startPreview()
        }
    }

    /**
     * Flips between the front and back camera, applies the choice to the preview and shows a toast
     * naming the camera now in use.
     */
    private fun toggleMute() {
        viewModel.isFrontCamera = !viewModel.isFrontCamera
        senseCameraView?.setFrontCamera(viewModel.isFrontCamera)
        if (viewModel.isFrontCamera) {
            AppUtils.showToastRes(R.string.front_camera)
        } else {
            AppUtils.showToastRes(R.string.back_camera)
        }
    }

    companion object {

        /**
         * Stores uid and price under the base class keys and the source under EXTRA_SOURCE;
         * passing "auto" turns on auto mode.
         */
        fun newInstance(
            uid: String,
            price: Long,
            source: String?,
        ): VideoCallIncomingFragment118 {
            val fragment = VideoCallIncomingFragment118()
            val bundle = Bundle()
            bundle.putString(uidKey, uid)
            bundle.putLong(priceKey, price)
            bundle.putString("EXTRA_SOURCE", source)
            fragment.arguments = bundle

            return fragment
        }
    }
}
