package com.lormedex.calridex.common.player

import android.view.TextureView

/**
 * 客户端播放器：播放一个 URL（音频或画在 [TextureView] 上的视频），回调播放状态
 */
interface Player {

    /**
     * 是否正在播放
     */
    val isPlaying: Boolean

    /**
     * 是否已暂停
     */
    val isPaused: Boolean

    /**
     * 播放参数URL
     */
    fun play(uriString: String)

    fun pause()

    /**
     * 暂停后恢复播放
     */
    fun resume()

    fun stop()

    fun release()

    fun seekTo(positionMs: Long)

    /**
     * @param volume 0 静音 ~ 1 原音量
     */
    fun setVolume(volume: Float)

    /**
     * 是否循环播放
     */
    fun setRepeatPlay(isRepeatPlay: Boolean)

    /**
     * 视频画面输出
     */
    fun setTextureView(textureView: TextureView)

    fun setPlayerListener(listener: PlayerListener)

    fun getPlayerListener(): PlayerListener?

    /**
     * 播放状态回调
     */
    interface PlayerListener {

        fun onBuffering()

        fun onStart()

        fun onPause()

        fun onStop()

        fun onError(e: Exception)

        /**
         * 播放进度（毫秒），播放时每秒一次
         */
        fun onProgress(currentDuration: Long, totalDuration: Long)

        fun onVideoSizeChanged(width: Int, height: Int)

        /**
         * 第一帧画面已显示
         */
        fun onFirstFrameRendered()
    }

    /**
     * [PlayerListener] 的空实现，只重写需要的回调
     */
    open class PlayerAdapter : PlayerListener {

        override fun onBuffering() {
        }

        override fun onStart() {
        }

        override fun onPause() {
        }

        override fun onStop() {
        }

        override fun onError(e: Exception) {
        }

        override fun onProgress(currentDuration: Long, totalDuration: Long) {
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }

        override fun onFirstFrameRendered() {
        }
    }
}
