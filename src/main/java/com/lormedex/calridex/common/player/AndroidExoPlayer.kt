/*
 * Wraps one ExoPlayer instance behind the Player interface, playing a progressive media URI and
 * turning ExoPlayer callbacks into PlayerListener events. play builds a media source from the
 * shared data source factory, attaches the internal listener, prepares and starts playback. When
 * playback becomes ready, a PlayerTimer reports position and duration to the current listener once
 * a second. pause, resume, stop and release cancel or restart that timer along with the player.
 */
package com.lormedex.calridex.common.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.TextureView
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player.Listener
import com.google.android.exoplayer2.Player.REPEAT_MODE_ALL
import com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
import com.google.android.exoplayer2.Player.STATE_BUFFERING
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import app.logging.core.Log2
import java.lang.ref.WeakReference
import tv.zenlemex.core.util.AppUtils

class AndroidExoPlayer(context: Context) :Player {
    companion object {
        private const val TAG = "AndroidExoPlayer"
    }

    /**
     * Built once per wrapper and never rebuilt, so after release this object cannot play again.
     */
    private val realPlayer = SimpleExoPlayer.Builder(context).build()
    /**
     * Created once with a user agent from the app name and reused by every play call.
     */
    private val dataSourceFactory: DataSource.Factory =
        DefaultDataSourceFactory(context, Util.getUserAgent(context, AppUtils.getAppName()))
    /**
     * The callback reads eventListener at each tick, so swapping the listener redirects progress
     * without restarting the timer.
     */
    private val timer = PlayerTimer(realPlayer) { currentDuration, totalDuration ->
        eventListener?.onProgress(currentDuration, totalDuration)
    }
    private var eventListener: Player.PlayerListener? = null
    private val realEventListener = object : Listener {

        // While playWhenReady is false, only STATE_READY is reported (as pause), so buffering or
        // ending while paused sends no event; IDLE and ENDED both map to onStop.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playWhenReady) {
                when (playbackState) {
                    STATE_IDLE -> eventListener?.onStop()
                    STATE_BUFFERING -> eventListener?.onBuffering()
                    STATE_READY -> {
                        eventListener?.onStart()
                        // start clears pending ticks first, so repeated READY events do not stack
                        // several tick loops.
                        timer.start()
                    }
                    STATE_ENDED -> eventListener?.onStop()
                }
            } else {
                if (playbackState == STATE_READY) {
                    eventListener?.onPause()
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            Log2.error(error, error.message ?: "ExoPlayer cause error !!! ")
            // The PlaybackException is wrapped so listeners receive a plain Exception with it as
            // the cause.
            eventListener?.onError(Exception(error))
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            eventListener?.onVideoSizeChanged(videoSize.width,videoSize.height)
        }

        override fun onRenderedFirstFrame() {
            eventListener?.onFirstFrameRendered()
        }
    }

    /**
     * Player是否暂停
     */
    private var paused = false

    override fun setVolume(volume: Float) {
        realPlayer.setVolume(volume)
    }

    override fun play(uriString: String) {
        val source =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(uriString)))

        realPlayer.addListener(realEventListener)
        realPlayer.setMediaSource(source)
        realPlayer.prepare()
        realPlayer.setPlayWhenReady(true)
    }

    override fun setTextureView(textureView: TextureView) {
        realPlayer.setVideoTextureView(textureView)
    }

    override fun setPlayerListener(listener: Player.PlayerListener) {
        this.eventListener = listener
    }

    override fun resume() {
        // Returns without effect while actually playing, so calling resume twice does not restart
        // the timer twice.
        if (!isPlaying) {
            paused = false
            realPlayer.setPlayWhenReady(true)
            timer.start()
        }
    }

    override fun setRepeatPlay(isRepeatPlay: Boolean) {
        realPlayer.setRepeatMode(if (isRepeatPlay) {
            REPEAT_MODE_ALL
        }else{
            REPEAT_MODE_OFF
        })
    }

    override fun getPlayerListener(): Player.PlayerListener? {
        return eventListener
    }

    override val isPlaying: Boolean
        get() = realPlayer.isPlaying

    override val isPaused: Boolean
        get() = paused

    override fun pause() {
        // Returns without effect unless actually playing, so pausing during buffering leaves
        // paused false and playWhenReady true.
        if (isPlaying) {
            paused = true
            realPlayer.setPlayWhenReady(false)
            timer.cancel()
        }
    }

    override fun release() {
        // The timer is cancelled first so no tick reads position from a released player.
        timer.cancel()
        realPlayer.removeListener(realEventListener)
        realPlayer.release()
        realPlayer.clearVideoSurface()
    }

    override fun seekTo(positionMs: Long) {
        realPlayer.seekTo(positionMs)
    }

    override fun stop() {
        // Only acts while playing, so stopping a paused player neither stops ExoPlayer nor sends
        // onStop.
        if (isPlaying) {
            realPlayer.stop()
            timer.cancel()
            eventListener?.onStop()
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
     * ticks run on the thread that built this player.
     */
    class PlayerTimer(realPlayer: SimpleExoPlayer, private val block: (currentDuration: Long, totalDuration: Long) -> Unit) :
        Handler(), Runnable {
        private val delayTime: Long = 1000L
        /**
         * A weak reference keeps queued ticks from holding the player alive; once it is collected,
         * the tick loop ends.
         */
        private val weakRefPlayer = WeakReference(realPlayer)
        private var isCancel = false
        fun cancel() {
            isCancel = true
            removeCallbacksAndMessages(null)
        }

        fun start() {
            removeCallbacksAndMessages(null)
            isCancel = false
            post(this)
        }

        override fun run() {
            // Guards a run that is already executing when cancel is called.
            if (isCancel) return
            weakRefPlayer.get()?.let { player ->
                if (player.isPlaying) {
                    block.invoke(player.currentPosition, player.duration)
                }
                // Rescheduling happens even when not playing, such as while buffering, so
                // reporting carries on once playback continues.
                postDelayed(this, delayTime)
            }
        }
    }

}
