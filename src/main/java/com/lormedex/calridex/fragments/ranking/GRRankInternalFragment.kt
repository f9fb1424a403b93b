package com.lormedex.calridex.fragments.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.base.BaseKotlinFragment
import com.lormedex.calridex.R
import com.lormedex.calridex.fragments.ranking.itembinder.GRTotalRankNormalItemBinder
import com.lormedex.calridex.model.RankUserBean
import kotlinx.android.synthetic.main.fragment_gr_rank_internal.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 女神榜 / 豪气榜的一页（日、周、总榜）：前三名和榜单说明在头部，第四名起每行一个 GRTotalRankNormalItemBinder
 */
class GRRankInternalFragment : BaseKotlinFragment() {
    private var users: ArrayList<RankUserBean> = ArrayList()
    private var explain: String? = null

    companion object {
        private const val EXTRA_USERS = "extra_users"
        private const val EXTRA_EXPLAIN = "extra_explain"

        @JvmStatic
        fun newInstance(users: ArrayList<RankUserBean>, explain: String): GRRankInternalFragment {
            return GRRankInternalFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(EXTRA_USERS, users)
                    putString(EXTRA_EXPLAIN, explain)
                }
            }
        }
    }

    /** the head of the page: the first three and the ranking's explanation */
    private class Top3(val users: List<RankUserBean>, val explain: String?)

    private class Top3Binder : ItemViewBinder<Top3, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_gr_rank_top3, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Top3) {
            val names = intArrayOf(R.id.tvTop1, R.id.tvTop2, R.id.tvTop3)
            for (i in names.indices) {
                holder.itemView.findViewById<TextView>(names[i]).text = item.users.getOrNull(i)?.nickname ?: ""
            }
            holder.itemView.findViewById<TextView>(R.id.tvExplain).text = item.explain
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gr_rank_internal

    override fun initArguments(bundle: Bundle?) {
        bundle?.apply {
            users = getParcelableArrayList(EXTRA_USERS) ?: ArrayList()
            explain = getString(EXTRA_EXPLAIN)
        }
        val adapter = MultiTypeAdapter()
        adapter.register(Top3::class.java, Top3Binder())
        adapter.register(RankUserBean::class.java, GRTotalRankNormalItemBinder())
        val items = Items()
        items.add(Top3(users.take(3), explain))
        items.addAll(users.drop(3))
        adapter.items = items
        rvRank.layoutManager = LinearLayoutManager(mActivity)
        rvRank.adapter = adapter
    }
}
