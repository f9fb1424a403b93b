/*
 * Shows the callee's side of a one-on-one call: it loops a ringtone, shows who is calling, and
 * lets the user accept or refuse through an IncomingPresenter. To accept, a click passes a coin
 * check for non-female users when price is positive, then a RECORD_AUDIO permission request, then
 * acceptCall. Refusals come from the refuse button, an incoming phone call, a denied permission or
 * the permission dialog's negative button. uid, price and rtcType come from the fragment
 * arguments, and initView must run before initArguments because initArguments uses the lateinit
 * player.
 */
package com.calridex.audiochat.onevone.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lormedex.calridex.common.PhoneStateListener
import com.lormedex.calridex.common.PhoneStateObserver
import com.lormedex.calridex.common.player.PlayerManager
import com.lormedex.calridex.common.player.PlayerWrapper
import com.lormedex.calridex.event.CallMessageEvent
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.contract.CallEventContract
import com.lormedex.calridex.event.EmptyMarkerFour
import com.calridex.audiochat.onevone.presenter.IncomingPresenter
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.fragment_online_call.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

/**
 * desc   : 被叫界面
 */
open class IncomingFragment : BaseKotlinFragment(), CallEventContract.CallRequestListener, View.OnClickListener {

    /**
     * When uid is null, acceptCall, refusePhone and refuseAutoPhone do nothing.
     */
    var uid: String? = null
    open var price: Long = 0
    open var rtcType: Int = 0

    private var presenter: CallEventContract.CallUserListener? = null
    protected lateinit var playManager: PlayerWrapper //播放来电铃声

    private lateinit var phoneStateObserver: PhoneStateObserver

    override fun getLayoutId(): Int {
        return R.layout.fragment_online_call
    }

    override fun initArguments(bundle: Bundle?) {
        // The presenter takes uid as it stands here, so the arguments must already have been read
        // in onViewCreated.
        presenter = IncomingPresenter(this, uid, isAutoAnswer())

        playManager.setRepeatPlay(true)

        // Only non-female users see a charge label; female users answer without any coin check in
        // onClick.
        if (!UserInfoConfig.getInstance().isFemale) {
            btn1?.text = when {
                // A price of 0 or less shows the free text, and a price of 30 shows the coin text
                // filled with 30.
                price > 0 -> getString(R.string.string_charge_for_coin, price)
                else -> getString(R.string.string_charge_for_free)
            }
        }
        PlayerWrapper.setAudioMode(0)
        playManager.play(Utils.getAssetFile(R.raw.music, "call_response_bgm_android_local.mp3"))
    }

    /**
     * 是否是主动打开的接听
     */
    open fun isAutoAnswer(): Boolean {
        return false
    }

    open fun showCallerInfo(userName: String, headPic: String) {
        // Returns early when the view is not available, so neither the image nor the name is set.
        tv_username ?: return
        ImageLoader2.getInstance().loadImage(mActivity.applicationContext, iv_headpic, headPic)
        tv_username?.text = userName
    }

    override fun initView() {
        playManager = PlayerManager.createPlayer(mActivity.applicationContext)
        // A ringing phone call refuses this call with the reason "phone".
        phoneStateObserver = PhoneStateObserver(object : PhoneStateListener {
            override fun onPhoneRinging() {
                AppUtils.showToastRes(R.string.string_curr_in_call_error)
                // 挂断
                refusePhone("phone")
            }
        })
        phoneStateObserver.start()
        // Registered here and unregistered in onDestroy, so the ringtone can be stopped by
        // onEventMainThread.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
    }

