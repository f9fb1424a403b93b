package com.zenlemex.chatapp.match.fragment

import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.listener.PageStateListener
import com.gj.basemodule.utils.FragmentUtils
import com.lormedex.calridex.R

/**
 * 约会 tab 的“视频约会”页：承载 [VideoDateWrapperFragment]
 */
class MatchFriendFragment : BaseKotlinFragment(), PageStateListener {

    override fun getLayoutId(): Int = R.layout.fragment_match_friend

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.matchContainer) == null) {
            FragmentUtils.addFragment(childFragmentManager, VideoDateWrapperFragment(), R.id.matchContainer)
        }
    }

    private fun wrapper(): VideoDateWrapperFragment? =
            childFragmentManager.findFragmentById(R.id.matchContainer) as? VideoDateWrapperFragment

    override fun onPageResume() {
        wrapper()?.onTabSelected()
    }

    override fun onPageDismiss() {
        wrapper()?.onTabUnselect()
    }

    override fun onPageRefresh() {
        wrapper()?.onTabReselect()
    }
}
