/*
 * Wraps a Player and forwards every Player member to delegate, which is an AndroidExoPlayer by
 * default. It adds methods that choose stop, resume or play from the current isPaused and
 * isPlaying state. The companion changes system audio through the application's AudioManager and
 * does nothing when that service is unavailable.
 */
package com.lormedex.calridex.common.player

import android.content.Context
import android.media.AudioManager
import android.view.TextureView
import tv.zenlemex.core.util.AppUtils
import kotlin.jvm.JvmOverloads

/**
 * 对 [Player] 进行底层包装
 */
open class PlayerWrapper @JvmOverloads constructor(context: Context, private val delegate: Player = AndroidExoPlayer(context)) : Player by delegate {

    /**
     * Each helper fetches the AudioManager again; if the safe cast fails it gets null, and the
     * call is skipped.
     */
    companion object AudioHelper {

        // 获取手机音量管理类
        private fun getAudioManager(): AudioManager? = AppUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        /**
         * 检测当前的有线耳机状态
         * @return [Boolean] true 连接上有线耳机 false 断开
         */
        fun isWiredHeadsetOn(): Boolean = getAudioManager()?.isWiredHeadsetOn ?: false

        /**
         * 减小系统音量
         */
        fun decreaseVolume() {
            getAudioManager()?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
        }

        /**
         * 增大系统音量
         */
        fun increaseVolume() {
            getAudioManager()?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
        }

        /**
         * 设置手机播放模式
         * @param mode [Int] 手机播放模式
         */
        fun setAudioMode(mode: Int) {
           getAudioManager()?.mode = mode
        }
    }

    /**
     * 暂停时恢复播放，否则播放参数URL
     */
    fun playOrResume(uriString: String) {
        // Paused takes priority: resume ignores uriString, so a new URL is not played while the
        // player is paused.
        if (isPaused) {
            resume()
        } else {
            play(uriString)
        }

    }

    /**
     * 正在播放时停止，否则播放参数URL
     */
    fun playOrStop(uriString: String) {
        if (isPlaying) {
            stop()
        } else {
            play(uriString)
        }
    }

    /**
     * 停止当前播放重新播放参数URL
     */
    fun restart(uriString: String) {
        // A paused player is not stopped here before play is called.
        if (isPlaying) {
            stop()
        }
        play(uriString)
    }
}
