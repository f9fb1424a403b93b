/*
 * Gives BaseRankFragment2 a GoddessPagerAdapter built on the child fragment manager, and does no
 * extra work when a page is selected.
 */
package com.lormedex.calridex.fragments.ranking

import com.lormedex.calridex.adapters.BaseRankPagerAdapter2

/**
 * 女神榜
 */
class RankGoddessFragment : BaseRankFragment2() {

    override fun createPagerAdapter(): BaseRankPagerAdapter2 {
        return GoddessPagerAdapter(childFragmentManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageSelected(position: Int) {

    }
}
