/*
 * Plays preview videos for the friend cards currently on screen in the grid. After a scroll
 * settles, or 2 seconds after refreshVideosDelayed, collectVisibleVideos walks the visible adapter
 * positions. It pairs each FriendsUserBean that has a video URL and is at least half shown with
 * its TXCloudVideoView. It then hands that list to a lazily created VideoPlayerManager.
 * mIsVisible, set by tab selection and setUserVisibleHint, decides whether onResume or a
 * VideoPauseEvent may resume playback, while pauses are applied regardless. The EventBus
 * registration made in onViewReady is undone in onDestroy, which also stops and drops the manager.
 */
package com.zenlemex.chatapp.friends.fragments

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.event.VideoPauseEvent
import com.zenlemex.chatapp.friends.FriendsRefreshListener
import com.zenlemex.chatapp.friends.VideoPlayerManager
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.tencent.rtmp.ui.TXCloudVideoView
import image.loader.log.DebugLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FriendRecommendFragment @SuppressLint("ValidFragment") constructor(refreshListener: FriendsRefreshListener? = null, tabIndex: Int = 0) : FriendInternalFragment(refreshListener, tabIndex) {

    private var mVideoPlayerManager: VideoPlayerManager? = null
    private var mIsVisible = true

    private fun collectVisibleVideos() {

        // The cast assumes the recycler uses a GridLayoutManager; any other manager throws
        // ClassCastException here.
        val lm = getDataRecy().getLayoutManager() as GridLayoutManager

        var firstItem = lm.findFirstVisibleItemPosition()
        // The range starts at the first partly visible item but ends at the last completely
        // visible one, so a half-cut bottom row is left out.
        var lastItem = lm.findLastCompletelyVisibleItemPosition()
        // -1 means nothing is laid out, so the method returns without calling playVideos and the
        // manager keeps its previous list.
        if (firstItem < 0) return
        // Clamps the end so the index stays inside mAdapter.items.
        if (lastItem > mAdapter.items.size - 1) {
            lastItem = mAdapter.items.size - 1
        }
        val list = ArrayList<VideoPlayerManager.VideoBean2>()

        // Walks firstItem..lastItem inclusive; for example, 2 and 5 visit 2, 3, 4 and 5. If
        // lastItem is -1 (no fully visible item), the loop is skipped and an empty list is still
        // passed on.
        if (firstItem in 0..lastItem) {
            do {
                if (mAdapter.items[firstItem] is FriendsUserBean) {

                    // A null video becomes "" and the item is skipped by the next check.
                    val videoUrl = (mAdapter.items[firstItem] as FriendsUserBean).video ?: ""

                    if (!TextUtils.isEmpty(videoUrl)) {

                        val vb2 = VideoPlayerManager.VideoBean2().apply {
                            this.videoUrl = videoUrl
                        }

                        // The half-visible test uses top > -height/2. With height 400, top -150
                        // gives 250 > 200 and the item is kept; top -250 gives 150 and the item is
                        // dropped.
                        val curView = lm.findViewByPosition(firstItem)

                        // only items at least half on screen take part in playback
                        if (curView != null && curView.top + curView.height > curView.height / 2) {
                            DebugLog.e("visiableView", "Viewtop : " + curView.top)
                            // Assumes every item view with a video holds a videoView of type
                            // TXCloudVideoView.
                            val videoView = curView.findViewById<View>(com.SHtianjai3v9jydjpl.bfsapp.R.id.videoView) as TXCloudVideoView

                            vb2.apply {
                                this.videoView = videoView
                            }

                            list.add(vb2)
                        }

                        DebugLog.e("VideoPlayerManager", "video position : $firstItem")
                    }

                }

                // The break is checked before incrementing, so lastItem itself is processed.
                if (firstItem == lastItem) {
                    break
                }

                firstItem++

            } while (true)
        }

        playVideos(list)

    }

    private fun addScrollListener() {
        getDataRecy().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Collects only when scrolling stops, not on every onScrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    collectVisibleVideos()

                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

    }

    private fun playVideos(list: MutableList<VideoPlayerManager.VideoBean2>) {

        // Created on first use; after onDestroy nulls it, a later call creates a new one.
        if (mVideoPlayerManager == null) {
            mVideoPlayerManager = VideoPlayerManager()
        }

        mVideoPlayerManager?.updateVideoList(list)
    }

    override fun onTabUnselect() {
        super.onTabUnselect()

        DebugLog.log(TAG, "onTabUnselect: ")
        // This does not pause playback; it only blocks later resumes from onResume and
        // VideoPauseEvent.
        mIsVisible = false

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshVideosDelayed() {
        super.refreshVideosDelayed()

        // Runs 2000 ms later on the recycler's handler.
        getDataRecy().postDelayed(object : Runnable {
            override fun run() {
                collectVisibleVideos()

            }
        }, 2000)

    }

    override fun onViewReady() {
        super.onViewReady()
        addScrollListener()
        // EventBus throws if the same subscriber is registered twice, so repeated onViewReady
        // calls are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onTabSelected() {
        super.onTabSelected()

        DebugLog.log(TAG, "onTabSelected: ")
        mIsVisible = true

    }

    override fun onDestroy() {
        super.onDestroy()

        mVideoPlayerManager?.stop(true)
        mVideoPlayerManager = null

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()


        // Both the fragment visibility hint and the tab flag must be true to resume.
        if (userVisibleHint && mIsVisible) {
            mVideoPlayerManager?.resume()
        }


    }

    /**
     * With no threadMode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    fun onMainEvent(event: VideoPauseEvent) {

        // A pause request always applies, but a resume request applies only while mIsVisible is
        // true.
        if (event.shouldPause()) {

            mVideoPlayerManager?.pause()
        } else if (!event.shouldPause() && mIsVisible) {
            mVideoPlayerManager?.resume()
        }

    }

    override fun onPause() {
        super.onPause()

        mVideoPlayerManager?.pause()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the manager exists, these calls do nothing and only mIsVisible changes.
        if (isVisibleToUser) {

            mVideoPlayerManager?.resume()
            mIsVisible = true
        } else {
            if (!isVisibleToUser) {

                mVideoPlayerManager?.pause()
                mIsVisible = false
            }
        }
    }
}
