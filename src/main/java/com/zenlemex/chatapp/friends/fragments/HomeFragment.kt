package com.zenlemex.chatapp.friends.fragments

import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.listener.PageStateListener
import com.gj.basemodule.utils.FragmentUtils
import com.gj.rong.conversations.ConversationListFragment
import com.lormedex.calridex.R

/**
 * 约会 tab 的第一页：会话列表（[ConversationListFragment]）
 */
class HomeFragment : BaseKotlinFragment(), PageStateListener {

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.homeContainer) == null) {
            FragmentUtils.addFragment(childFragmentManager, ConversationListFragment(), R.id.homeContainer)
        }
    }

    private fun pages(): List<PageStateListener> = childFragmentManager.fragments.filterIsInstance<PageStateListener>()

    override fun onPageResume() {
        pages().forEach(HomeFragmentResumeListener)
    }

    override fun onPageDismiss() {
        pages().forEach(HomeFragmentDismissListener)
    }

    override fun onPageRefresh() {
        pages().forEach(HomeFragmentRefreshListener)
    }
}
