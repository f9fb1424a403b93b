/*
 * Hosts FamilyApplyFragment under a title bar whose back control closes the screen and whose right
 * control reloads members. initWidgets reuses a fragment that is already in the container, or else
 * creates and adds one. initData defers the first load by posting it to the decor view.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.os.Bundle
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.fragments.FamilyApplyFragment

import tv.zenlemex.core.util.AppUtils

/**
 * 申请家族
 */
@Route(path = "/chat/FamilyApplyActivity")
class FamilyApplyActivity : BaseMFragmentActivity() {

    private var fragment: FamilyApplyFragment? = null

    override fun getLayoutRes(): Int {
        return com.app.bfsapp.R.layout.activity_family_apply
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Deferred with post so the load runs after the current setup work on the UI thread; the
        // safe call skips it if no fragment was set.
        window.decorView.post { fragment?.startLoading() }
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { onBackPressed() }
        findViewById<RelativeLayout>(R.id.rlTitleRight).setOnClickListener {
            // Ignores rapid repeat taps so they do not trigger duplicate member loads.
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            fragment?.loadMembers()
        }
    }

    override fun onBackPressed() {
        // Leaving by back always reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initWidgets() {
        // Reusing a fragment already in flContainer, as after recreation, avoids stacking a second
        // copy.
        fragment = supportFragmentManager.findFragmentById(R.id.flContainer) as? FamilyApplyFragment ?: FamilyApplyFragment.newInstance().also {
            FragmentUtils.addFragment(supportFragmentManager, it, R.id.flContainer)
        }
    }

}
