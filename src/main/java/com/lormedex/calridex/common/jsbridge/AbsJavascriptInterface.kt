/*
 * Implements the actions a web page can call on an Android activity through WebJsBridge. Each
 * override runs in one of three ways: directly, posted to the supplied Handler through
 * runOnHandler, or on the main thread. Payments go through a lazily built PayDelegate keyed by
 * payType, and account binding goes through a lazily built OAuthHelper. Binding results reach
 * subclasses only through the open hooks onOAuthResult and onWeixinAuthorizeResult, and the three
 * prompt dialogs report closing through onDialogDismissed. Several actions end the host activity,
 * sometimes setting RESULT_OK first so the caller can react.
 */
package com.lormedex.calridex.common.jsbridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.lormedex.calridex.ui.dialog.CommonDialogs
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.ActivityHelper
import com.lormedex.calridex.android.util.AppRouter
import com.lormedex.calridex.common.ThreadSchedulers
import com.lormedex.calridex.common.login.LoginStateHelper
import com.lormedex.calridex.common.oauth.OAuthHelper
import com.lormedex.calridex.event.CameraStatusEvent
import com.lormedex.calridex.permission.settings.PermissionSettingsJumper
import com.lormedex.user.oauth.AuthInfo
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.danmu.UrlLauncher
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.DateFormatUtils
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.utils.AppVersionUtils
import com.zenlemex.chatpay.common.pay.PayDelegate
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import com.zenlemex.login.LoginNavigator
import com.zenlemex.login.model.MFConfig
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import image.loader.log.DebugLog
import app.security.trust.response.ApiResponse
import auth.realperson.RealPersonAuthHelper
import app.logging.core.Log2
import ext.ui.base.R as UiR
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.MmkvHelper

/**
 * The OAuth actions cast activity to LifecycleOwner so their subscriptions dispose at ON_DESTROY,
 * so the host must be a LifecycleOwner for bindAUGF5 and toWeiXinAuthorize to work.
 */
