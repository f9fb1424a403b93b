/*
 * Shows an incoming video call screen. On setup it takes the shared VideoCallViewModel from the
 * host activity, resets the call session and asks for camera and microphone permission. Once
 * permission is granted, it attaches a camera preview view to the layout and starts preview
 * through TrtcCallManager.trtcCloud. Before accepting, the accept button compares the coin balance
 * of non-female users against price, while face events from EventBus can start a countdown that
 * accepts automatically. isPreviewSuccess gates both manual and automatic acceptance, doAnswer
 * keeps the countdown from accepting once an answer has happened, and lifecycle callbacks pause,
 * resume and destroy the preview and stop the countdown.
 */
package com.calridex.audiochat.onevone.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.audiochat.res.R
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.lormedex.calridex.event.EmptyMarkerFour
import com.calridex.audiochat.onevone.preview.CallPreviewView
import com.calridex.audiochat.onevone.preview.SenseCameraPreview
import com.calridex.audiochat.onevone.viewmodel.TrtcCallManager
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.FaceActionEvent
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.ui.widget.CornerImageView
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import com.gyf.immersionbar.ImmersionBar
import com.yanzhenjie.permission.AndPermission
import image.loader.log.DebugLog
import kotlinx.android.synthetic.main.fragment_call_video_incoming.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

class VideoCallIncomingFragment : IncomingFragment() {
    /**
     * Set true once camera and audio permission are granted; it gates accepting the call and
     * restarting preview in onResume.
     */
    private var isPreviewSuccess = false
    /**
     * Fixed to true, so every branch on it takes the TRTC path: the large texture view is hidden,
     * and preview success does not depend on what startPreview returns.
     */
    private val isTRTCMode = true

    /**
     * Written by the accept button and by the countdown callback, and read by the countdown before
     * it auto-accepts, so the countdown does not accept again after either has already answered.
     */
    @Volatile
    private var doAnswer = false

    /**
     * Created on the first startPreview and reused after that; it stays null until then, which is
     * why stop and destroy use safe calls.
     */
    private var senseCameraView: CallPreviewView ?= null

    override fun getLayoutId(): Int {
        return R.layout.fragment_call_video_incoming
    }

    /**
     * Read once from the arguments set by newInstance; the value "auto" selects the auto-call wait
     * time and auto-accept settings.
     */
    private val source by lazy {
        arguments?.getString("EXTRA_SOURCE")
    }

    override fun initView() {
        super.initView()
        // Scoped to the activity, so the camera and countdown state are shared with the activity's
        // other users of this view model; camera enabled and front camera are reset to true for
        // each incoming call.
        viewModel = ViewModelProvider(requireActivity()).get(VideoCallViewModel::class.java)
        viewModel.isCameraEnable = true
        viewModel.isFrontCamera = true
        if (isTRTCMode) {
            requireView().textureViewLarge.visibility = View.GONE
            ChatCallManger.getInstance().resetVideoSession()
        } else {
            requireView().textureViewLarge.visibility = View.VISIBLE
        }
        initImmersionBar()
        // Preview is started only from the permission callback, not directly here.
        requestCameraPermission()
    }

    // 对方挂断
    override fun onCallHungUp() {
        refusePhone("timeout")
    }

    private lateinit var viewModel: VideoCallViewModel

