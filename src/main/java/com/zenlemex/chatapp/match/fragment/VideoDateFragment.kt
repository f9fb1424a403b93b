/*
 * Shows a two-column grid of video-date cards under full-width header rows, pages them in through
 * VideoDateViewModel, and auto-plays preview videos for cards on screen. The pull-to-refresh and
 * load-more listeners call viewModel.loadData with the tab. The date-list observer swaps the
 * VideoDateBean entries in allItems, keeping the headers, and schedules a check of which cards are
 * visible. playVisibleVideos passes those cards' video views to a VideoPlayerManager that is
 * created on first use. Lifecycle callbacks, tab selection, the visible hint and PlayerPauseEvent
 * pause or resume playback, and mIsVisible gates every resume.
 */
package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import image.loader.log.DebugLog
import com.chatapp.bfsapp.R
import com.lormedex.calridex.event.PlayerPauseEvent
import com.lormedex.calridex.event.UserNameEvent
import com.lormedex.calridex.ui.widget.recyclerview.VideoDateItemDecoration
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.friends.FriendsRefreshListener
import com.zenlemex.chatapp.friends.VideoPlayerManager
import com.zenlemex.chatapp.friends.model.VideoDateBean
import com.zenlemex.chatapp.match.NotificationTipsBinder
import com.zenlemex.chatapp.match.VideoDateBinder
import com.zenlemex.chatapp.match.VideoDateOneMinuteRewardBinder
import com.zenlemex.chatapp.match.VideoDateSettingBinder
import com.zenlemex.chatapp.match.VideoDateSettingMaleBinder
import com.zenlemex.chatapp.match.VideoDateViewModel
import com.zenlemex.chatapp.match.VideoSpeedDatingBinder
import com.zenlemex.login.model.MFConfig
import com.tencent.rtmp.ui.TXCloudVideoView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_video_date.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tv.zenlemex.core.util.AppUtils

/**
 * tab is sent with every loadData call and also picks the empty-state text from MFConfig
 * datingTabs; refreshListener hears when each load starts and ends.
 */
class VideoDateFragment @JvmOverloads constructor(private val refreshListener: FriendsRefreshListener? = null, private val tab: Int = 1) : BaseKotlinFragment() {

