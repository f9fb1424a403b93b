/*
 * Shows a paged two-column grid of anchors fetched from LiveRoomApi and auto-plays the stream
 * preview of one visible cell. requestData builds the fetch for a page and updates the refresh and
 * loading-state views. subscribeList appends each non-empty page to the shared items list, which
 * updateItems diffs into the adapter. Tab, hidden, resume and scroll-idle events all go through
 * updateVideoPlayback, which stops playback and, while the fragment is showing, schedules
 * playVisibleVideos. That method reads adapter positions back out of items.
 */
package com.zenlemex.chatapp.live.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import image.loader.log.DebugLog
import com.app.bfsapp.R
import com.lormedex.calridex.common.ThreadSchedulers
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.calridex.ui.widget.recyclerview.swapItems
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.utils.Utils
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.zenlemex.chatapp.live.api.LiveRoomApi
import com.zenlemex.chatapp.friends.VideoPlayerManager
import com.zenlemex.chatapp.live.adapter.AnchorViewBinder
import com.zenlemex.chatapp.live.model.AnchorBean
import com.tencent.rtmp.ui.TXCloudVideoView
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_home_hot.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

class HomeHotFragment : BaseKotlinFragment() {

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Next page to request. It is reset to 0 on refresh and increased after each non-empty page is
     * appended, so it also counts the pages loaded since the last refresh.
     */
    private var pager = 0
    private var isLoaded = false
    /**
     * Created lazily in playVisibleVideos and released and set to null in onDestroyView.
     */
    var mVideoPlayerManager: VideoPlayerManager? = null

    var isTabSelected: Boolean = false

    /**
     * Anchors from every page loaded so far. The adapter gets copies of this list, and
     * playVisibleVideos indexes it by adapter position.
     */
    private var items = Items()

    /**
     * Copied into the empty-state message in initView, so it must be set before the view is
     * created.
     */
    var desc: String = ""

    companion object {
        @JvmStatic
        fun newInstance(): HomeHotFragment = HomeHotFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_hot
    }

    /**
     * Posted and removed on handler by several callbacks, so it must stay this one instance for
     * removeCallbacks to match.
     */
    val runnable = Runnable {
        playVisibleVideos()
    }

    private fun requestData(isRefresh: Boolean) {

        // The synthetic view reference is null when the fragment has no view, and then nothing is
        // fetched.
        if (loadingLayout == null) {
            return
        }
        if (isRefresh) {
            pager = 0
            // The full-page spinner appears only over an empty list; pull-to-refresh keeps
            // existing anchors visible.
            if (items.size == 0)
                loadingLayout.showStatus(SuperLoadingLayout.STATE_LOADING)
        }

        // The page index is read here, when the request is built; pager only advances in onNext.
        // Empty pages are filtered out after the UI callbacks, so onNext never sees them and pager
        // stays the same.
        val listObservable = LiveRoomApi.getInstance().getAnchorList(pager, null, 1, 0)
                .subscribeOn(ThreadSchedulers.getIoScheduler())
                .observeOn(ThreadSchedulers.getUiScheduler())
                .doOnNext {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    // An empty first page shows the empty state; an empty later page only ends the
                    // load-more.
                    if (it.isEmpty() && pager == 0) {
                        loadingLayout.showStatus(SuperLoadingLayout.STATE_EMPTY)
                    } else {
                        loadingLayout.showStatus(SuperLoadingLayout.STATE_CONTENT)
                    }
                }.doOnError {
                    // A failed refresh shows the error view only when nothing is displayed yet; a
                    // failed load-more only stops the footer.
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                        if (items.size == 0) {
                            loadingLayout.showStatus(SuperLoadingLayout.STATE_ERROR)
                        } else {
                            loadingLayout.showStatus(SuperLoadingLayout.STATE_CONTENT)
                        }
                    }
                    if (!isRefresh)
                        refreshLayout.finishLoadMore()
                }.filter { it.isNotEmpty() }

