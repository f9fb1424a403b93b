/*
 * Plays a queue of voice-message companions one after another through one shared, lazily created
 * player. reset and resetWithItems replace the queue and start playback, and append only queues
 * new items. preparePlay takes the queue head and hands it to play. The player's listener flags
 * the current item, saves it as read the first time it plays, and posts OnIMVoiceMsgPlayEvent on
 * RxBus. When a track stops, the listener prepares the next one. A head whose file has not
 * downloaded yet waits until the download-event subscription sees its id.
 */
package com.gj.rong.message

import android.util.Log
import app.base.res.R
import com.lormedex.calridex.common.player.Player
import com.lormedex.calridex.common.player.PlayerManager
import com.lormedex.calridex.common.player.PlayerWrapper
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import com.gj.basemodule.model.OnIMVoiceMsgDownloadedEvent
import com.gj.basemodule.model.OnIMVoiceMsgPlayEvent
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig
import com.gj.basemodule.ui.LiveRoomState
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import image.loader.log.DebugLog
import tv.zenlemex.core.util.UIUtils
import java.io.File
import java.util.concurrent.LinkedBlockingDeque

class IMVoiceMsgPlayer private constructor() {

    /**
     * Repeat is off, so each finished track reaches onStop, and onStop is what moves playback on
     * to the next queued item.
     */
    val mediaPlayer: PlayerWrapper by lazy {
        val mediaPlayer = PlayerManager
            .createPlayer(UIUtils.getContext().applicationContext)
        mediaPlayer.setRepeatPlay(false)
        mediaPlayer.setPlayerListener(object : Player.PlayerAdapter() {

            // Guards onStop against a stop with no start before it. stop() calls onStop directly,
            // and a duplicate end event must not advance the queue twice.
            var started= false
            override fun onPause() {
                super.onPause()
                DebugLog.d(TAG, "onPause() called", true)
                currentPlayVoice?.apply {
                    isPlaying = false
                    RxBus.getInstance().send(OnIMVoiceMsgPlayEvent(this))
                }
                // Clears the current item without advancing the queue. A later download event may
                // then start the queue head, because nothing counts as current.
                currentPlayVoice = null
            }

            override fun onStart() {
                super.onStart()
                started= true
                DebugLog.d(TAG, "onStart() called current: $currentPlayVoice", true)
                //第一次点击语音消息提示
                if (AppLocalConfig.getInstance().isFirstClickVoiceMessage) {
                    AppLocalConfig.getInstance().setFirstClickVoiceMessage(false)
                    UIUtils.showToastRes(R.string.msg_toast_wheretolisten)
                }
                //静音状态下依然可以播放语音, 第一次播放时提示
                if (IMVoiceMsgHelper().getMusicVolume() == 0 && !AppLocalConfig.getInstance()
                        .hasShownMuteStateTips(true)
                ) {
                    UIUtils.showToastRes(R.string.remind_mute_voice_play)
                    AppLocalConfig.getInstance().setMuteStateTipsShown(true, true)
                }
                currentPlayVoice?.apply {
                    isPlaying = true
                    // isUnreadList is taken from read before read is set to 1. Example: read 0
                    // gives isUnreadList true, read becomes 1 and the row is saved. The event is
                    // sent last, so listeners see both flags.
                    isUnreadList = read == 0

                    if (read == 0) {
                        read = 1
                        IMVoiceMsgHelper().insert2(this)
                    }
                    RxBus.getInstance().send(OnIMVoiceMsgPlayEvent(this))
                }

            }

            override fun onStop() {
                DebugLog.d(TAG, "onEnded() called", true)
                super.onStop()
                if(!started){
                    DebugLog.d(TAG, "onEnded() called 重复的结束事件 忽略", true)
                    return
                }
                started= false
                currentPlayVoice?.apply {
                    isPlaying = false
                    RxBus.getInstance().send(OnIMVoiceMsgPlayEvent(this))
                }
                currentPlayVoice = null
                // Advances to the next item. preparePlay returns early if the player still reports
                // playing, or if the queue is empty, in which case it also resets isUnreadList.
                preparePlay(true)
            }

            override fun onError(e: Exception) {
                super.onError(e)
                DebugLog.d(TAG, "onError() called with: e = ${e.message}", true)
                UIUtils.showToast("语音播放失败")
            }
        })
        mediaPlayer
    }

    private var currentPlayVoice: IMVoiceMsgCompanion? = null
    private var playList = LinkedBlockingDeque<IMVoiceMsgCompanion>()
    var isUnreadList: Boolean = false
    private var disposable: Disposable? = null

    init {
        listenVoiceDownloadedEvent()
    }


