/*
 * Gives BaseRankFragment2 a pager adapter that turns three user lists into day, week and total
 * ranking pages, each a GRRankInternalFragment. Each page pairs its list with an explanation text.
 * Selecting a page triggers no extra work here.
 */
package com.lormedex.calridex.fragments.ranking

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.BaseRankPagerAdapter2
import com.lormedex.calridex.model.RankUserBean
import tv.zenlemex.core.util.UIUtils

/**
 * 豪气榜
 */
class RankRichFragment : BaseRankFragment2() {

    private class RichPagerAdapter(fm: FragmentManager) :
        BaseRankPagerAdapter2(fm) {
        /**
         * The last list feeds the day page, and adding day, week and then total puts them at pager
         * positions 0, 1 and 2.
         */
        override fun getFragments(
            last: ArrayList<RankUserBean>,
            week: ArrayList<RankUserBean>,
            all: ArrayList<RankUserBean>
        ): List<Fragment> {
            val pagerList: MutableList<Fragment> = ArrayList()
            // Each explanation string is looked up through UIUtils at the moment the pages are
            // built.
            val dayFragment = GRRankInternalFragment.newInstance(
                last,
                UIUtils.getString(R.string.rank_goddess_pay_day_explain)
            )
            val weekFragment = GRRankInternalFragment.newInstance(
                week,
                UIUtils.getString(R.string.rank_goddess_pay_week_explain)
            )
            val totalFragment = GRRankInternalFragment.newInstance(
                all,
                UIUtils.getString(R.string.rank_goddess_pay_total_explain)
            )
            pagerList.add(dayFragment)
            pagerList.add(weekFragment)
            pagerList.add(totalFragment)
            return pagerList
        }
    }

    override fun createPagerAdapter(): BaseRankPagerAdapter2 = RichPagerAdapter(childFragmentManager)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageSelected(position: Int) {

    }
}
