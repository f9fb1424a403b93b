/*
 * Shows the account the user registered with and, for QQ or WeChat registrations, lets them bind a
 * phone number or change the bound one. initData reads registerType from the UserInfoConfig
 * singleton. It passes a platform, text size and colour to updateAccountDisplay and, for
 * third-party accounts, calls updateBindStatus. Tapping the bind row opens PhoneBindActivity with
 * request code 100 to bind or 101 to rebind. A RESULT_OK for either code runs initData again, so
 * the screen redraws from whatever UserInfoConfig then holds.
 */
package com.zenlemex.chatapp.mine.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lormedex.calridex.R as AppR
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.login.activitys.PhoneBindActivity
import image.loader.log.DebugLog
import tv.zenlemex.core.util.AppUtils

class SettingBindPhoneActivity : BaseMFragmentActivity() {

    /**
     * These strings are only matched in updateAccountDisplay's when branches. PLATFORM_PHONE is
     * also the one value that forces the platform icon to be hidden.
     */
    companion object {
        const val PLATFORM_PHONE = "手机"
        const val PLATFORM_QQ = "QQ"
        const val PLATFORM_WECHAT = "WeChat"
    }

    override fun getLayoutRes(): Int = AppR.layout.activity_setting_bind_phone

    override fun initTitleData() {
        findViewById<TextView>(R.id.tvTitle).text = AppUtils.getFormattedString(AppR.string.settingBindPhone)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 使用 UserInfoConfig 单例获取用户信息
        val userInfoConfig = UserInfoConfig.getInstance()
        DebugLog.debug(TAG, "initData: -----registerType------" + userInfoConfig.registerType)

        // 根据 registerType（0 手机，1 QQ，2 微信）设置显示
        when (userInfoConfig.registerType) {
            // A registerType other than 0, 1 or 2 matches no branch, so every view keeps its
            // layout default. Phone accounts get 15 sp grey text and no icon.
            0 -> {
                updateAccountDisplay(userInfoConfig, PLATFORM_PHONE, null, 15f, R.color.a_bg_color_b0b0b0)
            }
            1 -> {
                updateAccountDisplay(userInfoConfig, PLATFORM_QQ, AppR.drawable.icon_setting_bind_qq, 13f, AppR.color.color_333333)
                // Only third-party accounts need the bind status, because the phone branch hides
                // the bind row.
                updateBindStatus(userInfoConfig)
            }
            2 -> {
                updateAccountDisplay(userInfoConfig, PLATFORM_WECHAT, AppR.drawable.icon_setting_bind_wechat, 13f, AppR.color.color_333333)
                updateBindStatus(userInfoConfig)
            }
        }
    }

    override fun setEventsListeners() {
        // 返回按钮
        findViewById<RelativeLayout>(R.id.rl_return).setOnClickListener { finish() }

        // 绑定/换绑手机号点击事件
        findViewById<RelativeLayout>(R.id.rlBindPhone).setOnClickListener {
            // Repeated quick taps are dropped, so PhoneBindActivity is not opened twice.
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            // TextUtils.isEmpty counts null as empty. So no bound number means bind with code 100,
            // and otherwise rebind with code 101, passing the current number as "data".
            if (TextUtils.isEmpty(UserInfoConfig.getInstance().bindedMobile)) {
                // 绑定手机号
                startActivityForResult(
                    Intent(mActivity, PhoneBindActivity::class.java).putExtra("type", "bind"),
                    100
                )
            } else {
                // 换绑手机
                startActivityForResult(
                    Intent(mActivity, PhoneBindActivity::class.java)
                        .putExtra("type", "rebind")
                        .putExtra("data", UserInfoConfig.getInstance().bindedMobile),
                    101
                )
            }
        }

        // 绑定教程
        findViewById<TextView>(R.id.tvGoBindTutorial).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.LOGIN_AND_BIND_GUIDE_URL))
        }
    }

    /**
     * textSizeResId is used directly as a size in sp, not as a resource. textColorResId is a
     * colour resource resolved through AppUtils.getColor.
     */
    private fun updateAccountDisplay(userInfoConfig: UserInfoConfig, platform: String, iconResId: Int?, textSizeResId: Float, textColorResId: Int) {
        when (platform) {
            PLATFORM_PHONE -> {
                findViewById<TextView>(R.id.tvCurrentAccount).text = userInfoConfig.bindedMobile
                findViewById<RelativeLayout>(R.id.rlBindPhone).visibility = View.GONE
                findViewById<TextView>(R.id.tvBindTips).visibility = View.GONE
                findViewById<TextView>(R.id.tvGoBindTutorial).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlCurrentAccount2).visibility = View.VISIBLE
            }
            PLATFORM_QQ, PLATFORM_WECHAT -> {
                findViewById<TextView>(R.id.tvCurrentAccount).text = AppLocalConfig.getInstance().platformNickname
                findViewById<RelativeLayout>(R.id.rlBindPhone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBindTips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGoBindTutorial).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlCurrentAccount2).visibility = View.GONE
            }
        }

        // Size and colour are set after the branch, so both account kinds share this code. For
        // example, QQ passes 13f and phone passes 15f.
        findViewById<TextView>(R.id.tvCurrentAccount).textSize = textSizeResId
        findViewById<TextView>(R.id.tvCurrentAccount).setTextColor(AppUtils.getColor(textColorResId))

        // The icon shows only when the platform is not phone and an icon was given. Phone always
        // passes null, so its icon is always hidden.
        if (platform != PLATFORM_PHONE && iconResId != null) {
            findViewById<ImageView>(R.id.ivPlatform).setImageResource(iconResId)
            findViewById<ImageView>(R.id.ivPlatform).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivPlatform).visibility = View.GONE
        }
    }

    /**
     * bindedMobile picks one of two looks. Empty gives the unbind text in red with a red arrow.
     * Otherwise the rebind text shows in blue next to the number.
     */
    private fun updateBindStatus(userInfoConfig: UserInfoConfig) {
        val bindStatus: String
        val bindStatusColor: Int
        val phoneNumber = userInfoConfig.bindedMobile

        if (TextUtils.isEmpty(phoneNumber)) {
            bindStatus = AppUtils.getFormattedString(R.string.setting_unbind)
            bindStatusColor = AppUtils.getColor(R.color.color_ff5555)
            findViewById<TextView>(R.id.tvBindStatus).text = bindStatus
            // The number text is set to empty on purpose, because initData can run again on the
            // same views after PhoneBindActivity returns.
            findViewById<TextView>(R.id.tvBindPhone).text = ""
            findViewById<TextView>(R.id.tvBindStatus).setTextColor(bindStatusColor)
            findViewById<ImageView>(R.id.iv_bind_arrow).setImageResource(AppR.drawable.bg_item_arrow_red)
        } else {
            bindStatus = AppUtils.getFormattedString(R.string.setting_rebind)
            bindStatusColor = AppUtils.getColor(R.color.a_text_color_4faaff)
            findViewById<TextView>(R.id.tvBindStatus).text = bindStatus
            findViewById<TextView>(R.id.tvBindPhone).text = phoneNumber
            findViewById<TextView>(R.id.tvBindStatus).setTextColor(bindStatusColor)
            findViewById<ImageView>(R.id.iv_bind_arrow).setImageResource(R.drawable.bg_item_arrow)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes are handled the same way: initData(null) reads UserInfoConfig again and
        // redraws. A cancelled result leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> initData(null)
                101 -> initData(null)
            }
        }
    }
}
