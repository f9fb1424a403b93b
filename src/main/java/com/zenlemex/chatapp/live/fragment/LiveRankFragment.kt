/*
 * Shows one page-by-page ranking list for a live room, either a fans ranking or a user ranking
 * chosen by the rank type in the arguments. Pull-to-refresh and the loading layout's reload both
 * call loadRankData, which sends fans requests to loadFansRank and other types to loadNormalRank.
 * Both responses reach renderRankData, which builds the item list, folds the first three entries
 * into one RankTop3 row on refresh, and hands the list to the MultiTypeAdapter. Errors go to
 * resetUIState, and the subscriptions are disposed when the fragment pauses. The fields pager and
 * items carry the paging state between these calls.
 */
package com.zenlemex.chatapp.live.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.R as AppR
import com.yanzhenjie.album.R as AlbumR
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.live.api.LiveRoomApi
import com.zenlemex.chatapp.live.adapter.RankNormalItemBinder
import com.zenlemex.chatapp.live.adapter.RankTop3ItemBinder
import com.zenlemex.chatapp.live.model.LiveFansRankBean
import com.zenlemex.chatapp.live.model.UserWealthBean as LiveRoomRankBean
import com.zenlemex.chatapp.live.model.RankTop3
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_live_rank.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

/**
 * View lookups from kotlinx synthetic properties are cached in a sparse array for this fragment.
 */
