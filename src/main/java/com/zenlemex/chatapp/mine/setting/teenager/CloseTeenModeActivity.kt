package com.zenlemex.chatapp.mine.setting.teenager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.app.bfsapp.R
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig

import kotlinx.android.synthetic.main.activity_close_teen_mode.*

import tv.zenlemex.core.util.AppUtils

/**
 * 关闭青少年模式：输入开启时设置的密码，一致则关闭并回到说明页
 */
class CloseTeenModeActivity : BaseFragmentActivity(), TextWatcher {

    override fun getLayoutRes() = R.layout.activity_close_teen_mode

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        etPassWord.addTextChangedListener(this)
        rlBack.setOnClickListener {
            finish()
        }
        tvConfirm.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener

            if (etPassWord.text.toString() == AppLocalConfig.getInstance().teenModePassword) {
                AppLocalConfig.getInstance().setTeenMode(false)
                AppLocalConfig.getInstance().setTeenModePassword("")
                AppUtils.showToastRes(R.string.teen_mode_closed)
                finish()
            } else {
                AppUtils.showToastRes(R.string.teen_mode_password_wrong)
            }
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
            tvConfirm.isEnabled = s.length == 4
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CloseTeenModeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
