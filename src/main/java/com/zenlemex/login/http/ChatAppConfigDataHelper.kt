/*
 * Loads the app's remote configuration and reports device and push identifiers to the server,
 * using one shared instance whose boolean flags stop duplicate requests. startSyncDataFromNetwork
 * is the entry point. It starts the config fetch until one has succeeded, fetches medal data when
 * that data is flagged as needed or the stored base is empty, and then optionally reports the
 * session. When the config arrives, checkLevelUpdate broadcasts it on RxBus, compares stored
 * version numbers to decide on level-icon and medal downloads, preloads the wallpaper and updates
 * the domains. The device-ID and registration-ID reports each set a flag before sending and clear
 * it on error, so only a failed report can be retried.
 */
package com.zenlemex.login.http

import android.Manifest
import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.PrivacyUtils
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.observer.PushRegisteredEvent
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.MedalConfig
import com.gj.basemodule.network.SessionCookieManager
import com.gj.basemodule.utils.PermissionUtils
import com.lormedex.calridex.config.DomainConfig
import com.zenlemex.login.resource.DeviceIdHelper
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import app.repository.AppConfigRepository
import image.loader.log.DebugLog
import app.security.trust.response.ApiResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.exception.NetworkException
import tv.zenlemex.core.util.UIUtils

/**
 * The constructor is private, so the only instance comes from getInstance in the companion object.
 */
class ChatAppConfigDataHelper private constructor() {
    /**
     * Used for most requests; reportDeviceId and reportAndroidId call
     * AppConfigRepository.getInstance() instead.
     */
    private var repository = AppConfigRepository()
    /**
     * Blocks overlapping config fetches in checkLevelUpdate; it is cleared again in both onNext
     * and onError.
     */
    private var isLoadingConfig = false
    /**
     * Set before a medal fetch and cleared only in its onError, so after a successful fetch later
     * getMedalsConfig calls return at once.
     */
    private val isLoadingMedalConfig = AtomicBoolean(false)
    /**
     * Becomes true after the first successful config load and is never reset, so later syncs skip
     * checkLevelUpdate.
     */
    private var hasSyncConfig = false
    /**
     * Set before the device-ID request and cleared on error, so repeated calls send at most one
     * request unless one fails.
     */
    var reportFlag = false
    /**
     * Readable from outside but only assignable here or through setReportJiGuangFlag.
     */
    var reportJiGuangFlag = false
        private set
    /**
     * These three flags track the medal download; checkLevelUpdate and getMedalsConfig set them,
     * and startSyncDataFromNetwork reads the first one.
     */
    private var isNeedUpdateMedalRepository = false
    private var isUpdatingMedalRepository = false
    private var isUpdatedMedalRepository = false

    @JvmOverloads
    fun startSyncDataFromNetwork(
        activity: Activity,
        callback: OnPermissionDialogShowCallback? = null,
        isReport: Boolean = true
    ) {
        if (!hasSyncConfig) {
            checkLevelUpdate()
        }
        // A medal fetch runs when an earlier config load or failed fetch asked for one, or when
        // usermodel_base holds nothing yet.
        if (isNeedUpdateMedalRepository ||
            TextUtils.isEmpty(AppConfig.getInstance().usermodel_base)
        ) {
            isUpdatingMedalRepository = true
            val medalsConfigVersion = AppConfig.getInstance().medalsConfigVersion
            getMedalsConfig(medalsConfigVersion)
        }
        if (isReport) {
            checkAndReportSession(activity, callback)
        }
    }