abstract class AbsJavascriptInterface(
    private val activity: Activity,
    private val handler: Handler,
    private val payType: Int
) : WebJsBridge {

    private val TAG = "AbsJavascriptInterface"
    /**
     * Built on first use, so an activity that never pays never constructs a PayDelegate; payType
     * is fixed for the bridge's lifetime.
     */
    private val payDelegate by lazy { PayDelegate(activity, payType) }
    private val oAuth: OAuthHelper by lazy { OAuthHelper(activity) }

    // Returns false and shows the matching prompt when the user may not publish yet
    private fun checkAuthorized(activity: Activity): Boolean {
        // Two separate gates apply. Female users under doorType 1 pass only when isTPAuth is 2,
        // otherwise they get the check or auth dialog depending on check mode. Everyone else is
        // gated by femaleAuditDoor when it is set, and by hasPic only when it is null. Example: a
        // male user with femaleAuditDoor null and hasPic false sees the edit-info dialog and gets
        // false. With femaleAuditDoor true, the same user passes even without a picture.
        val instance = UserInfoConfig.getInstance()
        if (instance.isFemale && MFConfig.getInstance().doorType == 1) {
            if (UserInfoConfig.getInstance().isTPAuth != 2) {
                if (AppConfig.getInstance().isCheckMode) {
                    showRealPersonCheckDialog(activity)
                } else {
                    showRealPersonAuthDialog(activity)
                }
                return false
            }
        } else {
            if (UserInfoConfig.getInstance().femaleAuditDoor != null) {
                if (!UserInfoConfig.getInstance().femaleAuditDoor) {
                    // Unlike the other branches, this one navigates straight to profile editing
                    // without asking first.
                    ActivityHelper.userEdit(activity);
                    return false
                }
            }else{
                if(!UserInfoConfig.getInstance().hasPic){
                    showEditInfoDialog()
                    return false
                }
            }
        }
        return true
    }



    override fun aUGF5WithPrivateMsg(money: String) {
        runOnHandler { }
    }

    override fun accessNotification() {
        PermissionSettingsJumper.openSettings(AppUtils.getApplicationContext())
    }

    /**
     * Posted to the handler so authorization starts from the handler's thread. The subscription is
     * disposed when the activity is destroyed, so a late result is dropped. onOAuthResult is
     * reached only from onNext, with the AuthInfo success flag.
     */
    override fun bindAUGF5() {
        runOnHandler {
            getOAuth().authorize().`as`(
                AutoDispose.autoDisposable<AuthInfo>(
                    AndroidLifecycleScopeProvider.from(
                        activity as LifecycleOwner, Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe(object : ResponseObserver<AuthInfo>() {
                override fun onNext(authInfo: AuthInfo) {
                    this@AbsJavascriptInterface.onOAuthResult(authInfo.isSuccess())
                }
            })
        }
    }

    override fun wUGF5WithPrivateMsg(money: String) {

    }

    override fun alipay(payId: String) {
        runOnHandler { getPayDelegate().payAlipay(payId) }
    }

    override fun appearsOnGiftBroadcast(checked: Boolean) {
        UserPrefs.getInstance().setAppearsOnGiftBroadcast( checked)
    }

    override fun customerService() {
        // Drops a second tap that lands within the fast-click window, so two service pages don't
        // open.
        if (AppUtils.isFastDoubleClick()) return
        runOnHandler {
            AppRouter.openPartnerServiceWithSelf(activity)
        }
    }

    override fun dispatchTask(taskType: Int) {
        // A host that is not a BaseMFragmentActivity is passed as null, and the completion
        // callback does nothing.
        ActivityHelper.dispatchTask(
            taskType,
            activity as? BaseMFragmentActivity,
            { }
        )
    }

    override fun feedback() {
        if (AppUtils.isFastDoubleClick()) return
        ARouter.getInstance().build("/chat/FeedbackActivity").navigation()
    }

    /**
     * Only the camera permission is checked; photoStatus is reported true in both answers. The
     * returned value is a literal JSON string that the page parses.
     */
    override fun getCameraStatus(): String {
        var getCameraStatus = true
        if (ContextCompat.checkSelfPermission(
                AppUtils.getApplicationContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            getCameraStatus = false
            // Sent only on denial, so other parts of the app can react to the missing camera
            // permission.
            EventBus.getDefault().post(CameraStatusEvent(666))
        }
        return if (getCameraStatus) "{\"cameraStatus\":true,\"photoStatus\":true}" else "{\"cameraStatus\":false,\"photoStatus\":true}"
    }

    override fun goComments() {
        ActivityHelper.finishComments()
        activity.finish()
    }

    override fun goPersonInfo(uid: String) {
        userDetail(uid)
    }

    override fun goPublish() {
        // Runs on the main thread because checkAuthorized may build and show dialogs.
        AppUtils.runOnMainThread {
            if (checkAuthorized(activity)) {
                ARouter.getInstance().build("/chat/ReleaseDynamicActivity").navigation()
            }
        }
    }

    /**
     * Only a failure of post itself is swallowed. The block runs later on the handler's thread, so
     * exceptions it throws are not caught here.
     */
    protected fun runOnHandler(block: () -> Unit) {
        try {
            handler.post { block() }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * The positive button opens profile editing and finishes the activity. The negative button
     * calls onDialogDismissed directly, in addition to the dismiss listener set after showing.
     */
    open fun showEditInfoDialog() {
        var builder = CommonDialog.Builder(activity)
        var text = activity.resources.getString(UiR.string.upload_avatar_before_release)
        builder
            .setMessage(text)
            .setNegativeTextRes(UiR.string.not_now)
            .setPositiveTextRes(UiR.string.go_upload_avatar)
            .setOnNegativeClickListener { view ->
                this.onDialogDismissed() }
            .setOnPositiveClickListener { view ->
                ARouter.getInstance().build("/chat/EditUserInfoActivity").navigation()
                activity.finish()
            }.build()
            .apply {
                show()
                // The listener is attached after show(), and it runs on any later dismissal.
                setOnDismissListener { this@AbsJavascriptInterface.onDialogDismissed() }
            }
    }

    open fun onDialogDismissed() {

    }

    open fun showRealPersonCheckDialog(context: Context?) {
        val msgContent =
            AppUtils.getFormattedString(R.string.audit_real_person_before_operate)
        val builder = CommonDialog.Builder(activity)
        val cancelText = AppUtils.getFormattedString(R.string.cancel)
        val positiveText = AppUtils.getFormattedString(R.string.me_real_now)
        builder
            .setMessage(msgContent)
            .setNegativeText(cancelText)
            .setPositiveText(positiveText)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setOnPositiveClickListener {
                // The double-click guard only skips starting verification; the activity is
                // finished either way.
                if (!AppUtils.isFastDoubleClick()) {
                    RealPersonAuthHelper.startRealVerify()
                }
                activity.finish()
            }
            .build().apply {
                show()
                setOnDismissListener { this@AbsJavascriptInterface.onDialogDismissed() }
            }
    }


    open fun showRealPersonAuthDialog(context: Context?) {
        // The context is required non-null here: it inflates the layout and loads the background
        // image, while the dialog itself is built on activity.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_real_person, null)
        val btnGoAuth: TextView = view.findViewById(R.id.tvGoRealPersonAuth)
        val btnCancel: ImageView = view.findViewById(R.id.ivClose)
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        //设置背景图片
        Glide.with(context!!).load(MFConfig.getInstance().rpWindowBg).into(ivBg)
        val builder = CommonDialog.Builder(activity)
        // The dialog can't be cancelled by back or outside touch, so the close icon is the only
        // way to dismiss it without going to verification.
        val dialog = builder.setContentView(view).setWidth(AppUtils.dpToPx(412))
            .setCancelable(false).setCanceledOnTouchOutside(false).build()
        dialog.show()
        dialog.setOnDismissListener { this@AbsJavascriptInterface.onDialogDismissed() }

        btnGoAuth.setOnClickListener {
            if (!AppUtils.isFastDoubleClick()) {
                RealPersonAuthHelper.startRealVerify()
            }
            // The activity finishes even when a fast double click skipped starting verification.
            activity.finish()
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
    }

    override fun needLogin() {
        runOnHandler {
            // Login state is cleared before opening login, and REQUEST_CODE_LOGIN lets the host
            // activity pick up the login result.
            LoginStateHelper.clearLoginState(AppUtils.getApplicationContext())
            LoginNavigator.openLogin(
                activity,
                AppUtils.getFormattedString(R.string.tip_login_title),
                Constants.REQUEST_CODE_LOGIN
            )
        }
    }

    open fun showAuthDialog() {
        CommonDialogs.showVoiceVerifyDialog(activity)
    }

    override fun onEvent(event: String) {
        OperationHelper.build().onEvent(event)
    }

    override fun openBrowserWithUrl(url: String) {
        // Hands the URL to whichever app handles a generic VIEW intent rather than loading it in
        // this page.
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val contentUrl = Uri.parse(url)
        intent.data = contentUrl
        activity.startActivity(intent)
    }

    override fun qqPay(orderNo: String) {
        payDelegate.payQq(orderNo)
    }

    override fun refreshBroadcastCard() {
        runOnHandler {
            // Only sets the result; the activity stays open until something else finishes it.
            activity.setResult(Activity.RESULT_OK)
        }
    }

    override fun richListStatus(type: Int): Boolean {
        // Type 0 marks the tip as read before reading the flag back, while any other type only
        // reads. Example: type 1 on a fresh install returns false, and after one type 0 call,
        // every call returns true.
        if(type == 0){
            MmkvHelper.getDefaultMmkv().encode("rich_rank_tips_read_status", true)
        }
        return MmkvHelper.getDefaultMmkv().decodeBool("rich_rank_tips_read_status", false)
    }

    override fun setInfo() {
        ARouter.getInstance().build("/chat/MsgSettingsActivity").navigation()
    }

    override fun showRechargeDialog() {
        // Nothing is shown when the host is not a BaseMFragmentActivity, since the dialog needs
        // that type.
        AppUtils.runOnMainThread {
            (activity as? BaseMFragmentActivity)?.let {
                val rechargeDialog = ChatPayDialog()
                rechargeDialog.showRechargeDialog(it)
            }
        }
    }

    override fun showSuperSign() {
        DebugLog.log(TAG, "showSuperSign: -------------")

    }

    @Throws(JSONException::class)
    override fun startChinaPayOrder(money: String) {
        payDelegate.startChinaPay(money)
    }

    override fun successClose() {
        Log2.e("successClose")
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun superSign() {
        DebugLog.log(TAG, "superSign: -------------")
    }

    override fun toBrowserDownload(url: String) {
        val content_url = Uri.parse(url)
        val intent = Intent("android.intent.action.VIEW", content_url)
        activity.startActivity(intent)
    }

    override fun toPay(orderNo: String) {
        payDelegate.payWithOrder(orderNo)
    }

    override fun toUrl(url: String) {
        UrlLauncher.openUrl(activity, url)
    }

    override fun toWeiXinAuthorize() {
        runOnHandler {
            // bindWeixin emits an inner stream, which flatMap subscribes to after switching to the
            // IO scheduler; results are then moved to the UI scheduler. Errors reach the hook as a
            // failure through doOnError, and the observer's onError then logs them. Each inner
            // emission reports success once.
            getOAuth().bindWeixin()
                .observeOn(ThreadSchedulers.getIoScheduler())
                .flatMap { it }
                .observeOn(ThreadSchedulers.getUiScheduler())
                .doOnError { onWeixinAuthorizeResult(false, it.message) }
                .`as`(
                    AutoDispose.autoDisposable<ApiResponse>(
                        AndroidLifecycleScopeProvider.from(
                            activity as LifecycleOwner,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe(object : ResponseObserver<ApiResponse>(){
                    override fun onError(e: Throwable) {
                        Log2.logError(e, e.message.toString())
                    }

                    override fun onNext(it : ApiResponse) {
                        onWeixinAuthorizeResult(true,null)
                    }
                })
        }
    }

    open fun onWeixinAuthorizeResult(success : Boolean , message: String? ) {
    }

    override fun toWeiXinBindPublic() {
        runOnHandler {
            try {
                // Any exception from opening WeChat is treated as WeChat not being installed and
                // shown as a toast.
                AppVersionUtils.openWeChat(activity)
            } catch (e: Exception) {
                AppUtils.showToastRes(R.string.uninstall_weixin_tip)
            }
        }
    }

    @Throws(JSONException::class)
    override fun updateMyInfo(userInfo: String) {
        // The JSON text becomes a map that is merged into the shared user info, so pages can push
        // profile changes without a reload.
        val hashMap = DateFormatUtils.jsonToMap(userInfo)
        UserInfoConfig.getInstance().updateFromMap(hashMap)
    }

    override fun userAuthStatus(realPerson: Int, verified: Int) {
        // Stores both flags as received.
        UserInfoConfig.getInstance().updateIdentityVerifyStatus(realPerson, verified)
    }

    override fun userDetail(uid: String) {
        AppRouter.openUserProfile(activity, uid, 0)
    }

    override fun userEdit() {
        // The edit page opens before the activity finishes, so the user lands on it rather than on
        // the previous screen.
        ActivityHelper.userEdit(activity)
        activity.finish()
    }

    open fun onOAuthResult(success: Boolean) {
        // 子类处理
    }

    /**
     * Reading through this accessor triggers the lazy construction on first call.
     */
    @JvmName("oAuthHelper") private fun getOAuth(): OAuthHelper {
        return oAuth
    }

    @JvmName("payDelegateOf") private fun getPayDelegate(): PayDelegate {
        return payDelegate
    }
}
