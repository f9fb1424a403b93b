/*
 * Runs the female side of video speed dating: it asks for camera and microphone permission, shows
 * a camera preview in a container, and sends "start" or "stop" matching requests through
 * MatchRepository. The shared model videoSpeedDatingBean is seeded from the stored status and
 * decides, on each button, back press, API reply and RxBus status event, whether to keep matching,
 * stop, or finish the activity. Call messages from MessageCenter switch the preview off when a
 * call is accepted or requested. They switch it back on, usually also finishing the activity, when
 * a call stops, is cancelled or is refused. The preview view is created once and reused, so
 * removing and re-adding it depends on its current parent.
 */
package com.zenlemex.chatapp.match.activity

import android.Manifest
import android.os.Bundle
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.lormedex.calridex.MainTab
import com.lormedex.calridex.R
import com.calridex.audiochat.onevone.preview.CallPreviewView
import com.calridex.audiochat.onevone.preview.SenseCameraPreview
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.calridex.audiochat.onevone.models.AcceptCallResult
import com.calridex.audiochat.onevone.viewmodel.TrtcCallManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.model.OnVideoSpeedStatusEvent
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.activity.ChatMainActivity
import com.zenlemex.chatapp.match.model.MatchModel
import com.zenlemex.chatapp.match.model.VideoSpeedDatingBean
import com.zenlemex.chatapp.match.video.MatchRepository
import com.zenlemex.chatapp.match.widget.MatchGuideDialog
import com.zenlemex.chatapp.prompt.ErrorPrompt
import com.gyf.immersionbar.ImmersionBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.EventBus
import sensetime.senseme.com.effects.utils.SenseModelManager
import tv.zenlemex.core.message.JsonMessageListener
import tv.zenlemex.core.message.Message2 as Message
import tv.zenlemex.core.message.MessageBus
import tv.zenlemex.core.message.MessageCenter
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppUtils

class VideoSpeedDatingFemaleFragment : BaseKotlinFragment() {

    private val messageHelper: MessageBus = MessageCenter.getInstance()

    private val repository: MatchRepository = MatchRepository.getInstance()

    /**
     * Created lazily by showPreview and kept after removePreview detaches it, so a later
     * showPreview can re-attach the same instance instead of building a new one.
     */
    private var vSenseCameraView: CallPreviewView? = null

    /**
     * Set only from the permission-granted path; onResume restarts the preview only when this is
     * true.
     */
    private var isPreviewSuccess = false
    private var firstTime = true

    /**
     * The model starts in "start" state only when the stored status equals 1. For example, 1 gives
     * "start", while 0 or any other value gives "stop". The session id always starts as null.
     */
    private val videoSpeedDatingBean = AppLocalConfig.getInstance().run {
        val state = if (videoSpeedDatingStatus == 1) "start" else "stop"
        MatchModel(null, state)
    }

    /**
     * Lets onResume show the "preview unavailable during a call" toast at most once per fragment
     * instance.
     */
    private var showPreviewDisableTipsFlag = true


    private fun showApiError(code: Int?) {
        ErrorPrompt.showPrompt(code, mActivity)
    }

