/*
 * Shows at most one dismissible tip at a time inside vTipsContainer, picking the first that
 * applies from notification access, auto pickup, location permission, age and real-name auth. Each
 * tip needs its own condition to hold and UserPrefs.isTimeExpired to be true for its key. Closing
 * a tip saves the time for that key, hides the container and posts TipCloseEvent. This fragment
 * subscribes to that event itself and re-runs showTipsIfNeeded, so the next eligible tip appears.
 * The same re-check runs on onResume and on the other subscribed events, and EventBus registration
 * lasts from initView to onDestroy.
 */
package com.zenlemex.chatapp.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.bfsapp.R
import com.lormedex.calridex.event.TipCloseEvent
import com.lormedex.calridex.event.TipsRefreshEvent
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.NotificationHelperBase
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.model.OnSwitchAutoPickUpSuccessEvent
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.utils.PermissionUtils
import com.gj.basemodule.utils.TimeUtils
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.event.LocationGrantedEvent
import com.zenlemex.chatapp.friends.model.HomeTopViewModel
import com.zenlemex.chatapp.mine.UserEditRepository
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyActivity
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent
import com.zenlemex.login.LoginHelper
import com.zenlemex.login.date.BirthdayPicker
import com.zenlemex.login.model.MFConfig
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_tips.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

