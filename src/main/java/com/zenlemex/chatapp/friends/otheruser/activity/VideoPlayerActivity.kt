/*
 * Plays one video, whose address comes from the launching intent, in a full-screen activity. The
 * base class's setup hooks register the listeners and then start playback in initData, and the
 * player events drive the loading spinner and the restart at the end. The lazily built player and
 * its config are created on first access and shared by every callback. Tapping the video toggles
 * pause and resume along with the play icon, and pausing the activity pauses playback too.
 */
package com.zenlemex.chatapp.friends.otheruser.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity
import com.lormedex.calridex.R
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import app.logging.core.Log2
import tv.zenlemex.core.util.UIUtils

class VideoPlayerActivity : BaseFragmentActivity() {

    /**
     * PlayConfigProvider is itself a function returning the config, so it serves as the lazy
     * initializer. It first runs when videoPlayer is built.
     */
    private val config: TXVodPlayConfig
            by lazy(PlayConfigProvider)

    /**
     * Looping is turned off, so the restart at the end of the video is done by hand in
     * onPlayEvent.
     */
    private val videoPlayer: TXVodPlayer by lazy {
        TXVodPlayer(this).apply {
            setConfig(config)
            setAutoPlay(true)
            setRenderMode(1)
            setLoop(false)
        }
    }

    /**
     * Set only in initData. It is empty when the intent carries no URL extra.
     */
    private lateinit var url: String

    companion object {
        const val KEY_VIDEO_URL = "key_video_url"
    }

    override fun getLayoutRes(): Int {
        return com.host.bfsapp.R.layout.activity_video_player
    }

    override fun initMembers() {

    }

    override fun setEventsListeners() {

        findViewById<ImageView>(R.id.mIcon_view_back).setOnClickListener {
            finish()
            return@setOnClickListener
        }

        // The play icon is shown exactly while the player is paused, whether the pause came from a
        // tap or from onPause.
        findViewById<TXCloudVideoView>(R.id.mVideo_view).setOnClickListener(View.OnClickListener {
            if (videoPlayer.isPlaying) {
                videoPlayer.pause()
                findViewById<ImageView>(R.id.mIcon_play).visibility = View.VISIBLE
            } else {
                videoPlayer.resume()
                findViewById<ImageView>(R.id.mIcon_play).visibility = View.GONE
            }
        })

        videoPlayer.setVodListener(object : ITXVodPlayListener {
            override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {

            }

            // event codes are TXLiveConstants values
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle?) {

                // This event's bundle carries the progress and duration values. With a null bundle
                // both default to 0, so the check below is true and playback restarts at 0.
                if (event == 2005) {
                    val progress =
                        if (bundle != null) bundle.getInt("EVT_PLAY_PROGRESS") else 0
                    val duration =
                        if (bundle != null) bundle.getInt("EVT_PLAY_DURATION") else 0
                    // restart from the beginning once the end is reached
                    if (progress >= duration) {
                        // For example, progress 30 with duration 30 seeks back to 0 and resumes,
                        // which takes the place of the looping turned off above.
                        videoPlayer.seek(0)
                        videoPlayer.resume()
                    }
                } else if (event == 2006) {
                } else if (event == 2004) {
                    findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                } else if (event == 2013) {
                } else if (event == -2301) {
                    // This code is the only error that shows a message. The other negative codes
                    // are ignored.
                    UIUtils.showToast(com.lormedex.calridex.R.string.video_play_error_net_inviable)
                } else if (event == -2305 || event == -2303 || event == -2307) {
                } else if (event == 2007) {
                    (findViewById<ProgressBar>(R.id.loadingView)).visibility = View.VISIBLE
                } else if (event == 2014) {
                    (findViewById<ProgressBar>(R.id.loadingView)).visibility = View.GONE
                }
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view has to be attached before startPlay so that the first frames have a surface to
        // render on.
        videoPlayer.setPlayerView(findViewById<TXCloudVideoView>(R.id.mVideo_view))
        url = intent.getStringExtra(KEY_VIDEO_URL) ?: ""
        Log2.d("播放的url: $url")
        videoPlayer.startPlay(url)
    }

    override fun initImmersion() {
        return
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        findViewById<TXCloudVideoView>(R.id.mVideo_view).onPause()
        videoPlayer.pause()
        findViewById<ImageView>(R.id.mIcon_play).visibility = View.VISIBLE
        super.onPause()
    }

    override fun onDestroy() {
        // finish() has already called stopPlay, so a normal finish skips this unless playback is
        // still running. A destroy without finishing always stops here.
        if (!isFinishing || videoPlayer.isPlaying)
            videoPlayer.stopPlay(true)
        findViewById<TXCloudVideoView>(R.id.mVideo_view).onDestroy()
        super.onDestroy()
    }

    override fun finish() {
        videoPlayer.stopPlay(true)
        super.finish()
    }

}
