package com.lormedex.calridex.activities

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.PreferenceUtils

/**
 * 进入直播间的过场设置：是否播放进场动画（保存在本地）
 */
class AnimSettingsActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_anim_settings

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.anim_settings_title)
        findViewById<SwitchCompat>(R.id.switchEnterAnim).isChecked = isEnterAnimEnabled()
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<SwitchCompat>(R.id.switchEnterAnim).setOnCheckedChangeListener { _, checked ->
            PreferenceUtils.putString(KEY_ENTER_ANIM, checked.toString())
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    companion object {
        const val KEY_ENTER_ANIM = "enter_room_anim"

        /** 是否播放进场动画，默认播放 */
        @JvmStatic
        fun isEnterAnimEnabled(): Boolean = PreferenceUtils.getString(KEY_ENTER_ANIM, "true") == "true"
    }
}