    /**
     * 检测相机与录音权限，授权后开启预览
     */
    private fun checkPermissionsAndStart(fromBeautySettings: Boolean = false) {
        // The rationale callback runs the executor immediately, so the system permission request
        // proceeds without an extra explanation step.
        AndPermission.with(mActivity).runtime()
            .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .onGranted { permissions ->
                if (permissions.contains(Manifest.permission.CAMERA) &&
                    permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                    // The preview starts only when both permissions are in the granted list. A
                    // partial grant leaves isPreviewSuccess and the placeholder unchanged.
                    isPreviewSuccess = startPreview()
                    if (isPreviewSuccess) {
                        // 成功预览状态下，隐藏占位图
                        setPlaceholderVisible(false)
                    } else {
                        // 预览失败状态下，显示占位图
                        setPlaceholderVisible(true)
                    }
                }
                // This check sits outside the both-permissions check, so a beauty-panel request
                // opens the panel whenever onGranted fires.
                if (fromBeautySettings) {
                    vSenseCameraView?.showBeautyPanel()
                }
            }
            .onDenied { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    // The settings dialog appears only for permanently denied permissions.
                    // Otherwise the next call can prompt again.
                    showPermissionDeniedDialog()
                }
                setPlaceholderVisible(true)
            }
            .rationale { _, _, executor -> executor.execute() }
            .h("\u9700\u8981\u83b7\u53d6\u60a8\u7684\u76f8\u673a\u548c\u5f55\u97f3\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u89c6\u9891\u804a\u5929\u529f\u80fd")
            .start()
    }

    /**
     * Used when a call ends or permissions arrive from settings. Unlike startPreview, it does not
     * check isCalling and always hides the placeholder.
     */
    private fun showPreviewFlow() {
        showPreview()
        setPlaceholderVisible(false)
    }

    private fun showPreview() {
        // If the fragment is detached, it returns silently; startPreview still reports success in
        // that case.
        if (null == context) return
        val cameraPreview = vSenseCameraView ?: SenseCameraPreview(mActivity)
        vSenseCameraView = cameraPreview
        // ViewGroup.addView throws if the child already has a parent, so the view is attached only
        // when it is currently detached, for example after removePreview.
        if (cameraPreview.get().parent == null) {
            val container = requireView().findViewById<FrameLayout>(R.id.flContainer)
            container.addView(cameraPreview.get())
        }
        cameraPreview.startPreview(
            TrtcCallManager.trtcCloud,
            true
        )
    }


    /**
     * The dialog cannot be dismissed by touching outside it; the positive button opens app
     * settings with request code 170, which onActivityResult checks for.
     */
    private fun showPermissionDeniedDialog() {
        CommonDialog.Builder(mActivity)
            .setCancelable(false)
            .setMessageRes(R.string.no_camera_and_audio_permissions)
            .setPositiveTextRes(R.string.go_to_settings)
            .setOnPositiveClickListener(View.OnClickListener {
                openAppSettings()
            })
            .setOnNegativeClickListener(View.OnClickListener { })
            .build()
            .show()
    }

    private fun showTipsDialog() {
        val dialog = MatchGuideDialog(requireContext())
        dialog.show()
    }

    /**
     * The request reuses the session id currently held in videoSpeedDatingBean with the given
     * action. The subscription is disposed at ON_DESTROY, so a reply arriving after destruction is
     * dropped.
     */
    private fun requestSpeedDating(action: String) {
        val request = MatchModel(videoSpeedDatingBean.sessionId, action)
        repository.submitVideoSpeedDating(VideoSpeedDatingBean(request.sessionId, request.action))
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(object : ResponseObserver<VideoSpeedDatingBean>() {
                override fun onNext(t: VideoSpeedDatingBean) {
                    // On success, a started request resets the model and shows the matching UI.
                    // Any other request, such as "stop", moves the model to stopped.
                    if (request.isStarted) {
                        videoSpeedDatingBean.reset()
                        resetMatchingUi()
                    } else {
                        stopMatching()
                    }
                }

                // On failure, a start request shows the error prompt and stops matching. A stop
                // request resets the model and keeps the matching UI.
                override fun onApiFailed(e: ApiException?): Boolean {
                    if (request.isStarted) {
                        showApiError(e?.code)
                        //匹配失败 停止匹配 显示ui
                        stopMatching()
                        // For these listed codes, the handler returns false right away, skipping
                        // both finish() and the base handler. All other codes, and every failed
                        // stop, fall through to finish the activity.
                        when (e?.code) {
                            50203,
                            60003,
                            50202,
                            50215,
                            50214,
                            50213 -> return false
                        }
                    } else {
                        videoSpeedDatingBean.reset()
                        resetMatchingUi()
                    }
                    mActivity.finish()
                    return super.onApiFailed(e)
                }
            })
    }

    /**
     * Returns false while a call is in the room or when showPreview throws, and true otherwise.
     * The exception is swallowed, so the caller only sees the boolean.
     */
    private fun startPreview(): Boolean {
        try {
            Log.d(TAG1, "startPreview() called")
            if (isCalling()) {
                return false
            }
            showPreview()
            return true
        } catch (e: Exception) {
            // 预览开启失败时按未成功处理
        }
        return false
    }

    private fun stopMatching() {
        videoSpeedDatingBean.stop()
        resetMatchingUi()
    }

    /**
     * Stops the preview and detaches it from whatever parent holds it, but keeps vSenseCameraView
     * for reuse.
     */
    private fun removePreview() {
        vSenseCameraView?.run {
            stopPreview()
            (get().parent as? ViewGroup)?.removeView(get())
        }
    }

    private fun setPlaceholderVisible(isShow: Boolean) {
        // Returns early when the fragment has no view yet or the layout lacks the placeholder.
        val placeholder = view?.findViewById<ImageView>(R.id.ivPlaceholder) ?: return
        placeholder.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Each view lookup is null-safe, so calling this before the view exists does nothing instead
     * of throwing.
     */
    private fun resetMatchingUi() {
        val tvButtonHint = view?.findViewById<TextView>(R.id.tvButtonHint)
        tvButtonHint?.text = AppUtils.getFormattedString(R.string.background_video_speed_dating_match)

        val tvMatchTips = view?.findViewById<TextView>(R.id.tvMatchTips)
        tvMatchTips?.text = AppUtils.getFormattedString(R.string.video_speed_dating_match_tips_matching)

        val ivClose = view?.findViewById<ImageView>(R.id.ivClose)
        ivClose?.setImageResource(R.drawable.close_white)

        val ivMatching = view?.findViewById<ImageView>(R.id.ivMatching)
        ivMatching?.visibility = View.VISIBLE
    }

    fun openAppSettings() {
        // 170 is the request code that onActivityResult matches when the user returns from the
        // settings screen.
        AndPermission.with(mActivity).runtime().setting().start(170)
    }

    fun setupImmersionBar() {
        ImmersionBar.with(this).apply {
            navigationBarColor(R.color.white)
            titleBar(R.id.topView, false)
            transparentStatusBar()
        }.init()
    }

    /**
     * The "in a call" test for this screen, reused by preview start, beauty settings and destroy
     * handling.
     */
    fun isCalling(): Boolean {
        return ChatCallManger.getInstance().isShowingInRoom
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // The guide dialog opens automatically only when the stored preference asks for it.
        if (AppLocalConfig.getInstance().isAutoPopupVideoSpeedDatingDesc) {
            showTipsDialog()
        }
        resetMatchingUi()
    }

    override fun initView() {
        super.initView()
        // 设置沉浸式状态栏
        setupImmersionBar()

        // 检查 SenseMe 模型是否准备好
        if (!SenseModelManager.isReady) {
            // This only warns; the code goes on to check permissions and start the preview either
            // way.
            AppUtils.showToastRes(R.string.sense_model_not_ready)
        }

        // 先权限检测，成功后在预览
        if (!isCalling()) {
            // No permission prompt or preview while a call is shown in the room; onResume handles
            // the toast in that case.
            checkPermissionsAndStart()
        }

        // 匹配中收到匹配状态关闭时，停止匹配并退出
        RxBus.getInstance()
            .toObservable(OnVideoSpeedStatusEvent::class.java)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Reacts only while the model is started. Any status other than 1 stops matching
                // and closes the screen, while status 1 or a stopped model is ignored.
                if (videoSpeedDatingBean.isStarted && it.status != 1) {
                    stopMatching()
                    mActivity.finish()
                }
            }
    }

    override fun initListener() {
        super.initListener()

        // 开始前，显示占位图
        setPlaceholderVisible(true)

        // 已在匹配中时 reset标记 显示ui，否则开始匹配
        if (videoSpeedDatingBean.isStarted) {
            videoSpeedDatingBean.reset()
            resetMatchingUi()
        } else {
            requestSpeedDating("start")
        }
    }

    /**
     * While matching, a back press sends "stop" and returns false instead of deferring to the base
     * class. The activity then closes from the API reply handling.
     */
    override fun onBackPressed(): Boolean {
        // 用户主动点击返回时 上报取消
        if (videoSpeedDatingBean.isStarted) {
            requestSpeedDating("stop")
            return false
        }
        return super.onBackPressed()
    }

    override fun initData() {
        // 注册消息订阅
        messageHelper.register(this)

        // 接听/呼叫开始时关闭预览view，呼叫结束时开启预览view
        messageHelper.subscribeFor(
            object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
                override fun onTypedMessage(
                    info: Message,
                    acceptCallResult: AcceptCallResult
                ) {
                    // An accepted call needs the camera, so the preview is torn down and the
                    // placeholder is shown.
                    removePreview()
                    setPlaceholderVisible(true)
                }
            },
            "onAcceptCall",
            this
        )

        messageHelper.subscribeFor(
            object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
                override fun onTypedMessage(
                    info: Message,
                    acceptCallResult: AcceptCallResult
                ) {
                    removePreview()
                    setPlaceholderVisible(true)
                }
            },
            "requestCall",
            this
        )

        messageHelper.subscribeFor(
            object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
                override fun onTypedMessage(
                    info: Message,
                    acceptCallResult: AcceptCallResult
                ) {
                    // When a call stops, the preview is restored and the screen is closed.
                    // onStopCall, cancelCall and onRefuseCall below do the same.
                    showPreviewFlow()
                    mActivity.finish()
                }
            },
            "stopCall",
            this
        )

        messageHelper.subscribeFor(
            object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
                override fun onTypedMessage(
                    info: Message,
                    acceptCallResult: AcceptCallResult
                ) {
                    showPreviewFlow()
                    mActivity.finish()
                }
            },
            "onStopCall",
            this
        )


        messageHelper.subscribeFor(
            object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
                override fun onTypedMessage(
                    info: Message,
                    acceptCallResult: AcceptCallResult
                ) {
                    // onCancelCall is the only end-of-call message here that restores the preview
                    // without finishing the activity.
                    showPreviewFlow()
                }
            },
            "onCancelCall",
            this
        )

        messageHelper.subscribeFor(
            object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
                override fun onTypedMessage(
                    info: Message,
                    acceptCallResult: AcceptCallResult
                ) {
                    showPreviewFlow()
                    mActivity.finish()
                }
            },
            "cancelCall",
            this
        )

        messageHelper.subscribeFor(
            object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
                override fun onTypedMessage(
                    info: Message,
                    acceptCallResult: AcceptCallResult
                ) {
                    showPreviewFlow()
                    mActivity.finish()
                }
            },
            "onRefuseCall",
            this
        )

        // 设置监听 - 关闭按钮
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Both close and back route through the activity's back handling, so they reach
            // onBackPressed and its "stop" logic.
            activity?.onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.onBackPressed()
        }

        // 设置监听 - 说明按钮
        requireView().findViewById<ImageView>(R.id.ivMatching).setOnClickListener {
            // Taps within 500 ms of the previous one are ignored.
            if (Utils.isFastDoubleClick(500L)) return@setOnClickListener
            showTipsDialog()
        }

        // 设置监听 - 按钮
        requireView().findViewById<LinearLayout>(R.id.llButton).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            // When not matching, a start is refused while in a call. When matching is already on,
            // the button leaves for the friends tab instead.
            if (!videoSpeedDatingBean.isStarted) {
                if (ChatCallManger.getInstance().isShowingInRoom) {
                    AppUtils.showToastRes(R.string.calling_please_again_later_speed_dating)
                    return@setOnClickListener
                }

                // 请求接口
                requestSpeedDating("start")
            } else {
                // Posts a MainTab event with the friends tab index on the default EventBus, then
                // finishes this activity.
                EventBus.getDefault().post(MainTab(ChatMainActivity.friendsTabIndex))
                activity?.finish()
            }
        }

        // 设置监听 - 美颜
        requireView().findViewById<LinearLayout>(R.id.llBeauty).setOnClickListener {
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            if (isCalling()) {
                AppUtils.showTextToast(getString(R.string.tips_not_allow_beauty_settings_on_Calling))
                return@setOnClickListener
            }

            val cameraView = vSenseCameraView
            // When a preview exists but its panel is hidden, the path goes through the permission
            // check with fromBeautySettings true. Otherwise the panel is shown directly, which
            // does nothing when no preview exists.
            if (cameraView != null && !cameraView.isBeautyPanelShown()) {
                // 检查权限，然后显示美颜面板
                checkPermissionsAndStart(true)
            } else {
                // 直接显示美颜面板
                vSenseCameraView?.showBeautyPanel()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from settings during a call changes nothing, because the preview must stay
        // off.
        if (ChatCallManger.getInstance().isShowingInRoom) return
        if (requestCode == 170) {
            // With both permissions now granted, the preview is shown directly. Otherwise the
            // request runs again, which may show the denied dialog.
            if (AndPermission.hasPermissions(mActivity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                showPreviewFlow()
            } else {
                // 重新检查权限
                checkPermissionsAndStart()
            }
        }
    }

    /**
     * Unregisters message listeners and clears pending handler work so no callback touches a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        messageHelper.unregister(this@VideoSpeedDatingFemaleFragment)
        handler.removeCallbacksAndMessages(null)

        // 通话中时，不销毁预览view
        if (!isCalling()) {
            // During a call the view is left attached, but onDestroy below still runs on it in
            // every case.
            removePreview()
        }
        vSenseCameraView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        vSenseCameraView?.onPause()
    }

    override fun onResume() {
        super.onResume()

        // 通话中时提示预览不可用
        if (showPreviewDisableTipsFlag && isCalling()) {
            // Shown only on the first resume during a call; later resumes fall through to the else
            // branch, where startPreview returns false while the call lasts.
            AppUtils.showTextToast(
                AppUtils.getFormattedString(R.string.video_speed_dating_preview_disable)
            )
            showPreviewDisableTipsFlag = false

        } else {
            // Restarts the preview only if an earlier permission-granted start succeeded. The
            // result of this call is not stored back.
            if (isPreviewSuccess) {
                startPreview()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_speed_dating_female
    }

    companion object {

        /**
         * Log tag used by startPreview.
         */
        private const val TAG1 = "VideoSpeedDatingFemale"

        @JvmStatic
        fun newInstance(): VideoSpeedDatingFemaleFragment {
            return VideoSpeedDatingFemaleFragment()
        }
    }

}
