package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.fragments.WhoLikeMeFragment

/**
 * 谁喜欢我：WhoLikeMeFragment 的页面
 */
class WhoLikeMeActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_who_like_me

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.who_like_me)
        if (supportFragmentManager.findFragmentById(R.id.flWhoLikeMe) == null) {
            FragmentUtils.addFragment(supportFragmentManager, WhoLikeMeFragment.newInstance(), R.id.flWhoLikeMe)
        }
    }

    override fun setEventsListeners() {
        findViewById<android.view.View>(R.id.rlBack).setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    companion object {
        @JvmStatic
        fun startForResult(activity: Activity, intent: Intent, requestCode: Int) {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
