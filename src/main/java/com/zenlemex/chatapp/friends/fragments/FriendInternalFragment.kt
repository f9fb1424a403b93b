package com.zenlemex.chatapp.friends.fragments

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.security.trust.response.ListResponseWrapper
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseFragment
import com.gj.basemodule.observer.ResponseObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.family.FilterConfig
import com.zenlemex.chatapp.friends.FriendsRefreshListener
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.friends.viewbinder.FriendNewAdapter
import com.zenlemex.chatapp.friends.viewbinder.FriendRecommendAdapter
import com.zenlemex.chatapp.friends.viewbinder.FriendsListBaseAdapter
import tv.zenlemex.core.network.exception.ApiException

/**
 * 交友 tab 里的一页（businessList 的一个 tab）：两列用户，下拉刷新第一页，滑到底加载下一页，点击进入他人主页。
 * 新人 tab 用 [FriendNewAdapter]，其他用 [FriendRecommendAdapter]
 */
open class FriendInternalFragment @SuppressLint("ValidFragment") constructor(
    private val refreshListener: FriendsRefreshListener? = null,
    val tabIndex: Int = 0
) : BaseFragment() {

    lateinit var mAdapter: FriendsListBaseAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var page = 1
    private var loading = false
    private var hasMore = true
    private var requestId = 0

    override fun getLayoutId(): Int = R.layout.fragment_friend_internal

    fun getDataRecy(): RecyclerView = recyclerView

    override fun initViews() {
        refreshLayout = rootView.findViewById(R.id.friendRefresh)
        recyclerView = rootView.findViewById(R.id.friendRecy)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        mAdapter = if (tabIndex == TAB_NEW) FriendNewAdapter() else FriendRecommendAdapter()
        mAdapter.setItemClickListener(object : FriendsListBaseAdapter.ItemClickListener {
            override fun onItemClick(userBean: FriendsUserBean) {
                OtherInfoActivity.startWithUid(mActivity, userBean.uid)
            }

            override fun onItemDetail(userBean: FriendsUserBean) {
                OtherInfoActivity.startWithUid(mActivity, userBean.uid)
            }
        })
        recyclerView.adapter = mAdapter
        onViewReady()
    }

    override fun initListeners() {
        refreshLayout.setOnRefreshListener { refresh() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !rv.canScrollVertically(1) && hasMore && !loading) {
                    load(page + 1)
                }
            }
        })
    }

    override fun loadData() {
        refresh()
    }

    /** 重新拉取第一页（下拉、筛选条件改变） */
    fun refresh() {
        refreshListener?.onRefreshStart()
        load(1)
    }

    private fun load(target: Int) {
        if (loading && target != 1) return
        loading = true
        val id = ++requestId
        val filter = FilterConfig.getPrimary()
        FriendsRepository.getInstance()
            .getFriendUserList(target, LIST_TYPE, tabIndex, filter.ageMin, filter.ageMax, filter.pid, filter.cid,
                if (filter.isVideoDes) "1" else "0")
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ListResponseWrapper<FriendsUserBean>>() {
                override fun onNext(response: ListResponseWrapper<FriendsUserBean>) {
                    if (id != requestId) return
                    finish()
                    val users = response.data ?: emptyList()
                    hasMore = users.isNotEmpty()
                    page = target
                    if (target == 1) mAdapter.replaceData(users) else mAdapter.addData(users)
                    refreshVideosDelayed()
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    if (id == requestId) finish()
                    return super.onApiFailed(e)
                }

                override fun onError(e: Throwable) {
                    if (id == requestId) finish()
                    super.onError(e)
                }
            })
    }

    private fun finish() {
        loading = false
        refreshLayout.isRefreshing = false
        refreshListener?.onRefreshEnd()
    }

    /** 列表控件已就绪 */
    open fun onViewReady() {}

    /** 列表数据变了，稍后重新挑选要播放的视频 */
    open fun refreshVideosDelayed() {}

    companion object {
        /** businessList 的 type：推荐 */
        const val LIST_TYPE = 1
        /** 新人 tab 的 id */
        const val TAB_NEW = 3
    }
}
