package com.zenlemex.chatapp.activity

import com.zenlemex.chatapp.family.FamilyPagerAdapter
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.shizhefei.view.indicator.c_2

class TabSelectListener(private val pagerAdapter: FamilyPagerAdapter) : c_2.g_2 {

    override fun a(previousItem: Int, currentItem: Int) {
        val fragment = pagerAdapter.getFragment(currentItem) as? FamilySquareListFragment
        fragment?.requestFirstLoad()
    }
}