    private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VideoDateViewModel::class.java) }
    private val adapter by lazy { MultiTypeAdapter() }

    /**
     * True when datingStatus equals 1; passed to headerItems to build the header rows.
     */
    private var isOpen: Boolean = false
    private var mVideoPlayerManager: VideoPlayerManager? = null
    /**
     * Set by tab selection, tab unselection and setUserVisibleHint; resume calls are skipped while
     * it is false.
     */
    private var mIsVisible: Boolean = false
    /**
     * The list behind the adapter: header items first, then the cards appended by the date-list
     * observer.
     */
    private var allItems = mutableListOf<Any>()


    /**
     * Does nothing if the view is gone, the dating-video setting is off or the user is female. It
     * walks from the first visible position to the last completely visible one. If no row is
     * completely visible, the last index is -1 and the loop is empty.
     */
    private fun playVisibleVideos() {
        val recyclerView = recyclerView ?: return
        if (!AppConfig.getInstance().showVideoInDating) {
            return
        }
        if (UserInfoConfig.getInstance().isFemale) {
            return
        }

        val mLayoutManager: GridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        var firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()
        var lastCompletelyVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition()
        if (firstVisibleItem < 0) return

        // Clamps the range to the adapter. Example: first 2, last 5 and 5 items gives 2..4.
        if (lastCompletelyVisibleItem > adapter.items.size - 1) {
            lastCompletelyVisibleItem = adapter.items.size - 1
        }
        val list = mutableListOf<VideoPlayerManager.VideoBean2>()
        for (i in firstVisibleItem..lastCompletelyVisibleItem) {
            if (adapter.items[i] is VideoDateBean) {
                val bean = adapter.items[i] as? VideoDateBean
                val videoUrl = bean?.video ?: ""
                if (!TextUtils.isEmpty(videoUrl)) {
                    val videoBean = VideoPlayerManager.VideoBean2()
                    videoBean.videoUrl = videoUrl


                    var visiableView = mLayoutManager.findViewByPosition(i)
                    // The test is the same as top > -height/2. With height 400, top -150 gives 250
                    // > 200, so the card plays; top -250 gives 150, so it is skipped.
                    if (visiableView != null && visiableView.top + visiableView.height > visiableView.height / 2) {//视图中少于一半不播放
                        DebugLog.e("visiableView", "Viewtop : " + visiableView.top)
                        videoBean.videoView = visiableView.findViewById<View>(R.id.videoView) as TXCloudVideoView

                        list.add(videoBean)
                    }

                    DebugLog.e("VideoPlayerManager", "video position : $i")
                }
            }
        }
        // The whole visible set is handed over on each call, including when it is empty.
        startPlayers(list)
    }

    private fun initScrollListener() {
        // Playback is only re-checked once scrolling settles, not on every scroll frame.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideos()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

    }

    /**
     * The manager is created once and reused until onDestroy stops it and clears it.
     */
    private fun startPlayers(list: MutableList<VideoPlayerManager.VideoBean2>) {
        if (null == mVideoPlayerManager) {
            mVideoPlayerManager = VideoPlayerManager()
        }
        mVideoPlayerManager?.updateVideoList(list)
    }


    override fun getLayoutId(): Int = R.layout.fragment_video_date

    override fun onTabUnselect() {
        super.onTabUnselect()
        DebugLog.d(TAG, "onTabUnselect: ")
        mIsVisible = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Resets paging first, so the autoRefresh that follows, through the refresh listener set in
     * initData, loads from the start.
     */
    fun refreshData() {
        viewModel.resetPage()
        refreshLayout.autoRefresh()
    }


    override fun initArguments(arguments: Bundle?) {
        super.initArguments(arguments)
        // The isRegistered check is there because EventBus throws if the same subscriber registers
        // twice.
        refreshLayout.autoRefresh()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun initListener() {
        super.initListener()
        adapter.register(VideoDateOneMinuteRewardBinder.Item::class.java, VideoDateOneMinuteRewardBinder())
        adapter.register(NotificationTipsBinder.Item::class.java, NotificationTipsBinder())
        adapter.register(VideoSpeedDatingBinder.Item::class.java, VideoSpeedDatingBinder {
            viewModel.startSpeedDating(requireContext())
        })
        // Boolean items are drawn by the settings binder, whose click callback is empty.
        adapter.register(Boolean::class.javaObjectType, VideoDateSettingBinder {
        })
        adapter.register(VideoDateSettingMaleBinder.Item::class.java, VideoDateSettingMaleBinder())
        adapter.register(VideoDateBean::class.java, VideoDateBinder())

        val gridLayoutManager = GridLayoutManager(context, 2)

        recyclerView.layoutManager = gridLayoutManager
        val decor = VideoDateItemDecoration(gridLayoutManager, AppUtils.dpToPx(12))
        recyclerView.addItemDecoration(decor)
        recyclerView.adapter = adapter
        // Cards take one of the two spans, so two fit per row; every other item type fills the
        // row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() { //控制位置的方法
            override fun getSpanSize(position: Int): Int {
                val binderType = adapter.getTypePool().firstIndexOf(VideoDateBean::class.java)
                return if (adapter.getItemViewType(position) == binderType) {
                    1 //一个占一格
                } else {
                    2 //一个占2格，整行
                }
            }
        }
        // Read once here; the header items are built from it before any data arrives.
        isOpen = UserInfoConfig.getInstance().datingStatus == 1
        allItems.addAll(viewModel.headerItems(requireContext(), isOpen))

        adapter.items = allItems
        adapter.notifyDataSetChanged()

        initScrollListener()
    }

    override fun onTabSelected() {
        super.onTabSelected()
        DebugLog.d(TAG, "onTabSelected: ")
        mIsVisible = true
    }


    fun scheduleCheckVisible() {
        recyclerView?.postDelayed(
                {
                    playVisibleVideos()
                }, 2000)
    }

    override fun initData() {
        super.initData()
        // Both refresh and load-more end here, so the spinners stop whichever one ran.
        viewModel.getDateList().observe(this, Observer<List<VideoDateBean>> {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // Every card is replaced by the emitted list while the headers stay. The list must
            // therefore hold all cards to show, not just the newest page.
            allItems.removeAll { item -> item is VideoDateBean }
            if (it.isNullOrEmpty()) {
                emptyView.visibility = View.VISIBLE

                // Uses the desc of the datingTabs entry whose id equals tab; if none matches, the
                // previous text stays.
                MFConfig.getInstance().datingTabs.firstOrNull { dating ->
                    dating.id == tab
                }?.let {
                    emptyView.findViewById<TextView>(com.yanzhenjie.album.R.id.tvEmpty).text = it.desc
                }
            } else {
                emptyView.visibility = View.GONE
            }
            allItems.addAll(it)

            adapter.items = allItems
            adapter.notifyDataSetChanged()
            // Cards need layout before visibility can be measured, so the check runs 2000 ms
            // later.
            scheduleCheckVisible()
        })

        // Stops the spinners and notifies the listener even when no date list is emitted.
        viewModel.getLoadFinished().observe(this, Observer<Boolean> {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            refreshListener?.onRefreshEnd()
        })

        refreshLayout.setOnRefreshListener {
            viewModel.loadData(true, tab)
            refreshListener?.onRefreshStart()
            // Jumps to the top so that the refreshed first page is in view.
            recyclerView?.scrollToPosition(0)
        }
        refreshLayout.setOnLoadMoreListener {
            viewModel.loadData(false, tab)
            refreshListener?.onRefreshStart()
        }

        // Updates the remark on each card whose uid matches the event's user, refreshing only
        // those rows. The subscription is disposed at ON_DESTROY.
        RxBus.getInstance().toObservable(UserNameEvent::class.java)
                .subscribeOn(Schedulers.io())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@VideoDateFragment, Lifecycle
                    .Event.ON_DESTROY)))
                .subscribe {
                    adapter.items.forEachIndexed { index, obj ->
                        val item = obj as? VideoDateBean ?: return@forEachIndexed
                        if (item.uid == it.userId) {
                            item.remark = it.remark
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
    }


    override fun onDestroy() {
        super.onDestroy()
        // stop(true) runs before the reference is cleared, so a later startPlayers builds a fresh
        // manager.
        mVideoPlayerManager?.stop(true)
        mVideoPlayerManager = null

        // Unregisters only if registered, mirroring the guard in initArguments.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onMainEvent(event: PlayerPauseEvent) {
        if (event.isPaused) {
            mVideoPlayerManager?.pause()
        } else if (!event.isPaused && mIsVisible) {
            mVideoPlayerManager?.resume()
        }
    }


    override fun onPause() {
        super.onPause()
        mVideoPlayerManager?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Needs both the visible hint and the tab flag, so a hidden tab does not restart video on
        // resume.
        if (userVisibleHint && mIsVisible) {
            mVideoPlayerManager?.resume()
        }
    }


    /**
     * Pauses or resumes playback and keeps mIsVisible in step with the hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mVideoPlayerManager?.resume()
            this.mIsVisible = true
        } else if (!isVisibleToUser) {
            mVideoPlayerManager?.pause()
            this.mIsVisible = false
        }
    }


}
