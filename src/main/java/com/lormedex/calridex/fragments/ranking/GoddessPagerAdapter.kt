package com.lormedex.calridex.fragments.ranking

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.BaseRankPagerAdapter2
import com.lormedex.calridex.model.RankUserBean
import tv.zenlemex.core.util.UIUtils

/**
 * 女神榜的日 / 周 / 总榜三页
 */
class GoddessPagerAdapter(fm: FragmentManager) : BaseRankPagerAdapter2(fm) {
    override fun getFragments(
        last: ArrayList<RankUserBean>,
        week: ArrayList<RankUserBean>,
        all: ArrayList<RankUserBean>
    ): List<Fragment> = listOf(
        GRRankInternalFragment.newInstance(last, UIUtils.getString(R.string.rank_goddess_income_day_explain)),
        GRRankInternalFragment.newInstance(week, UIUtils.getString(R.string.rank_goddess_income_week_explain)),
        GRRankInternalFragment.newInstance(all, UIUtils.getString(R.string.rank_goddess_income_total_explain))
    )
}
