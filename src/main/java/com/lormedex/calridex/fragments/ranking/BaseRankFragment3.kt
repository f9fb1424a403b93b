/*
 * Shows a ranking pager for one chat room. newInstance packs the rank tab and room id into the
 * arguments, initArguments reads them back and wires a ChatRoomRankDWAPagerAdapter into the view
 * pager and tab strip, and loadData then passes both values to that adapter, so initArguments must
 * run first.
 */
package com.lormedex.calridex.fragments.ranking

import android.os.Bundle
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.ChatRoomRankDWAPagerAdapter
import com.gj.basemodule.base.BaseKotlinFragment
import kotlinx.android.synthetic.main.fragment_rank_normal.*

/**
 * desc   : 排行榜基础fragment
 */
open class BaseRankFragment3 : BaseKotlinFragment() {
    private var rankTab: String? = null
    private var roomId: String? = null
    protected var mAdapter: ChatRoomRankDWAPagerAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_rank_normal

    override fun initArguments(bundle: Bundle?) {
        // When no arguments are attached, this block is skipped, so mAdapter, rankTab and roomId
        // all stay null.
        arguments?.apply {
            rankTab = getString(RANK_TAB)
            roomId = getString(ROOMID)
            mAdapter = ChatRoomRankDWAPagerAdapter(childFragmentManager)
            rank_viewPager.adapter = mAdapter
            llTab.setupWithViewPager(rank_viewPager)

            rank_viewPager.currentItem = 0
        }
    }

    override fun loadData() {
        super.loadData()
        loadRankData(rankTab, roomId)
    }

    override fun initListener() {
    }

    protected fun loadRankData(nameType: String?, roomId: String?) {
        // mAdapter comes only from initArguments, and the !! throws if it was never created.
        mAdapter!!.setData(nameType, roomId)
        // Keeps up to three pages on each side of the visible one alive instead of rebuilding
        // them.
        rank_viewPager.offscreenPageLimit = 3
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private const val RANK_TAB = "rank_tab"
        private const val ROOMID = "roomId"

        /**
         * The keys written here are the same constants initArguments reads back, and roomId may be
         * null.
         */
        fun newInstance(type: String, roomId: String?): BaseRankFragment3 {
            val fragment = BaseRankFragment3()
            val args = Bundle()
            args.putString(RANK_TAB, type)
            args.putString(ROOMID, roomId)
            fragment.arguments = args
            return fragment
        }
    }
}
