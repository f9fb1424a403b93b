package com.zenlemex.chatapp.mine.setting.teenager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.app.bfsapp.R
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity

import kotlinx.android.synthetic.main.activity_set_teen_mode_password.*

import tv.zenlemex.core.util.AppUtils

/**
 * 设置青少年模式密码：输入4位数字密码，下一步到确认密码页
 */
class SetTeenModePasswordActivity : BaseFragmentActivity(), TextWatcher {

    override fun getLayoutRes() = R.layout.activity_set_teen_mode_password

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        etPassWord.addTextChangedListener(this)
        rlBack.setOnClickListener {
            finish()
        }
        tvNext.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener

            ConfirmTeenModePasswordActivity.start(mActivity, etPassWord.text.toString())
        }
    }

    override fun initWidgets() {
        etPassWord.post {
            etPassWord.requestFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        etPassWord.removeTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            tvNext.isEnabled = s.length == 4
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SetTeenModePasswordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
