package com.zenlemex.chatapp.mine.setting

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.security.trust.response.ApiResponse
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.mine.SettingsRepository
import tv.zenlemex.core.util.AppUtils

/**
 * 意见反馈：填写内容和联系方式，连同机型、系统版本提交
 */
@Route(path = "/chat/FeedbackActivity")
class FeedbackActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_feedback

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.feedback_title)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvFeedbackSubmit).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            submit()
        }
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.etFeedbackContent).text.toString().trim()
        val contact = findViewById<EditText>(R.id.etFeedbackContact).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToastRes(R.string.feedback_content_empty)
            return
        }
        SettingsRepository.getInstance().submitFeedback(contact, content, Build.MODEL, "Android " + Build.VERSION.RELEASE)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(t: ApiResponse) {
                    AppUtils.showToastRes(R.string.feedback_success)
                    finish()
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