    private fun checkAndReportSession(activity: Activity, callback: OnPermissionDialogShowCallback?) {
        // With no PHPSESSID cookie, the startup call runs first on the io scheduler, and reporting
        // waits for its response so a session exists.
        if (TextUtils.isEmpty(SessionCookieManager.getInstance().getCookie("PHPSESSID"))) {
            repository.fetchAppStartup()
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : ResponseObserver<ApiResponse>() {
                        override fun onNext(response: ApiResponse) {
                            reportDeviceInfo(activity, callback)
                        }

                        override fun onApiFailed(e: ApiException): Boolean {
                            return false
                        }

                        override fun onNetworkError(e: NetworkException): Boolean {
                            return false
                        }
                    })
        } else {
            reportDeviceInfo(activity, callback)
        }
    }

    /**
     * The device ID is always reported here, but the registration ID only when a PHPSESSID cookie
     * is present.
     */
    private fun reportDeviceInfo(activity: Activity, callback: OnPermissionDialogShowCallback?) {
        reportDeviceId()
        callback?.onFinish()
        if (!TextUtils.isEmpty(SessionCookieManager.getInstance().getCookie("PHPSESSID"))) {
            reportRegisterId()
        }
    }

    /**
     * Without privacy consent, or while the permission is cooling down, this returns before
     * requesting anything. onShow has already fired in the cooldown case. Granted and denied
     * outcomes both end with onFinish and reportDeviceId.
     */
    private fun requestPhoneStatePermission(activity: Activity, callback: OnPermissionDialogShowCallback?) {
        if (!PrivacyUtils.isAgreePrivacy()) {
            return
        }
        callback?.onShow()
        if (!PermissionUtils.canUsePermission(Manifest.permission.READ_PHONE_STATE)) {
            DebugLog.debug("", "权限申请处于冷却中：${Manifest.permission.READ_PHONE_STATE}")
            return
        }
        val action = Action<List<String>> {
            callback?.onFinish()
            reportDeviceId()
        }
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(action)
                .onDenied(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        callback?.onFinish()
                        reportDeviceId()
                        UIUtils.showToast("请在设置中打开设备信息权限")
                    }

                })
                .i { _ ->
                    callback?.onFinish()
                    reportDeviceId()
                    UIUtils.showToast("请在设置中打开设备信息权限")
                }
                .rationale { context, data, executor -> executor.execute() }
                .h("需要获取您的设备信息权限（设备唯一标识符，包含：IMEI，MEID，IMSI和Android ID信息），" +
                        "以正常使用信息推送、安全风控（防止他人盗用您的设备及账号信息）功能")
                .start()
    }

    /**
     * Sends the OAID report and hands the result to a PushRegisteredEvent observer, with no flag
     * guarding repeats.
     */
    fun reportAndroidId() {
        AppConfigRepository.getInstance().reportOaid()
                .subscribe(PushRegisteredEvent())
    }

    fun reportDeviceId() {
        // DeviceIdHelper.init runs on every call, even when reportFlag stops the request itself.
        val context: Context = UIUtils.getContext()
        DeviceIdHelper.init(context)
        if (!reportFlag) {
            reportFlag = true
            AppConfigRepository.getInstance()
                    .reportDeviceId()
                    .subscribe(object : PushRegisteredEvent<ApiResponse>(false) {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            reportFlag = false
                        }
                    })
        }
    }

    fun reportRegisterId() {
        // Guarded the same way as reportDeviceId, but uses the instance repository and its own
        // flag.
        DebugLog.debug("ChatAppConfigDataHelper", "准备上报$reportJiGuangFlag")
        if (!reportJiGuangFlag) {
            reportJiGuangFlag = true
            repository.reportJpushRegistrationId()
                    .subscribe(object : PushRegisteredEvent<ApiResponse>(false) {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            reportJiGuangFlag = false
                        }

                    })
        }
    }

    /**
     * Lets callers reset the flag, for example to false so the next reportRegisterId sends again.
     */
    fun setReportJiGuangFlag(flag: Boolean) {
        reportJiGuangFlag = flag
    }

    private fun checkLevelUpdate() {
        DebugLog.info("ChatAppConfigDataHelper", "checkLevelUpdate is loading: $isLoadingConfig")
        if (!isLoadingConfig) {
            isLoadingConfig = true
            // The fetch runs on io and results are delivered on the main thread, so the flag
            // updates and the RxBus send happen there.
            repository.fetchAppConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // Each non-empty medal icon string is decoded from HTML, so "a&amp;b"
                        // becomes "a&b", before subscribers see the config.
                        it.medals?.let {
                            for (item in it) {
                                if (!TextUtils.isEmpty(item.icon)) {
                                    item.icon = Html.fromHtml(item.icon).toString()
                                }
                            }
                        }
                    }
                    .subscribe(object : PushRegisteredEvent<AppConfig>(false) {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            isLoadingConfig = false
                        }

                        override fun onNext(appConfig: AppConfig) {
                            DebugLog.info("ChatAppConfigDataHelper", "load config success")
                            RxBus.getInstance().send(appConfig)
                            hasSyncConfig = true
                            // Both versions are parsed with toInt, so they must be numeric
                            // strings. For example, a server value of "5" against a stored "3"
                            // triggers a level-icon fetch for "5".
                            if (AppConfig.getInstance().levelConfigVersion.toInt() > AppConfig.getInstance().currentLevelConfigVersion.toInt()) {
                                val levelConfigVersion = AppConfig.getInstance().levelConfigVersion
                                getLevelConfigInfo(levelConfigVersion)
                            }
                            if (!TextUtils.isEmpty(AppConfig.getInstance().wallPaper)) {
                                ImageLoader2.getInstance()
                                        .displayUrlWithCallbackDefault(UIUtils.getContext(), AppConfig.getInstance().wallPaper, null)
                            }
                            if (AppConfig.getInstance().medalsConfigVersion.toInt() > AppConfig.getInstance().currentMedalsConfigVersion.toInt()) {
                                isNeedUpdateMedalRepository = true
                                // && binds tighter than ||, so this means (not updating and not
                                // updated) or base empty. A fetch that finished earlier is skipped
                                // unless usermodel_base is empty.
                                if (!isUpdatingMedalRepository && !isUpdatedMedalRepository || TextUtils.isEmpty(AppConfig.getInstance().usermodel_base)) {
                                    isUpdatingMedalRepository = true
                                    val medalsConfigVersion = AppConfig.getInstance().medalsConfigVersion
                                    getMedalsConfig(medalsConfigVersion)
                                }
                            }
                            // The stat and web domains are replaced on every successful config
                            // load.
                            DomainConfig.getInstance().updateSafeStatDomain(AppConfig.getInstance().statDomain)
                            DomainConfig.getInstance().updateSafeWebDomain(AppConfig.getInstance().urlDomain)
                            // Cleared last, so a checkLevelUpdate call made while the rest of
                            // onNext runs is still ignored.
                            isLoadingConfig = false
                        }

                    })
        }
    }

    private fun getLevelConfigInfo(levelConfigVersion: String?) {
        // The version passed in comes from the new config; storing the icons is left to the
        // repository.
        repository.fetchLevelIcons(levelConfigVersion)
                .subscribe(PushRegisteredEvent(false))
    }

    /**
     * The version number is captured here so that, on success, the stored current medal version
     * matches the data fetched.
     */
    private fun getMedalsConfig(medalsConfigVersion: String) {
        if (isLoadingMedalConfig.get()) {
            return
        }
        isLoadingMedalConfig.set(true)
        repository.fetchMedalConfig()
                .subscribe(object : ResponseObserver<MedalConfig>() {
                    override fun onNext(medalConfig: MedalConfig) {
                        isUpdatingMedalRepository = false
                        isUpdatedMedalRepository = true
                        isNeedUpdateMedalRepository = false
                        // Saving this version makes the comparison in checkLevelUpdate false on
                        // the next load, so the medals are not fetched again.
                        AppConfig.getInstance().updateCurrentMedalsConfigVersion(medalsConfigVersion, medalConfig)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isLoadingMedalConfig.set(false)
                        isUpdatingMedalRepository = false
                        isUpdatedMedalRepository = false
                        // Marks the medals as still needed so the next startSyncDataFromNetwork
                        // retries the fetch.
                        isNeedUpdateMedalRepository = true
                    }
                })
    }

    /**
     * After a sync, this resends the cached AppConfig to RxBus at once. Otherwise it starts a
     * fetch whose onNext will send the config.
     */
    fun sendAppConfigEvent() {
        DebugLog.info("ChatAppConfigDataHelper", "sendAppConfigEvent has sync : $hasSyncConfig")
        if (hasSyncConfig) {
            RxBus.getInstance().send(AppConfig.getInstance())
        } else {
            checkLevelUpdate()
        }
    }

    /**
     * onShow is called before the permission flow starts, and onFinish when reporting goes ahead.
     */
    interface OnPermissionDialogShowCallback {
        fun onShow()

        fun onFinish()
    }

    companion object {
        /**
         * Created lazily on the first getInstance call and then reused.
         */
        var INSTANCE: ChatAppConfigDataHelper? = null

        @JvmStatic
        fun getInstance(): ChatAppConfigDataHelper {
            var instance = INSTANCE
            if (instance == null) {
                instance = ChatAppConfigDataHelper()
                INSTANCE = instance
            }
            return instance
        }
    }

}
