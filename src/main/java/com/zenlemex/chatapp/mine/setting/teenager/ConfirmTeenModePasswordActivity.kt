/*
 * Confirms the teen-mode password chosen on an earlier screen and, if it matches, logs the user
 * out and puts the app into teen mode. The expected password arrives as an intent extra through
 * start(). The text watcher enables the confirm button only when exactly four characters are
 * entered. A confirm tap compares the input, refuses while ChatCallManger reports the user in a
 * room, and then calls logout. When the logout response arrives, the activity saves the teen-mode
 * flag and password, tears down the session, clears notifications and opens
 * TeenModeExplainActivity.
 */
package com.zenlemex.chatapp.mine.setting.teenager

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Lifecycle

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface

import com.app.bfsapp.R
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig
import com.gj.basemodule.websocket.service.SocketManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import app.repository.UserRepository
import app.chat.model.SessionCounter
import app.im.tim.TimDelegate
import app.security.trust.response.ApiResponse

import kotlinx.android.synthetic.main.activity_confirm_teen_mode_password.*

import tv.zenlemex.core.util.AppUtils

import org.greenrobot.eventbus.EventBus

class ConfirmTeenModePasswordActivity : BaseFragmentActivity(), TextWatcher {

    private lateinit var password: String

    override fun getLayoutRes() = R.layout.activity_confirm_teen_mode_password

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra falls back to an empty string, so the lateinit field is always set
        // before the click handler reads it.
        password = intent.getStringExtra(EXTRA_PASSWORD) ?: ""
    }

    override fun setEventsListeners() {
        // This listener is removed again in onDestroy.
        etPassWord.addTextChangedListener(this)
        rlBack.setOnClickListener {
            finish()
        }
        tvConfirm.setOnClickListener {
            // Rapid repeated taps are ignored so that logout is not requested twice.
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener

            if (isPasswordMatched()) {
                val chatManage = ChatCallManger.getInstance()
                // Teen mode can only be switched on outside a room; inside one, a toast is shown
                // instead.
                if(!chatManage.isInRoom) {
                    startEnableTeenMode()
                }else{
                    AppUtils.showToastRes(R.string.teen_mode_tips)
                }
            }
        }
    }

    override fun initWidgets() {
        // Posting the request defers focus until the view has been attached to the window.
        etPassWord.post {
            etPassWord.requestFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        etPassWord.removeTextChangedListener(this)
    }

    private fun isPasswordMatched(): Boolean {
        // The comparison is an exact string match: with "1234" expected, an input of "1243" shows
        // the mismatch toast and returns false.
        val isEqual = etPassWord.text.toString() == password
        if (!isEqual) {
            AppUtils.showToastRes(R.string.password_are_not_same)
        }
        return isEqual
    }

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            // The button is enabled only at length 4, so "123" and "12345" both leave it disabled.
            tvConfirm.isEnabled = s.length == 4
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun startEnableTeenMode() {
        // AutoDispose ends the subscription at ON_DESTROY, so a response that comes after the
        // activity is destroyed never reaches onNext.
        UserRepository.getInstance().logout()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(response: ApiResponse) {
                    // For female users, a videoSpeedDatingStatus of 1 is reset to 0, and any other
                    // value is left as is.
                    if (UserInfoConfig.getInstance().isFemale()) {
                        if (AppLocalConfig.getInstance().videoSpeedDatingStatus == 1) {
                            AppLocalConfig.getInstance().videoSpeedDatingStatus = 0
                        }
                    }

                    // The flag and password are saved before the session is torn down;
                    // TeenModeExplainActivity reads isTeenMode to pick its labels.
                    AppLocalConfig.getInstance().setTeenMode(true)
                    AppLocalConfig.getInstance().setTeenModePassword(password)

                    TimDelegate.logoutTim(null)
                    EventBus.getDefault().postSticky(SessionCounter(-1))
                    SocketManager.getInstance().disconnect()
                    AppLocalConfig.getInstance().setLogged(false)
                    UserInfoConfig.logout()
                    JPushInterface.setAliasAndTags(mActivity, "", null, null)
                    // setPackage limits this broadcast to the app's own package, and the extra
                    // carries status type 2.
                    val intent = Intent("login_status_change_action")
                    intent.putExtra("login_status_type", 2)
                    intent.setPackage(applicationContext.packageName)
                    sendBroadcast(intent)

                    // 关闭所有通知栏中的通知
                    val notificationManager = mActivity
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancelAll()
                    JVerificationInterface.clearPreLoginCache()

                    // The explain screen opens with teen mode already on, so it hides its back
                    // button; this activity is not finished here.
                    TeenModeExplainActivity.start(mActivity)
                    AppUtils.showToastRes(R.string.teen_mode_open)
                }
            })
    }

    companion object {
        private const val EXTRA_PASSWORD = "extra_password"

        fun start(context: Context, password: String) {
            val intent = Intent(context, ConfirmTeenModePasswordActivity::class.java)
            intent.putExtra(EXTRA_PASSWORD, password)
            context.startActivity(intent)
        }
    }
}
