package com.lormedex.calridex.fragments.ranking

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.observer.ResponseObserver
import com.lormedex.calridex.R
import com.lormedex.calridex.fragments.ranking.itembinder.LoveRankNormalItemBinder
import com.lormedex.calridex.fragments.ranking.itembinder.LoveRankTop1ItemBinder
import com.lormedex.calridex.fragments.ranking.itembinder.RichCharmRankNormalItemBinder
import com.lormedex.calridex.fragments.ranking.itembinder.RichCharmRankTop1ItemBinder
import com.lormedex.calridex.model.LoveRankBean
import com.lormedex.calridex.model.LoveRankListBean
import com.lormedex.calridex.model.LoveRankTop1
import com.lormedex.calridex.model.RichCharmRankBean
import com.lormedex.calridex.model.RichCharmRankListBean
import com.lormedex.calridex.model.RichCharmRankTop1
import com.lormedex.calridex.user.api.UserApi
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.fragment_rcl_rank_internal.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * desc   : 聊天室排行榜的一页：某个房间（roomId）某个榜单（rich 富豪 / charm 魅力 / intimacy 恩爱）
 * 某个周期（day / week / all）的名次（/room/appRoomRank），第一名单独一行，其余按名次往下排
 */
class RCLRankInternalFragment : BaseKotlinFragment() {
    private var rankType: String? = null
    private var roomId: String? = null
    private var period: String? = null
    private lateinit var adapter: MultiTypeAdapter

    override fun getLayoutId(): Int = R.layout.fragment_rcl_rank_internal

    override fun initArguments(bundle: Bundle?) {
        bundle?.apply {
            rankType = getString(RANK_TYPE)
            roomId = getString(ROOMID)
            period = getString(PERIOD)
        }
        adapter = MultiTypeAdapter()
        if (rankType == TYPE_INTIMACY) {
            adapter.register(LoveRankTop1::class.java, LoveRankTop1ItemBinder())
            adapter.register(LoveRankListBean::class.java, LoveRankNormalItemBinder())
        } else {
            adapter.register(RichCharmRankTop1::class.java, RichCharmRankTop1ItemBinder(rankType))
            adapter.register(RichCharmRankListBean::class.java, RichCharmRankNormalItemBinder(rankType))
        }
        rvRank.layoutManager = LinearLayoutManager(mActivity)
        rvRank.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        if (rankType == TYPE_INTIMACY) {
            loadLoveRank()
        } else {
            loadRichCharmRank()
        }
    }

    private fun loadRichCharmRank() {
        UserApi.getInstance().getRichCharmRank(rankType, period, roomId)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<RichCharmRankBean>() {
                override fun onNext(t: RichCharmRankBean) {
                    showRanked(t.list) { RichCharmRankTop1(it) }
                }
            })
    }

    private fun loadLoveRank() {
        UserApi.getInstance().getLoveRank(rankType, period, roomId)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<LoveRankBean>() {
                override fun onNext(t: LoveRankBean) {
                    showRanked(t.list) { LoveRankTop1(it) }
                }
            })
    }

    /** the first of the list as its Top1 row, the rest as normal rows */
    private fun <T : Any> showRanked(list: List<T>?, top1: (T) -> Any) {
        val items = Items()
        if (!list.isNullOrEmpty()) {
            items.add(top1(list[0]))
            items.addAll(list.subList(1, list.size))
        }
        showItems(items)
    }

    private fun showItems(items: Items) {
        adapter.items = items
        adapter.notifyDataSetChanged()
        tvRankEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val RANK_TYPE = "rank_type"
        private const val ROOMID = "roomId"
        private const val PERIOD = "period"
        private const val TYPE_INTIMACY = "intimacy"

        fun newInstance(rankType: String?, roomId: String?, period: String): RCLRankInternalFragment {
            val fragment = RCLRankInternalFragment()
            val args = Bundle()
            args.putString(RANK_TYPE, rankType)
            args.putString(ROOMID, roomId)
            args.putString(PERIOD, period)
            fragment.arguments = args
            return fragment
        }
    }
}