    private fun requestCameraPermission() {
        AndPermission.with(mActivity)
            .runtime()
            .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .onGranted { permissions ->
                if (permissions.contains(Manifest.permission.CAMERA) &&
                    permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                    // 权限已授予
                    isPreviewSuccess = isTRTCMode || startPreview()

                    // 启动预览
                    if (isPreviewSuccess) {
                        // With isTRTCMode true, the || short-circuits, so isPreviewSuccess becomes
                        // true without calling startPreview, and preview is started once here; its
                        // return value is not checked again.
                        startPreview()
                    }
                }
            }
            .onDenied { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(mActivity, permissions)) {
                    // Permanently denied permissions lead to a dialog that offers the settings
                    // screen; an ordinary denial refuses the call.
                    showPermissionDialog2()
                } else {
                    refusePhone()
                }
            }.rationale { _, _, executor ->
                executor.execute()
            }
            .h("需要获取您的相机和录音权限，以正常使用视频聊天功能")
            .start()
    }


    override fun initData() {
        // 拒绝通话
        requireView().btnRefuse.setOnClickListener {
            refusePhone()
        }

        requireView().accept.setOnClickListener {
            // The accept label forwards to the button, so both share one handler.
            requireView().btnAccept.performClick()
        }

        // 接听通话
        requireView().btnAccept.setOnClickListener {
            EventBus.getDefault().post(EmptyMarkerFour())
            val userInfoConfig = UserInfoConfig.getInstance()
            // Only non-female users with a positive price have their coin balance checked.
            // Example: price 30 with a coin string of "20" gives coin 20 < 30, so the pay dialog
            // opens and the call keeps ringing. A non-numeric coin string leaves coin at 0.
            if (!userInfoConfig.isFemale) {
                var coin = 0L
                if (price > 0) {
                    try {
                        val coinStr = UserInfoConfig.getInstance().coin
                        val l = coinStr.toLongOrNull()
                        if (l != null) {
                            coin = l;
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (coin < price){
                        (mActivity as? BaseMFragmentActivity) ?.let {
                            ChatPayDialog().show(it, 2)
                        }
                        // Returns from the click lambda only; the call is neither accepted nor
                        // refused.
                        return@setOnClickListener
                    }
                }
            }
            // Without a successful preview, the click asks for permission again instead of
            // accepting, and the user must press again afterwards.
            if (isPreviewSuccess) {
                acceptCall()
                doAnswer = true
            } else {
                requestCameraPermission()
            }
        }

        // 切换摄像头状态
        requireView().switch_camera.setOnClickListener {
            toggleCameraEnable()
        }

        // 镜像翻转按钮点击事件
        requireView().mirror_button.setOnClickListener {
            toggleVideoMirror()
        }

        viewModel.isVoiceUp.observe(this) {
        }
    }

    override fun isAutoAnswer(): Boolean {
        return true
    }
    private fun isAutoMode(): Boolean {
        return TextUtils.equals("auto", source)
    }

    /**
     * Flips the shared camera flag, then derives the toast, button background and label from the
     * new value, starts or stops preview, and shows the cover while the camera is off.
     */
    private fun toggleCameraEnable() {
        viewModel.isCameraEnable = !viewModel.isCameraEnable
        AppUtils.showToastRes(if (viewModel.isCameraEnable) R.string.camera_enabled_tip else R.string.camera_disabled_tip)
        val backDrawable: ImageView = requireView().findViewById(R.id.switch_camera)
        backDrawable.setBackgroundResource(
                if (viewModel.isCameraEnable) {
                    R.drawable.bg_camera_enabled
                } else {
                    R.drawable.bg_camera_disabled
                })
        val tvCameraEnable: TextView = requireView().findViewById(R.id.tvCameraEnable)
        tvCameraEnable.text = AppUtils.getFormattedString(if (viewModel.isCameraEnable) R.string.camera_enabled_label else R.string.camera_disabled_label)
        if (viewModel.isCameraEnable) {
            startPreview()
        } else {
            stopPreview()
        }
        setCoverVisible(!viewModel.isCameraEnable)
    }

    private fun showAutoAnswerStyle2(isAccept: Boolean) {
        // Auto-sourced calls use autoCallWaitTime and all others use callWaitTime, both taken from
        // AppConfig.
        val waitTime = if (isAutoMode()) AppConfig.getInstance().autoCallWaitTime else AppConfig.getInstance().callWaitTime
        if (isAccept) {
            DebugLog.i("VideoCallIncomingFragment", "showAutoAnswerStyle() 自动接听", true)
            view?.findViewById<LinearLayout?>(R.id.layout_auto)?.visibility = View.VISIBLE
            // Each tick is posted to the UI thread and ignored once the fragment is no longer
            // added or has no view.
            viewModel.startCountdown(waitTime) { c ->
                activity?.runOnUiThread {
                    if (isAdded && view != null) {
                        // A value of 0 or below hides the countdown and accepts only if preview
                        // succeeded and no answer has happened yet; any other value is shown as
                        // the remaining time.
                        if (c <= 0) {
                            view?.findViewById<LinearLayout?>(R.id.layout_auto)?.visibility = View.GONE
                            if (isPreviewSuccess && !doAnswer) {
                                DebugLog.i("VideoCallIncomingFragment", "showAutoAnswerStyle() 自动接听倒计时到了自动接听 ", true)
                                doAnswer = true
                                acceptCall()
                            }
                        } else {
                            view?.findViewById<TextView?>(R.id.tv_auto_timer)?.text = c.toString() + ""
                        }
                    }
                }

            }
        } else {
            DebugLog.i("VideoCallIncomingFragment", "showAutoAnswerStyle() 非自动接听", true)
            // When isAccept is false the countdown is stopped, so no automatic accept happens
            // until a later call passes true.
            viewModel.stopCountdown()
            view?.findViewById<View?>(R.id.layout_auto)?.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 170 is handled. If both permissions are now held, preview starts and
        // the call becomes acceptable; otherwise permission is requested again.
        if (requestCode == 170) {
            if (AndPermission.hasPermissions(mActivity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                isPreviewSuccess = true
                startPreview()
            } else {
                requestCameraPermission()
            }
        }
    }

    /**
     * 切换镜像
     */
    private fun toggleVideoMirror() {
        // Only the preview view is told about the change here; startPreview also passes this flag
        // to trtcCloud the next time it runs.
        viewModel.isFrontCamera = !viewModel.isFrontCamera
        senseCameraView?.setFrontCamera(viewModel.isFrontCamera)
        if (viewModel.isFrontCamera) {
            AppUtils.showToastRes(R.string.front_camera_tip)
        } else {
            AppUtils.showToastRes(R.string.back_camera_tip)
        }
    }

    private fun setCoverVisible(isShow: Boolean) {
        val coverBig: View = requireView().findViewById(R.id.coverBig)
        coverBig.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun showCallerInfo(userName: String, headPic: String) {
        // Returns early when the layout has no nickname view, so a call made before the view
        // exists does nothing.
        if (view?.findViewById<TextView?>(R.id.tvNickname) == null) return
        ImageLoader2.getInstance().loadImage(context, requireView().findViewById<CornerImageView>(R.id.ivAvatar), headPic)
        val tvNickname: TextView = requireView().findViewById(R.id.tvNickname)
        tvNickname.text = userName
    }

    private fun showPermissionDialog2() {
        // Not cancelable, so the user must either go to settings or take the negative button,
        // which refuses the call.
        CommonDialog.Builder(mActivity)
            .setCancelable(false)
            .setMessageRes(R.string.permission_denied_message)
            .setPositiveTextRes(R.string.go_to_settings)
            .setOnPositiveClickListener(View.OnClickListener {
                openPermissionSettings()
            })
            .setOnNegativeClickListener(View.OnClickListener {
                refusePhone()
            })
            .build().show()
    }

    /**
     * Reuses the existing preview view and adds it to flPreview only when it has no parent, so
     * repeated calls such as those from onResume do not add it twice. It then starts TRTC preview
     * on it and returns false if any exception is thrown.
     */
    private fun startPreview(): Boolean {
        var success = false
        try {
            senseCameraView = senseCameraView ?: SenseCameraPreview(mActivity)
            senseCameraView!!.run {
                if (get().parent == null) {
                    //将view动态添加到布局中
                    requireView().findViewById<FrameLayout>(R.id.flPreview).addView(get())
                }
                TrtcCallManager.trtcCloud.run {
                    startPreview(this, viewModel.isFrontCamera)
                }
                success = true

            }
        } catch (e: Exception) {
            // 预览启动失败，返回 false
        }
        return success
    }

    private fun stopPreview() {
        senseCameraView?.stopPreview()
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).navigationBarColor(R.color.white).titleBar(R.id.com_bar, false).transparentStatusBar().init()
    }

    override fun onDestroyView() {
        // The countdown is stopped before the view is torn down, because its callback touches
        // views.
        viewModel.stopCountdown()
        super.onDestroyView()
        senseCameraView?.onDestroy()

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onFaceAction(action: FaceActionEvent) {
        val userInfoConfig = UserInfoConfig.getInstance()
        if (userInfoConfig.isFemale && (
                        (isAutoMode() && AppConfig.getInstance().autoCallAutoAccept)
                        || (!isAutoMode() && AppConfig.getInstance().callAutoAccept))) {
            DebugLog.e("VideoCallIncomingFragment:", "faceCount onFaceAction ${action.isInput()}")
            val hasFace = action.isInput()
            DebugLog.i("VideoCallIncomingFragment:", "faceCount showAutoAnswerStyle hasFace=${hasFace}", true)
            showAutoAnswerStyle2(hasFace)
        }
    }

    override fun onPause() {
        super.onPause()
        // Preview is stopped while paused and restarted in onResume, in both cases only after
        // permission has succeeded.
        if (isTRTCMode) {
            if (isPreviewSuccess) {
                try {
                    stopPreview()
                } catch (e: Exception) {
                    DebugLog.e(TAG, "senseCameraView onPause error")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isTRTCMode) {
            if (isPreviewSuccess) {
               startPreview()
            }
        }
    }


    companion object {
        /**
         * uid and price are stored under keys from the base class; source is read back by the lazy
         * source property.
         */
        fun newInstance(uid: String, price: Long, source: String?): VideoCallIncomingFragment {
            return VideoCallIncomingFragment().apply {
                arguments = Bundle().apply {
                    putString(uidKey, uid)
                    putLong(priceKey, price)
                    putString("EXTRA_SOURCE", source)
                }
            }
        }
    }
}
