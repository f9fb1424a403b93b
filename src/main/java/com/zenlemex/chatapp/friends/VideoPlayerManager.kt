/*
 * Plays a list of muted video items one after another through a single shared TXVodPlayer. When an
 * item ends or hits one of the listed errors, playback moves on to the next item, and the host
 * lifecycle drives pause, resume and stop. updateVideoList filters the input and creates the
 * player lazily. It then either keeps the current playback or resets and starts from index 0
 * through playNextVideo, which hides the previous view and calls play. playingPosition,
 * playingVideoView and the companion playingUrl track what is on screen; stop resets them only
 * when isClear is true.
 */
package com.zenlemex.chatapp.friends

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.basemodule.resources.BaseApp
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import tv.zenlemex.core.util.AppUtils

class VideoPlayerManager : LifecycleObserver {
    private val TAG = "VideoPlayerManager"

    private var playingVideoView: VideoBean2? = null
    private var playingPosition = -1
    private var mVideoPlayer: TXVodPlayer? = null
    private var mVideoList = mutableListOf<VideoBean2>()

    companion object {
        // Held in the companion, so every instance shares it: play sets it to the URL, a list
        // change sets it to "", and a full stop sets it to null.
        var playingUrl: String? = null
    }

    /**
     * Wraps around: with 3 items, position 2 gives 0 and -1 gives 0; an empty list gives -1.
     */
    private fun getNextIndex(): Int {
        if (mVideoList.isEmpty()) return -1
        return if (playingPosition == -1 || playingPosition >= mVideoList.size - 1) 0 else playingPosition + 1
    }

    private fun initPlayer() {
        // Created only once; later calls keep the existing player, config and listener.
        if (mVideoPlayer != null) return
        mVideoPlayer = TXVodPlayer(BaseApp.context)

        // 设置播放缓存策略
        val config = TXVodPlayConfig()
        config.setCacheFolderPath(AppUtils.getApplicationContext().filesDir.absolutePath + "/recommendVideoCache")
        config.setMaxCacheItems(20) // 最多缓存 20 个视频
        mVideoPlayer?.setConfig(config)

        mVideoPlayer?.setMute(true)
        mVideoPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)

        mVideoPlayer?.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
                when (event) {
                    TXLiveConstants.PLAY_EVT_PLAY_END -> {
                        mVideoPlayer?.stopPlay(false)
                        playNextVideo()
                    }
                    // playback errors: stop and move on to the next video
                    TXLiveConstants.PLAY_ERR_NET_DISCONNECT,
                    -2303,
                    -2305,
                    -2307 -> {
                        // isClear is false, so the list and playingPosition survive and
                        // playNextVideo advances from the failed item.
                        stop(false)
                        if (mVideoList.size > 0) {
                            playNextVideo()
                        }
                    }
                }
            }

            override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {}
        })
    }

    private fun play(videoBean: VideoBean2?) {
        Log.d(TAG, "play: --------------")
        this.playingVideoView = videoBean
        // The bean is recorded even when it has no view; items from updateVideoList always have
        // one.
        if (videoBean?.videoView == null) return
        videoBean.videoView?.visibility = View.VISIBLE
        mVideoPlayer?.setPlayerView(videoBean.videoView)
        mVideoPlayer?.startPlay(videoBean.videoUrl)
        playingUrl = videoBean.videoUrl
    }

    private fun playNextVideo() {
        Log.d(TAG, "playNextVideo: --------------")
        val index = getNextIndex()
        if (index < 0) return
        // The old view is hidden only when moving to another slot or view, so a one-item list
        // replays without its view flickering.
        if (playingPosition != index || playingVideoView?.videoView != mVideoList[index].videoView) {
            playingVideoView?.videoView?.visibility = View.GONE
        }
        playingPosition = index
        if (mVideoList.size == 1) {
            mVideoPlayer?.setLoop(true)
        }
        play(mVideoList[index])
    }

    fun updateVideoList(list: List<VideoBean2>?) {
        // Items lacking a URL or view are dropped; if none remain, stop() clears all state.
        val videoList = list?.filter {
            !it.videoUrl.isNullOrEmpty() && it.videoView != null
        }?.toMutableList()
        if (videoList.isNullOrEmpty()) {
            stop()
            return
        }

        initPlayer()
        mVideoList.clear()
        mVideoList.addAll(videoList)
        // Looping is only on for zero or one item, so longer lists get PLAY_EVT_PLAY_END and
        // advance.
        mVideoPlayer?.setLoop(mVideoList.size <= 1)
        // If the first item is the one already shown, playback continues (resumed if paused);
        // otherwise the state is reset so getNextIndex returns 0.
        if (videoList[0].videoView == playingVideoView?.videoView && videoList[0].videoUrl == playingVideoView?.videoUrl) {
            if (mVideoPlayer?.isPlaying == false) {
                mVideoPlayer?.resume()
            }
            return
        } else {
            playingVideoView = null
            playingPosition = -1
            playingUrl = ""
            mVideoPlayer?.stopPlay(false)
        }
        playNextVideo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        Log.d(TAG, "pause: --------------")
        // Does nothing until updateVideoList has created the player.
        if (mVideoPlayer?.isPlaying == true) {
            mVideoPlayer?.pause()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        Log.d(TAG, "resume: --------------")
        if (mVideoPlayer?.isPlaying == false) {
            mVideoPlayer?.resume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stop(isClear: Boolean = true) {
        Log.d(TAG, "stop: --------------")
        playingVideoView?.videoView?.visibility = View.GONE
        mVideoPlayer?.stopPlay(false)
        if (isClear) {
            mVideoList.clear()
            playingPosition = -1
            playingVideoView = null
            playingUrl = null
        }
    }

    class VideoBean2 {
        var videoView: TXCloudVideoView? = null
        var videoUrl: String? = null
    }
}