    private fun listenVoiceDownloadedEvent() {
        // Subscribes only when there is no subscription yet or the old one was disposed. This
        // keeps repeated reset calls from stacking subscribers.
        if (disposable?.isDisposed != false)
            disposable = RxBus.getInstance()
                .toObservable(OnIMVoiceMsgDownloadedEvent::class.java)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    DebugLog.d(TAG, "listenVoiceDownloadedEvent() called event: ${it?.cmp}, current: $currentPlayVoice", true)
                    // Playback resumes only when nothing is current and the downloaded companion's
                    // id matches the queue head. The new path is copied onto the queued object
                    // before preparePlay polls it.
                    if (currentPlayVoice == null) {
                        //如果为空,则表示播放都已经结束
                        //检查播放列表是否存在
                        playList.peek()?.apply {

                            if (id == it.cmp.id) {
                                path = it.cmp.path
                                //自动播放
                                preparePlay()
                            }

                        }
                    }
                }
    }

    fun disposeSubscription(disposable: Disposable?) {
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }

    }


    private fun preparePlay(auto: Boolean = false) {
        DebugLog.d(TAG, "preparePlay() called with: auto = $auto", true)
        if (mediaPlayer.isPlaying) {
            DebugLog.d(TAG, "preparePlay() called isPlaying = true", true)
            return
        }
        if (playList.isEmpty()) {
            isUnreadList = false
            DebugLog.d(TAG, "没有更多播放", true)
            return
        }

        val cmp = playList.peek()
        // The head stays queued while its path is missing. Example: with queue [A without a path,
        // B], A is flagged loading and an event is sent. When A's download event arrives, A gets
        // its path and is polled and played.
        if (cmp != null && cmp.path.isNullOrEmpty()) {
            cmp.isLoading = true
            RxBus.getInstance().send(OnIMVoiceMsgPlayEvent(cmp))
            DebugLog.d(TAG, "preparePlay() called with: path is empty", true)
            return
        }

        play(playList.poll())
    }

    fun stop() {
        DebugLog.d(TAG, "stop() called", true)
        playList.clear()
		 // After this the download listener is gone until reset or resetWithItems subscribes
		 // again.
		 disposeSubscription(disposable)
		 if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        } else {
            // When nothing is playing, the listener's onStop is called directly. It returns at
            // once if no track started. Otherwise it clears the current item and finds the queue
            // already empty.
            mediaPlayer.getPlayerListener()?.onStop()
        }

    }

    fun reset(msgs: Collection<IMVoiceMsgCompanion>) {

        DebugLog.d(TAG, "reset() called with: list = ${msgs.size}", true)
        stop()
        playList.clear()
        playList.addAll(msgs)
        // stop() disposed the subscription, so it has to be restored before preparePlay can wait
        // on a download.
        listenVoiceDownloadedEvent()
        preparePlay()
    }

    fun resetWithItems(vararg item: IMVoiceMsgCompanion) {
        DebugLog.d(TAG, "reset() called with: item = ${item.size}", true)
        stop()
        playList.clear()
        playList.addAll(item)
        // Same order as reset: stop, refill, resubscribe, then start.
        listenVoiceDownloadedEvent()

        preparePlay()

    }

    fun append(msgs: Collection<IMVoiceMsgCompanion>) {


        msgs.forEach { cmp ->
            Log.d(TAG, "append() called")
            // Skips the item now playing and any equal item already queued. Appending never starts
            // playback.
            if (cmp != currentPlayVoice && !playList.contains(cmp)) {
                Log.d(TAG, "append() called append")
                playList.add(cmp)
            }
        }
    }

    fun play(cmp: IMVoiceMsgCompanion?) {
        DebugLog.d(TAG, "play() called with: cmp = $cmp", true)
        // play refuses while in a live room or during a call, and also when the file at cmp.path
        // does not exist. A null cmp does nothing.
        if (LiveRoomState.isInLiveRoom()) {
            UIUtils.showToast("直播间内无法使用此功能")
            return
        }
        if (ChatCallManger.getInstance().isInRoom) {
            UIUtils.showToast("通话中，无法使用此功能")
            return
        }

        if (cmp != null) {
            if (!File(cmp.path).exists()) {
                UIUtils.showToast("语音播放失败")
                return
            }
            DebugLog.d(TAG, "play() called $cmp", true)
            currentPlayVoice?.apply {
                // The previous item's isPlaying is cleared here without an event. onStart later
                // marks the new item and posts its event.
                isPlaying = false
            }
            currentPlayVoice = cmp
            mediaPlayer.restart(cmp.path)
        }

    }

    companion object {
        private const val TAG = "IMVoiceMsgPlayer"

        /**
         * Built as soon as the class is first used, so the download subscription in init starts
         * right away.
         */
        val instance = IMVoiceMsgPlayer()
    }
}