    override fun initData() {
        ll_open_audio.setOnClickListener(this)
        btn1.setOnClickListener(this)
        btn3.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are ignored so that accept or refuse is not sent twice.
        if (AppUtils.isFastDoubleClick()) return
        when (v!!.id) {
            R.id.btn3 -> refusePhone()
            R.id.btn1, R.id.ll_open_audio -> {
                // Posted on every accept tap, before the charge and permission checks.
                EventBus.getDefault().post(EmptyMarkerFour())
                if (UserInfoConfig.getInstance().isFemale) {
                    requestRecordAudioPermission()
                } else {
                    // Example: price 50 with a balance of "80" asks for permission, while a
                    // balance of "30" opens the pay dialog instead.
                    if (price <= 0) {
                        requestRecordAudioPermission()
                    } else {
                        var curCoin: Long = 0
                        try {
                            // A balance that is not a number, such as "abc", counts as 0, so any
                            // positive price leads to the pay dialog.
                            curCoin = UserInfoConfig.getInstance().coin.toLongOrNull() ?: 0
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (curCoin >= price) {
                            requestRecordAudioPermission()
                        } else {
                            // If the host activity is not a BaseMFragmentActivity, the tap does
                            // nothing.
                            val baseMFragmentActivity = mActivity as? BaseMFragmentActivity
                            if (baseMFragmentActivity != null) {
                                ChatPayDialog().show(baseMFragmentActivity, 2)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun requestRecordAudioPermission() {
        AndPermission
            .with(mActivity)
            .runtime()
            .permission(Manifest.permission.RECORD_AUDIO)
            .rationale(RationaleCallback)
            .onGranted(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    acceptCall()
                }
            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    // A permission that is always denied shows the settings dialog; a one-time
                    // denial refuses the call right away.
                    if (AndPermission.hasAlwaysDeniedPermission(mActivity, data)) {
                        showPermissionDialog()
                    } else {
                        refusePhone()
                    }
                }
            })
            .h("需要获取您的录音权限，以正常使用聊天功能")
            .start()
    }

    /**
     * 显示权限对话框
     */
    private fun showPermissionDialog() {
        // The dialog cannot be cancelled, so the user must either open settings or refuse the
        // call.
        val permissionDialog = CommonDialog.Builder(mActivity)
            .setCancelable(false)
            .setTitle(R.string.string_permission_denied)
            .setMessageRes(R.string.string_permission_denied_record_audio)
            .setOnPositiveClickListener(View.OnClickListener { openPermissionSettings() })
            .setOnNegativeClickListener(View.OnClickListener { refusePhone() })
            .build()
        permissionDialog.show()
    }

    fun openPermissionSettings() {
        // The request code lets onActivityResult know that the user is back from the settings
        // screen.
        AndPermission.with(mActivity).runtime().setting().start(REQ_CODE_PERMISSION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 从设置页返回后，重新检查一次录音权限
        if (requestCode == REQ_CODE_PERMISSION) {
            // If permission is still missing, the request is made again, which can lead back to
            // this dialog.
            if (AndPermission.hasPermissions(mActivity, Manifest.permission.RECORD_AUDIO)) {
                acceptCall()
            } else {
                // 继续申请权限
                requestRecordAudioPermission()
            }
        }
    }

    fun acceptCall() {
        uid?.let {
            // Relies on initArguments having created the presenter; otherwise the !! throws.
            presenter!!.onUserJoined(it)
        }
    }

    fun refusePhone(reason: String? = null) {
        uid?.let {
            // The reason is null for a normal refusal and "phone" when a phone call is ringing.
            presenter!!.onUserMessage(it, reason)
        }
    }

    fun refuseAutoPhone(reason: String? = null) {
        uid?.let {
            // Refuses through onUserUpdate rather than onUserMessage.
            presenter!!.onUserUpdate(it, reason)
        }
    }

    override fun getLifecycleOwner(): IncomingFragment {
        return this
    }

    override fun onCallTimeout() {
    }

    override fun onErrorMessage(errMsg: String) {
        AppUtils.showTextToast(errMsg)
        // Any presenter error closes the whole call screen after the toast.
        activity?.finish()
    }

    override fun onUserAccepted(fromUid: String) {}

    override fun onUserBlocked(fromUid: String) {}

    override fun onCallHungUp() {
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on initView having set the observer and player; the player is stopped before it
        // is released.
        phoneStateObserver.stop()
        playManager.stop()
        playManager.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CallMessageEvent?) {
        // Any CallMessageEvent, even a null one, silences the ringtone.
        playManager.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            uid = it.getString(uidKey)
            // A missing price reads as 0, so the call is treated as free.
            price = it.getLong(priceKey)
            rtcType = it.getInt(rtcModeKey, 0)
        }
        // The fields are set before the superclass runs its own view setup.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        const val REQ_CODE_PERMISSION = 170

        /**
         * rtcType is not put in the bundle, so instances made here keep rtcType 0.
         */
        fun newInstance(uid: String, price: Long): IncomingFragment {
            val instance = IncomingFragment()
            val bundle = Bundle()
            bundle.putString(uidKey, uid)
            bundle.putLong(priceKey, price)
            instance.arguments = bundle
            return instance
        }
    }
}
