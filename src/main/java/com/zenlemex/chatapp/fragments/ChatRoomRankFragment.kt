/*
 * Shows a ranking screen for a chat room: a fixed tab strip bound to a ViewPager whose pages come
 * from RankTabAdapter, which receives the room id passed through newInstance. setupTabs runs from
 * initListener. It styles the tabs with a drawable slider bar and white versus translucent-white
 * 15sp text, then wires the indicator to the pager. initData adds a back button that finishes the
 * host activity and a scroll listener that swaps the header background to match the first three
 * pages. Views are looked up with requireView on each use, so these steps need the fragment's view
 * to exist.
 */
package com.zenlemex.chatapp.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseKotlinFragment
import tv.zenlemex.core.util.AppUtils.dpToPx
import com.zenlemex.chatapp.pager.RankTabAdapter
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.shizhefei.view.indicator.slidebar.DrawableBar
import tv.zenlemex.core.util.AppUtils

class ChatRoomRankFragment : BaseKotlinFragment() {

    /**
     * Set in setupTabs; reading it before then throws because it is lateinit.
     */
    private lateinit var indicatorViewPager: IndicatorViewPager

    override fun getLayoutId(): Int = R.layout.fragment_chat_room_rank

    override fun initArguments(bundle: Bundle?) {}

    override fun initView() {}

    override fun initListener() {
        setupTabs()
    }

    override fun initData() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            mActivity.finish()
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // ViewPager reports the leftmost visible page here. Swiping from page 0 to 1 keeps
                // the page-0 background until page 1 settles, while swiping back from 1 to 0
                // switches at once.
                updateTabBackground(position)
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Supplies the text view of each tab for the color and size transition.
     */
    private class TabTextFactory : OnTransitionTextListener() {
        override fun getTextView(tabItemView: View?, position: Int): TextView {
            // Assumes every tab item layout holds a view with id tvText.
            return tabItemView!!.findViewById(R.id.tvText)
        }
    }

    private fun updateTabBackground(position: Int) {
        // Positions beyond 2 leave the previous background in place.
        when (position) {
            0 -> requireView().findViewById<View>(R.id.rankBackground).setBackgroundResource(R.drawable.bg_family_leadeboard_rich)
            1 -> requireView().findViewById<View>(R.id.rankBackground).setBackgroundResource(R.drawable.bg_family_leadeboard_charm)
            2 -> requireView().findViewById<View>(R.id.rankBackground).setBackgroundResource(R.drawable.bg_family_leadeboard_love)
        }
    }

    private fun setupTabs() {
        val barDrawable = DrawableBar(mActivity, com.lormedex.calridex.R.drawable.gr_bar_white_selector)
        requireView().findViewById<FixedIndicatorView>(R.id.tabLayout).setScrollBar(barDrawable)
        val selectColor: Int = AppUtils.getColor(R.color.white)
        val unSelectColor: Int = AppUtils.getColor(com.lormedex.calridex.R.color.a_text_color_99ffffff)
        val textFactory = TabTextFactory().setColor(selectColor, unSelectColor).setSize(15f, 15f)
        requireView().findViewById<FixedIndicatorView>(R.id.tabLayout).setOnTransitionListener(textFactory)
        indicatorViewPager = IndicatorViewPager(
            requireView().findViewById<FixedIndicatorView>(R.id.tabLayout),
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
        // The strip is pinned to 230dp; requestLayout makes the changed layout params take effect.
        requireView().findViewById<FixedIndicatorView>(R.id.tabLayout).layoutParams.width = dpToPx(230)
        requireView().findViewById<FixedIndicatorView>(R.id.tabLayout).requestLayout()
        // A missing argument bundle or key gives the adapter a null room id.
        indicatorViewPager.setAdapter(RankTabAdapter(mActivity, childFragmentManager, arguments?.getString(ROOMID)))
        indicatorViewPager.setPageOffscreenLimit(3)
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ROOMID = "roomId"

        /**
         * Always returns a new fragment despite the nullable type; a null roomId is stored and
         * later read back as null.
         */
        fun newInstance(roomId: String?): ChatRoomRankFragment? {
            val fragment = ChatRoomRankFragment()
            val bundle = Bundle()
            bundle.putString(ROOMID, roomId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