class TipsFragment(val isUser: Boolean = false) : BaseKotlinFragment() {
    /**
     * Each key is read by isTimeExpired in the needs* checks and written by saveTimeForKey in the
     * matching close button, so both sides must use the same string.
     */
    private val sNotificationAccessOp = "NotificationAccessOp"
    private val sAutoPickup = "AutoPickup"
    private val sLocationOp = "LocationOp"
    private val sAgeOp = "AgeOp"
    private val sAuthOp = "AuthOp"
    /**
     * The ViewModel is created lazily on first use, which is the observer set up in initData or
     * the auto pickup button.
     */
    private val viewmodel: HomeTopViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            HomeTopViewModel::class.java
        )
    }

    /**
     * Qualifies only for female users whose isTPAuth is neither 1 nor 2 (for example 0), outside
     * check mode, and whose auth key has expired.
     */
    private fun needsAuthTip(): Boolean {
        return UserInfoConfig.getInstance().isFemale && (UserInfoConfig.getInstance().isTPAuth != 1) && (UserInfoConfig.getInstance().isTPAuth != 2) && !AppConfig.getInstance().isCheckMode && UserPrefs.getInstance().isTimeExpired(sAuthOp)
    }

    /**
     * Only an autoGreet value of exactly -1 counts. Any other value, including 0, hides this tip.
     */
    private fun needsAutoPickupTip(): Boolean {
        return UserInfoConfig.getInstance().isFemale && (UserInfoConfig.getInstance().autoGreet == -1) && !AppConfig.getInstance().isCheckMode && UserPrefs.getInstance().isTimeExpired(sAutoPickup)
    }

    private fun needsAgeTip(): Boolean {
        return MFConfig.getInstance().showAgeBanner && UserPrefs.getInstance()
            .isTimeExpired(sAgeOp)
    }

    /**
     * Checks coarse location for this process's own pid, uid and package, so the tip stays
     * eligible until that permission is granted at runtime.
     */
    private fun needsLocationTip(): Boolean {
        return PermissionChecker.checkPermission(
            mActivity,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Process.myPid(),
            Process.myUid(),
            mActivity.packageName
        ) != PackageManager.PERMISSION_GRANTED && UserPrefs.getInstance()
            .isTimeExpired(sLocationOp)
    }

    private fun needsNotificationTip(): Boolean {
        return !PermissionUtils.isNotificationEnabled(context)
                && UserPrefs.getInstance().isTimeExpired(sNotificationAccessOp)
    }

    /**
     * Both parts must hold: a view still marked VISIBLE reports false once the auto pickup
     * condition stops being true.
     */
    fun isAutoPickupVisible(): Boolean {
        return rlAutoPickup.visibility == View.VISIBLE
                && needsAutoPickupTip()
    }

    /**
     * Covers four of the five tips and not auto pickup. The || chain stops at the first check that
     * returns true.
     */
    fun shouldShowTips(): Boolean {
        return needsNotificationTip() || needsAgeTip() || needsLocationTip()
                || needsAuthTip()
    }

    fun showTipsIfNeeded() {
        Log.d(TAG, "showTipsIfNeed() called")
        // The when picks the first true branch, so branch order is display priority. For example,
        // with notifications off and location missing, only the notification tip shows; the
        // location tip shows after the notification tip is closed and TipCloseEvent triggers a
        // re-check.
        when {
            needsNotificationTip() -> {
                showView2(
                    vNoticeAccess,
                    sNotificationAccessOp
                )
            }
            needsAutoPickupTip() -> {
                showView2(
                    rlAutoPickup,
                    sAutoPickup
                )
            }
            needsLocationTip() -> {
                showView2(
                    vLocation,
                    sLocationOp
                )
            }
            needsAgeTip() -> {
                showView2(
                    vAge,
                    sAgeOp
                )
            }
            needsAuthTip() -> {
                showView2(
                    flAuth,
                    sAuthOp
                )
            }
            else -> {
                // No tip applies, so showView2 hides the whole container.
                showView2(null, null)
            }
        }
    }

    /**
     * 只显示容器中的目标提示，目标为空时隐藏整个容器
     */
    private fun showView2(target: View?, type: String?) {
        Log.d(TAG, "showView() called with: target = $target vTipsContainer:$vTipsContainer")
        // The shared background is applied to whichever tip is chosen on each call.
        target?.setBackgroundResource(R.drawable.bg_location_tips)
        // The safe calls make the method do nothing when the synthetic container view is not
        // available, for example when an event arrives outside the view's lifetime.
        vTipsContainer?.visibility = if (target == null) View.GONE else View.VISIBLE
        vTipsContainer?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                // Children are compared with target by reference. With a null target every child
                // becomes GONE.
                child.visibility = if (child == target) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showBirthdayPicker() {
        // Records an analytics event before the picker opens.
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickBirthday")
        val birthday = UserInfoConfig.getInstance().birthday
        val birthdayPicker = BirthdayPicker(mActivity, birthday)
        // The selectable range is bounded by 18 years ago and one millisecond after 81 years ago,
        // and the user's current birthday is passed in as the starting value.
        birthdayPicker.createDialog(
            TimeUtils.getYearsAgoMillis(18), TimeUtils.getYearsAgoMillis(81) + 1
        ).setOnDismissListener {
            // Dismissing without a selection leaves selectedDate empty, so no request is sent.
            if (TextUtils.isEmpty(birthdayPicker.selectedDate)) {
                return@setOnDismissListener
            }
            updateBirthday(birthdayPicker.selectedDate)
        }
    }

    /**
     * 更新用户生日
     */
    private fun updateBirthday(birthday: String) {
        val userinfo = UserInfoConfig.getInstance()
        // Sends the stored nickname and sex unchanged together with the new birthday. A success
        // result is ignored, so the tips are not refreshed here; failures are only logged.
        UserEditRepository.getInstance()
            .editUserInfo(
                userinfo.nickname,
                userinfo.sex,
                null,
                birthday,
                null, true
            )
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ }, { Log.e(TAG, "updateBirthday failed", it) })
    }

    /**
     * Used only as the onDenied handler of the location request below.
     */
    private fun showNotificationPermissionDialog() {
        val messageList = ArrayList<String>()
        messageList.add(AppUtils.getFormattedString(com.lormedex.calridex.R.string.notification_tip_2))
        NotificationHelperBase.showPermissionDialog(mActivity, messageList)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tips
    }

    override fun initView() {
        super.initView()
        // The guard keeps a repeated initView from registering twice, since EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initData() {
        // Action buttons follow one pattern: ignore fast repeat taps, then stop if
        // LoginHelper.needLogin returns true, before acting.
        tvNoticeOpen.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (LoginHelper.needLogin(mActivity)) {
                return@setOnClickListener
            }
            NotificationHelperBase.goToOpenNotification(context)
        }

        ivNoticeClose.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Close buttons follow one pattern: save the time for the tip's key, hide the
            // container, and post TipCloseEvent so the next eligible tip is chosen.
            UserPrefs.getInstance().saveTimeForKey(sNotificationAccessOp)
            vTipsContainer.visibility = View.GONE
            EventBus.getDefault().post(TipCloseEvent())
        }

        tvTurnOnAutoPickup.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (LoginHelper.needLogin(mActivity)) {
                return@setOnClickListener
            }
            // The result arrives through isAutoGreetOpened, which is observed at the end of
            // initData.
            viewmodel.openOrCloseAutoPickup(true)
        }

        ivTipsAutoPickUpClose.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            UserPrefs.getInstance().saveTimeForKey(sAutoPickup)
            vTipsContainer.visibility = View.GONE
            EventBus.getDefault().post(TipCloseEvent())
        }

        tvNoticeLocationAction.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (LoginHelper.needLogin(mActivity)) {
                return@setOnClickListener
            }
            // Requests the location permission group. The rationale callback continues the request
            // at once, without showing any extra UI.
            com.yanzhenjie.permission.AndPermission.with(this).runtime()
                .permission(*com.yanzhenjie.permission.runtime.Permission.Group.LOCATION)
                .onGranted {
                    // Only the hint text is hidden here. The tip itself goes away on the next
                    // re-check, for example in onResume, once needsLocationTip returns false.
                    tvLocTips.visibility = View.GONE
                    EventBus.getDefault().post(LocationGrantedEvent())
                }
                .onDenied {
                    showNotificationPermissionDialog()
                }
                .h(AppUtils.getFormattedString(R.string.dialog_location_permission_content))
                .rationale { _, _, executor -> executor.execute() }
                .start()
        }

        ivLocationClose.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            UserPrefs.getInstance().saveTimeForKey(sLocationOp)
            vTipsContainer.visibility = View.GONE
            EventBus.getDefault().post(TipCloseEvent())
        }

        tvVisibleAgeAction.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Unlike the other action buttons, this one does not check LoginHelper.needLogin
            // before opening the birthday picker.
            showBirthdayPicker()
        }

        ivAgeClose.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            UserPrefs.getInstance().saveTimeForKey(sAgeOp)
            vTipsContainer.visibility = View.GONE
            EventBus.getDefault().post(TipCloseEvent())
        }

        tvAuthAction.setOnClickListener {
            RealVerifyActivity.start(activity)
        }

        ivAuthClose.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            UserPrefs.getInstance().saveTimeForKey(sAuthOp)
            vTipsContainer.visibility = View.GONE
            EventBus.getDefault().post(TipCloseEvent())
        }

        tvTransferInstruction.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (LoginHelper.needLogin(mActivity)) {
                return@setOnClickListener
            }
            // Opens the instructions page at the full web domain built by WebConstants.
            UrlActivity.start(
                mActivity,
                WebConstants.getFullWebMDomain(WebConstants.MAKE_MONEY_INSTRUCTIONS)
            )
        }

        // The observer is bound to the fragment's lifecycle, so it stops receiving values after
        // the fragment is destroyed.
        viewmodel.isAutoGreetOpened.observe(this, Observer { isOpen ->
            postAutoPickUpEvent(isOpen)
        })
    }

    /**
     * Posts the same event whatever isOpen is. Subscribers, including this fragment, then re-run
     * showTipsIfNeeded.
     */
    private fun postAutoPickUpEvent(isOpen: Boolean) {
        EventBus.getDefault().post(OnSwitchAutoPickUpSuccessEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so EventBus holds no reference to the destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Receives TipCloseEvent from any poster, including this fragment's own close buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: TipCloseEvent) {
        showTipsIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on return, because the notification and location settings can change while the
        // user is elsewhere, for example after goToOpenNotification.
        showTipsIfNeeded()
    }

    /**
     * 关闭或开启autoGreet完成后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnSwitchAutoPickUpSuccessEvent) {
        showTipsIfNeeded()
    }

    /**
     * mf config 加载成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: LoadMFConfigSuccessEvent) {
        // A newly loaded MFConfig can change showAgeBanner, which needsAgeTip reads.
        showTipsIfNeeded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: TipsRefreshEvent) {
        showTipsIfNeeded()
    }

    companion object {
        fun newInstance(isUser: Boolean = false): TipsFragment {
            // The isUser flag is passed to the constructor unchanged.
            return TipsFragment(isUser)
        }
    }
}
