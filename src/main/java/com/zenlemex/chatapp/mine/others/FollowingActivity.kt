package com.zenlemex.chatapp.mine.others

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.HomeTabEntity
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager

/**
 * 关注 / 粉丝（自己的或他人的）：TabPagerAdapter 的两页 FollowingFragment，从关注页打开；取消关注后返回时「我的」页刷新
 */
open class FollowingActivity : BaseMFragmentActivity(), OnCompleteListener {

    /** 打开时所在的页：0 关注，1 粉丝 */
    protected open val startPosition = 0

    override fun getLayoutRes(): Int = R.layout.activity_following

    override fun initWidgets() {
        val isOwner = intent.getBooleanExtra(IntentExtras.EXTRA_IS_OWNER, false)
        val userId = intent.getStringExtra(IntentExtras.EXTRA_USER_ID) ?: ""
        findViewById<TextView>(R.id.tvTitle).text = getString(if (isOwner) R.string.my_following else R.string.other_following)
        val tabs = mutableListOf(HomeTabEntity(getString(R.string.friends_following), 1), HomeTabEntity(getString(R.string.friends_followers), 2))
        val pager = IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.vTab), findViewById<ViewPager>(R.id.viewPager))
        pager.setAdapter(TabPagerAdapter(this, isOwner, userId, supportFragmentManager, tabs))
        pager.setCurrentItem(startPosition, false)
    }

    override fun setEventsListeners() {
        findViewById<android.view.View>(R.id.rlBack).setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onComplete() {
        setResult(Activity.RESULT_OK)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, uid: String, isOwner: Boolean, requestCode: Int) {
            launch(activity, FollowingActivity::class.java, uid, isOwner, requestCode)
        }

        @JvmStatic
        fun startForResult(activity: Activity, uid: String, isOwner: Boolean, requestCode: Int) {
            launch(activity, FollowingActivity::class.java, uid, isOwner, requestCode)
        }

        @JvmStatic
        fun launch(activity: Activity, page: Class<out FollowingActivity>, uid: String, isOwner: Boolean, requestCode: Int) {
            val intent = Intent(activity, page)
                .putExtra(IntentExtras.EXTRA_USER_ID, uid)
                .putExtra(IntentExtras.EXTRA_IS_OWNER, isOwner)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
