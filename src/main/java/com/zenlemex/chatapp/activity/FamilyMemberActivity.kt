package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.fragments.FamilyMemberListFragment

/**
 * 家族成员：承载 [FamilyMemberListFragment]（type 为 "transferPatriarch" 时选择新族长）
 */
class FamilyMemberActivity : BaseMFragmentActivity() {

    companion object {
        private const val EXTRA_FID = "fid"
        private const val EXTRA_TYPE = "type"

        @JvmStatic
        fun start(activity: Activity, fid: String?, type: String?) {
            activity.startActivity(Intent(activity, FamilyMemberActivity::class.java)
                .putExtra(EXTRA_FID, fid).putExtra(EXTRA_TYPE, type))
        }
    }

    private lateinit var fragment: FamilyMemberListFragment

    override fun getLayoutRes(): Int = R.layout.activity_family_member

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { onBackPressed() }
    }

    override fun initWidgets() {
        val type = intent.getStringExtra(EXTRA_TYPE)
        findViewById<TextView>(R.id.tvTitle).setText(
            if ("transferPatriarch" == type) R.string.family_transfer_patriarch else R.string.family_members)
        fragment = (supportFragmentManager.findFragmentById(R.id.flContainer) as? FamilyMemberListFragment)
            ?: FamilyMemberListFragment.newInstance(intent.getStringExtra(EXTRA_FID), type).also {
                FragmentUtils.addFragment(supportFragmentManager, it, R.id.flContainer)
            }
    }

    override fun initData(savedInstanceState: Bundle?) {
        window.decorView.post { fragment.startPresenter() }
    }
}
