package com.zenlemex.chatapp.mine.setting

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.network.ApiUrls
import com.gj.basemodule.utils.AppVersionUtils
import com.gj.basemodule.utils.ChannelUtils

/**
 * 开发者设置（设置页输入开发密码后解锁）：显示服务器地址、版本、渠道和当前用户
 */
class SettingDevActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_setting_dev

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.dev_settings_title)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val info = StringBuilder()
            .append("server: ").append(ApiUrls.buildServerUrl("")).append('\n')
            .append("version: ").append(AppVersionUtils.getVersionName()).append(" (").append(AppVersionUtils.getVersionCode()).append(")\n")
            .append("channel: ").append(ChannelUtils.getChannel(this)).append('\n')
            .append("uid: ").append(UserInfoConfig.getInstance().id)
        findViewById<TextView>(R.id.tvDevInfo).text = info
    }

    companion object {
        /** 本次运行中是否已输入过开发密码 */
        var isDevModeUnlocked = false
    }
}