@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class LiveRankFragment : BaseKotlinFragment() {
    companion object Factory {

        /**
         * Stores the room id and rank type in the arguments bundle, which initArguments reads
         * back.
         */
        @JvmStatic
        fun create(rid: String, rankType: String): LiveRankFragment {
            val args = Bundle()
            args.putString(ROOM_ID, rid)
            args.putString(RANK_TYPE, rankType)
            val fragment = LiveRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var rid: String? = null
    private var rankType: String? = null
    /**
     * Page index sent with the next request: set to 0 on refresh and raised by one after each
     * rendered response, so the first load asks for page 0 and the next load-more asks for page 1.
     */
    private var pager: Int = 0 // 页码
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Last list given to the adapter; it stays null until a response is rendered. resetUIState
     * checks it to decide on the error state, and load-more copies it.
     */
    private var items: Items? = null
    fun getTypeDay(): String {
        return typeDay
    }

    fun getTypeWeek(): String {
        return typeWeek
    }

    fun getTypeAll(): String {
        return typeAll
    }

    fun getTypeFans(): String {
        return typeFans
    }

    /**
     * The rank type from the arguments is compared with these strings; only "fans" switches to the
     * fans endpoint, the fans binder mode and the fans empty text.
     */
    private val typeDay = "day"
    private val typeWeek = "week"
    private val typeAll = "all"
    private val typeFans = "fans"

    override fun getLayoutId(): Int {
        return AppR.layout.fragment_live_rank
    }

    /**
     * Uses adapter, which is lateinit, so initView must already have created it or this throws.
     * Load-more is turned off whenever arguments are present.
     */
    override fun initArguments(bundle: Bundle?) {
        if (null != bundle) {
            rid = bundle.getString(ROOM_ID)
            rankType = bundle.getString(RANK_TYPE)
            refreshLayout.setEnableLoadMore(false)
        }

        // Only day and week get their own tips; every other type, fans included, shows the
        // all-time tips.
        tips.text = if (rankType == typeDay) AppUtils.getFormattedString(
            AppR.string.rank_tips_day
        ) else if (rankType == typeWeek) AppUtils.getFormattedString(
            AppR.string.rank_tips_week
        ) else AppUtils.getFormattedString(AppR.string.rank_tips_all)

        val isFans: Boolean = typeFans == rankType

        // Binders are chosen by item class: a RankTop3 becomes the top row and each plain bean
        // becomes a normal row.
        adapter.register(RankTop3::class.java, RankTop3ItemBinder(isFans))
        adapter.register(LiveRoomRankBean::class.java, RankNormalItemBinder())
        recyclerView.adapter = adapter
        recyclerView.layoutManager =
            LinearLayoutManager(mActivity)

        loadingLayout.setReloadListener(object : SuperLoadingLayout.ReloadListener {
            override fun onReload() {
                loadRankData(true)
            }
        })
        // Starts the first load by triggering a refresh; the refresh listener set in initData
        // performs the request.
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        adapter = MultiTypeAdapter()
    }

    /**
     * Tints the refresh header and footer white, but only when they are the classic
     * implementations.
     */
    override fun initListener() {
        val header = refreshLayout.getRefreshHeader()
        if (header is ClassicsHeader) {
            header.setAccentColorId(AppR.color.white)
        }
        val footer = refreshLayout.getRefreshFooter()
        if (footer is ClassicsFooter) {
            footer.setAccentColorId(AppR.color.white)
        }
    }

    override fun initData() {
        tvFansSystem.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    run {
                        val url = WebConstants.getFullWebMDomain(WebConstants.FANS_SYSTEM)
                        UrlActivity.start(
                            mActivity,
                            url
                        )
                    }
                }
            }
        )

        refreshLayout.setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadRankData(true)
                }
            }
        )
        refreshLayout.setOnLoadMoreListener(
            object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadRankData(false)
                }
            }
        )
    }

    /**
     * A refresh resets the page to 0 before the request, so the first page is fetched again.
     */
    private fun loadRankData(refresh: Boolean) {
        if (refresh) {
            pager = 0
        }
        if (rankType == typeFans) {
            loadFansRank(refresh)
        } else {
            loadNormalRank(refresh)
        }
    }

    /**
     * The fans response also fills the bottom bar with the viewer's own rank and fan count before
     * the list is rendered.
     */
    private fun loadFansRank(refresh: Boolean) {
        LiveRoomApi.getInstance().getFansRank(rid, rankType, pager)
            .doOnError(
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        resetUIState(refresh)
                    }
                }
            )
            .`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE))
            )
            .subscribe(object : ResponseObserver<LiveFansRankBean>() {
                public override fun onNext(t: LiveFansRankBean) {
                    rlBottom.visibility = View.VISIBLE
                    // A rank of 0 shows the no-medal text; any other value is appended in a
                    // coloured font tag and parsed as HTML.
                    tvMyFansRank
                        .setText(
                            if (t.myRank == 0)
                                Html.fromHtml(AppUtils.getFormattedString(R.string.rank_fans_no_medal))
                            else Html.fromHtml(
                                AppUtils.getFormattedString(R.string.rank_my_rank) + "<font color = '" + AppUtils.getColor(AlbumR.color.a_text_color_ff0071) + "'>" + t.myRank + "</font>"
                            )
                        )
                    tvMyFansMedal
                        .setText(
                            Html.fromHtml(
                                mActivity.getString(R.string.rank_fans_medals) + "<font color = '" + AppUtils.getColor(
                                    AlbumR.color.a_text_color_ff0071
                                ) + "'>" + t.totalFans + "</font>"
                            )
                        )
                    // Passing true makes an empty result show the no-fans message.
                    renderRankData(refresh, t.list, true)
                }
            })
    }
    private fun loadNormalRank(refresh: Boolean) {
        val observable = LiveRoomApi.getInstance()
            .getFansRankList(rid, rankType, pager)
            .doOnError(
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        resetUIState(refresh)
                    }
                }
            ).doOnDispose(object : Action {
                // When the pause disposes the subscription, this stops the refresh or load-more
                // indicator, and it shows the error state if nothing has been loaded yet.
                public override fun run() {
                    resetUIState(refresh)
                }
            })
        // The request is tied to ON_PAUSE, so a response that arrives after the fragment pauses is
        // dropped.
        val event = Lifecycle.Event.ON_PAUSE
        val proxy = if (event == null) {
            observable.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
        } else {
            observable.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event)))
        }
        proxy.subscribe(object : ResponseObserver<List<LiveRoomRankBean>>() {
            public override fun onNext(t: List<LiveRoomRankBean>) {
                renderRankData(refresh, t, false)
            }
        })
    }

    /**
     * Rebuilds the list from scratch on a refresh or on page 0; otherwise it copies the previous
     * items and appends the new page.
     */
    private fun renderRankData(refresh: Boolean, data: List<LiveRoomRankBean>, typeFans: Boolean) {
        var items: Items
        val oldItems = this.items
        if (refresh || pager == 0) {
            items = Items()
        } else {
            items = Items(oldItems!!)
        }

        items.addAll(data)
        // The page is raised before the new list is rendered, so the next load-more asks for the
        // following page.
        pager++
        items = groupTopThree(refresh, items)
        this.items = items
        updateAdapter(items)

        // Only a refresh switches the loading layout between its empty and content states and sets
        // the empty message; load-more just ends its footer animation.
        if (refresh) {
            if (null != loadingLayout) {
                loadingLayout.setStatus(if (items.size == 0) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
            }

            loadingLayout?.emptyView?.let { v ->
                val tvEmpty = v.findViewById<TextView>(AlbumR.id.tvEmpty)
                tvEmpty?.let {
                    if (items.size == 0) {
                        tvEmpty.text = AppUtils.getFormattedString(if (typeFans) R.string.rank_no_fans_data else R.string.rank_no_data)
                        tvEmpty.visibility = View.VISIBLE
                    } else {
                        tvEmpty.visibility = View.GONE
                    }
                }
            }

            refreshLayout?.finishRefresh()
        } else {
            // Ends the load-more animation with no delay.
            refreshLayout?.finishLoadMore(0)
        }
    }

    /**
     * Shows the error layout only when nothing has been shown yet, so a failed refresh or
     * load-more keeps the rows already on screen.
     */
    private fun resetUIState(refresh: Boolean) {
        if (null == items || items!!.isEmpty()) {
            loadingLayout?.setStatus(SuperLoadingLayout.STATE_ERROR)
        }
        if (refresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    private fun updateAdapter(items: Items) {
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * On refresh, with five beans a to e, the result is RankTop3(a, b, c) followed by d and e.
     * With two beans it is RankTop3(a, b, null) alone. Load-more pages are returned as they are.
     */
    private fun groupTopThree(refresh: Boolean, tempItems: Items): Items {
        if (refresh) {
            var items = tempItems
            if (items.size != 0) {
                val one = items[0] as LiveRoomRankBean
                var two: LiveRoomRankBean? = null
                // An index past the end throws; the catch leaves two or three as null so that
                // RankTop3 gets an empty slot.
                try {
                    two = items[1] as LiveRoomRankBean
                } catch (_: Exception) {
                }
                var three: LiveRoomRankBean? = null
                try {
                    three = items[2] as LiveRoomRankBean
                } catch (_: Exception) {
                }
                var normal: MutableList<*>? = null
                try {
                    // With exactly three items this gives an empty list; with fewer it throws, so
                    // normal stays null and nothing follows the top row.
                    normal = items.subList(3, items.size)
                } catch (_: Exception) {
                }

                val rank = RankTop3(one, two, three)
                items = Items()
                items.add(rank)
                if (null != normal) {
                    items.addAll(normal)
                }
            } else {
                items = Items()
            }
            return items
        } else {
            return tempItems
        }
    }
}
