package com.zenlemex.chatapp.match.activity

import android.content.Context
import android.content.Intent
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.lormedex.calridex.R

/**
 * 视频速配（女性）：承载 [VideoSpeedDatingFemaleFragment]，返回键先交给它（匹配中时上报取消）
 */
class VideoSpeedDatingActivity : BaseMFragmentActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoSpeedDatingActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_video_speed_dating

    override fun initWidgets() {
        if (supportFragmentManager.findFragmentById(R.id.speedDatingContainer) == null) {
            FragmentUtils.addFragment(supportFragmentManager, VideoSpeedDatingFemaleFragment.newInstance(), R.id.speedDatingContainer)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.speedDatingContainer) as? VideoSpeedDatingFemaleFragment
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
