/*
 * Runs the account-deletion screen, where the user enters a phone number and an SMS code that are
 * both checked locally before anything is sent. The get-code button asks UserRepository to send an
 * SMS and starts the countdown once the response arrives. The confirm button opens a
 * ConfirmDeleteAccountDialog after its own checks pass. Deletion happens only when a
 * DeleteAccountEvent reaches onMainEvent over the default EventBus, which this activity joins in
 * setEventsListeners and leaves in onDestroy. A successful deletion logs the user out, drops the
 * socket and opens login.
 */
package com.zenlemex.chatapp.activity

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.lormedex.calridex.R
import com.lormedex.calridex.R as AppR
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.ui.widget.BindClearEditText
import com.gj.basemodule.ui.widget.NormalButton
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.widgets.ConfirmDeleteAccountDialog
import com.zenlemex.chatapp.widgets.DeleteAccountEvent
import com.zenlemex.login.LoginHelper
import com.zenlemex.login.widgets.CountDownTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.gj.basemodule.websocket.service.SocketManager
import app.security.trust.response.ApiResponse
import tv.zenlemex.core.util.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifyDeleteAccountActivity : BaseMFragmentActivity() {

    /**
     * Only showConfirmDialog sets this, and each call replaces it with a new dialog; reading it
     * before the first call throws UninitializedPropertyAccessException.
     */
    lateinit var confirmDeleteAccountDialog: ConfirmDeleteAccountDialog

    override fun setEventsListeners() {
        // Without this registration, onMainEvent never receives a DeleteAccountEvent; onDestroy
        // removes it again.
        EventBus.getDefault().register(this)
        // 获取验证码
        findViewById<CountDownTextView>(R.id.tvGetCode).setOnClickListener {
            sendVerifyCode()
        }
        // 确认注销
        findViewById<NormalButton>(R.id.btnConfirm).setOnClickListener {
            validateAndConfirm()
        }
        // 输入框内容变化监听
        findViewById<BindClearEditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The clear icon follows the length: typing one character shows it, and emptying the
            // field hides it. The icon's own click handler in initViews empties the field this way
            // too.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length!! > 0) {
                    findViewById<ImageView>(R.id.ivDeletePhone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivDeletePhone).visibility = View.GONE
                }
            }
        })
    }

    /**
     * 弹出确认弹窗
     */
    fun showConfirmDialog() {
        val dialog = ConfirmDeleteAccountDialog()
        confirmDeleteAccountDialog = dialog
        dialog.show(supportFragmentManager, "")
    }

    /**
     * 验证并确认
     */
    fun validateAndConfirm() {
        // 手机号
        if (TextUtils.isEmpty(findViewById<BindClearEditText>(R.id.etPhone).text)) {
            AppUtils.showToastRes(R.string.input_mobile_11)
            return
        }
        // 验证码
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etVerifyCode).text)) {
            // The empty-code check comes before the length check. So a 5-character phone number
            // with an empty code prompts for the code and moves focus there, instead of showing
            // the invalid-number toast.
            AppUtils.showToastRes(R.string.please_input_verify_code)
            findViewById<EditText>(R.id.etVerifyCode).requestFocus()
            return
        }
        // 手机号合法性
        if (findViewById<BindClearEditText>(R.id.etPhone).text!!.length < 11) {
            // This is only a lower bound: 10 characters fail here, while 11 or more go on to the
            // dialog.
            AppUtils.showToastRes(AppR.string.invalid_mobile)
            return
        }
        // 显示确认弹窗
        showConfirmDialog()
    }

    /**
     * 发送验证码
     */
    @SuppressLint("CheckResult")
    fun sendVerifyCode()
    {
        // 手机号码无效
        if (TextUtils.isEmpty(findViewById<BindClearEditText>(R.id.etPhone).text)) {
            AppUtils.showToastRes(R.string.input_mobile_11)
            findViewById<BindClearEditText>(R.id.etPhone).requestFocus()
            return
        }
        // 手机号码有效验证
        if (findViewById<BindClearEditText>(R.id.etPhone).text!!.length < 11) {
            // Uses the same emptiness and minimum-length rules as validateAndConfirm, but here
            // each failure returns focus to the phone field.
            AppUtils.showToastRes(AppR.string.invalid_mobile)
            findViewById<BindClearEditText>(R.id.etPhone).requestFocus()
            return
        }

        // The field text is sent as typed. AutoDispose ends the subscription at ON_DESTROY, so a
        // response arriving after the screen closes does not reach onNext.
        UserRepository.getInstance().sendLockSms(findViewById<BindClearEditText>(R.id.etPhone).text.toString())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(response: ApiResponse) {
                    // A failed request never reaches this point, so the countdown is left
                    // unstarted.
                    findViewById<CountDownTextView>(R.id.tvGetCode).start()
                }
            })
    }

    override fun getLayoutRes(): Int {
        return AppR.layout.activity_verify_delect_account
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvTitle).setText(AppR.string.delete_account)
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivDeletePhone).setOnClickListener {
            findViewById<BindClearEditText>(R.id.etPhone).text?.clear()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps the view reads and navigation below on the main thread, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(deleteAccountEvent: DeleteAccountEvent) {
        // Only the verification code goes into the delete request; the phone number typed on this
        // screen is not sent.
        UserRepository.getInstance()
            .deleteAccount(findViewById<EditText>(R.id.etVerifyCode).text.toString())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppUtils.showTextToast(e.message)
                }

                override fun onNext(t: ApiResponse) {
                    // The logged flag is cleared and the socket dropped before login is launched,
                    // so the login screen opens with the user already logged out. This activity
                    // finishes last.
                    UserPrefs.getInstance().setLogged(false)
                    SocketManager.getInstance().disconnect()
                    LoginHelper.startLogin(this@VerifyDeleteAccountActivity, true, false)
                    AppUtils.showTextToast(t.message)
                    finish()
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VerifyDeleteAccountActivity::class.java)
            // 非 Activity 上下文启动需要新任务栈
            if (context is Application) {
                // An Application context has no task to start into, so it gets
                // FLAG_ACTIVITY_NEW_TASK; every other context launches without the flag.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
