/*
 * When the selected tab changes, asks the newly shown page to make its first load if it is a
 * FamilySquareListFragment; any other page or a null fragment is ignored.
 */
package com.zenlemex.chatapp.activity

import com.zenlemex.chatapp.family.FamilyPagerAdapter
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.shizhefei.view.indicator.IndicatorViewPager

class TabSelectListener(private val pagerAdapter: FamilyPagerAdapter) : IndicatorViewPager.OnIndicatorPageChangeListener {

    override fun onIndicatorPageChange(previousItem: Int, currentItem: Int) {
        val fragment = pagerAdapter.getFragment(currentItem) as? FamilySquareListFragment
        fragment?.requestFirstLoad()
    }
}