        subscribeList(listObservable)
    }

    private fun subscribeList(listObservable: Observable<List<AnchorBean>>) {
        // Disposed at ON_PAUSE, so a response that arrives after the fragment pauses never reaches
        // items.
        listObservable
                .subscribeOn(ThreadSchedulers.getIoScheduler())
                .observeOn(ThreadSchedulers.getUiScheduler())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@HomeHotFragment, Lifecycle.Event.ON_PAUSE)))
                .subscribe(object : ResponseObserver<List<AnchorBean>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onNext(anchorList: List<AnchorBean>) {
                        // Example: a refresh sets pager to 0, so the first page clears items and
                        // pager becomes 1; the next load-more then requests page 1 and appends to
                        // it.
                        if (pager == 0) {
                            items.clear()
                        }
                        pager++
                        items.addAll(anchorList)
                        updateItems(items)
                    }
                })
    }


    private fun updateItems(items: Items) {
        // The copy is diffed against the adapter's current list, so later appends to items do not
        // change what the adapter holds.
        val newItems = Items(items)
        val oldItems = adapter.items

        @Suppress("RemoveExplicitTypeArguments")
        val diffCallback = object : SimpleDiffCallback<Any, Any>(oldItems, newItems) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Anchors with the same mid count as the same cell, so a refresh updates or moves
                // cells instead of recreating them.
                return oldItem is AnchorBean && (oldItem as AnchorBean).mid == (newItem as AnchorBean).mid
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem !is AnchorBean) {
                    return false
                }
                val newBean = newItem as AnchorBean
                // Only these displayed fields decide whether a cell is rebound; a change to
                // videoPlayUrl alone does not rebind it.
                return oldItem.headPic == newBean.headPic && oldItem.nickname == newBean.nickname && oldItem.announcement == newBean.announcement && oldItem.onlineNum == newBean.onlineNum && oldItem.isPk == newBean.isPk && oldItem.pkType == newBean.pkType && oldItem.isPlaying == newBean.isPlaying && oldItem.rid == newBean.rid
            }
        }

        adapter.swapItems(newItems, diffCallback)
        isLoaded = true
    }

    fun setLoadingRetry() {
        val loadingInterface = loadingLayout
        loadingInterface?.setOnReloadListener {
            requestData(true)
        }
    }

    override fun onTabUnselect() {
        super.onTabUnselect()
        isTabSelected = false
        updateVideoPlayback()
        Log.i(TAG, "onTabUnselect: ")
    }

    fun updateVideoPlayback() {
        // Each call cancels any pending start and stops the player, so the three-second wait
        // restarts. Playback begins only after 3000 ms of being visible, resumed and on the
        // selected tab.
        handler.removeCallbacks(runnable)
        mVideoPlayerManager?.stop()
        if (!isHidden && isResumed && isTabSelected) {
            handler.postDelayed(runnable, 3 * 1000L)
        }
    }

    /**
     * 播放可视范围内第一个
     */
    fun playVisibleVideos() {
        val list = recyclerView
        var layoutManager: GridLayoutManager
        var firstCompletely: Int
        var endCompletely: Int
        // The cast matches the GridLayoutManager set in initListener.
        layoutManager = list.layoutManager as GridLayoutManager
        // get item position
        firstCompletely = layoutManager.findFirstCompletelyVisibleItemPosition()
        endCompletely = layoutManager.findLastCompletelyVisibleItemPosition()
        // No fully visible cell, so nothing is handed to the player.
        if (firstCompletely < 0) {
            return
        }
        // 列表可视范围内超出最大position
        if (endCompletely > items.size - 1) {
            // Example: with 8 items and a reported last position of 9, the range is cut to 7 so
            // items[i] stays in bounds.
            endCompletely = items.size - 1
        }
        // 查找第一个range内的有直播地址的item
        val videoList: MutableList<VideoPlayerManager.VideoBean2> = ArrayList()
        // The scan runs in position order. The first cell with a URL whose view passes the
        // half-visible test ends it, so at most one video is queued, and only if that anchor
        // isPlaying.
        for (i in firstCompletely..endCompletely) {
            if (items[i] is AnchorBean) {
                val anchorBean = items[i] as AnchorBean
                val videoPlayUrl: String = anchorBean.videoPlayUrl
                if (TextUtils.isEmpty(videoPlayUrl)) {
                    continue
                }
                val videoBean2 = VideoPlayerManager.VideoBean2()
                videoBean2.videoUrl = videoPlayUrl
                // get item top height
                val view = layoutManager.findViewByPosition(i)
                // 判断是否过半显示
                if (view != null && view.top + view.height > view.height / 2) {
                    if (anchorBean.isPlaying) { // 在当前界面播放
                        val playView: TXCloudVideoView = view.findViewById(R.id.videoView)
                        videoBean2.videoView = playView
                        videoList.add(videoBean2)
                    }
                    break
                }
                DebugLog.e("VideoPlayerManager", "video position : $i")
            }
        }
        if (mVideoPlayerManager == null) {
            mVideoPlayerManager = VideoPlayerManager()
        }
        // An empty list is still passed when no cell qualifies.
        mVideoPlayerManager?.updateVideoList(videoList)
    }

    override fun onTabReselect() {
        super.onTabReselect()
        // Reselecting the tab jumps to the top and starts a refresh through the refresh listener
        // set in initData.
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun initArguments(bl: Bundle?) {
        // Retry from the loading layout runs a full refresh.
        loadingLayout.setOnReloadListener {
            requestData(true)
        }
    }

    override fun initView() {
        adapter = MultiTypeAdapter()
        adapter.register(AnchorBean::class.java, AnchorViewBinder(mActivity, 4))
        live_empty_msg.text = desc
    }

    override fun initListener() {
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
        // No item animator, so diffed updates are applied without change animations.
        recyclerView.itemAnimator = null
        // Spacing of 12 dp for the two-column grid.
        recyclerView.addItemDecoration(GridItemDecoration(2, AppUtils.dpToPx(12), true))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback is reconsidered only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVideoPlayback()
                }
            }
        })
    }

    override fun loadData() {
    }

    override fun onTabSelected() {
        super.onTabSelected()
        isTabSelected = true
        updateVideoPlayback()
        Log.i(TAG, "onTabSelected: ")
    }

    override fun initData() {
        // Refresh restarts from page 0 and load-more fetches the next page; both go through
        // requestData.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            requestData(true)
        }
        refreshLayout.setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun onDestroyView() {
        // Cancels the pending start and releases the player before its views are destroyed;
        // playVisibleVideos creates a new manager later.
        handler.removeCallbacks(runnable)
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager!!.stop(true)
        }
        mVideoPlayerManager = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.i(TAG, "onHiddenChanged: ")
        // isHidden is checked inside updateVideoPlayback, so hiding stops playback and showing
        // schedules a new start.
        updateVideoPlayback()
    }

    override fun onPause() {
        super.onPause()
        // Pauses rather than stops; onResume then calls updateVideoPlayback, which stops and
        // schedules a fresh start.
        handler.removeCallbacks(runnable)
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        updateVideoPlayback()
        Log.i(TAG, "onResume: ")
    }
}
