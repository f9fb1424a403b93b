package com.zenlemex.chatapp.family

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.shizhefei.view.indicator.IndicatorViewPager

/**
 * 家族广场的排行 tab：日榜、周榜、总榜，每页一个 [FamilySquareListFragment]
 */
class FamilyPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
    IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

    /**
     * @param type 排行类型，即 /mf/family/rank 的 type 参数
     */
    class Tab(val type: String, val titleRes: Int)

    val tabs = listOf(
        Tab("day", R.string.family_rank_day),
        Tab("week", R.string.family_rank_week),
        Tab("all", R.string.family_rank_all)
    )

    private val fragments = SparseArray<Fragment>()

    override fun getCount(): Int = tabs.size

    override fun getFragmentForPage(position: Int): Fragment {
        return fragments[position] ?: FamilySquareListFragment.newInstance(tabs[position].type, 0).also {
            fragments.put(position, it)
        }
    }

    /**
     * 已创建的页面，还没创建时为 null
     */
    fun getFragment(position: Int): Fragment? = fragments[position]

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.tab_family_square, container, false)
        view.findViewById<TextView>(R.id.tvText).setText(tabs[position].titleRes)
        return view
    }
}
