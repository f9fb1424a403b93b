/*
 * Holds the UI state of a one-to-one video call as LiveData pairs: a private mutable holder and a
 * public read-only view. Camera on/off and front/back camera are forwarded to ChatCallManger. Two
 * independent timers run here. A java.util.Timer countdown is started on demand and reports each
 * second to a listener. An Rx interval is created in init and rotates waiting dots and tips until
 * onCleared disposes it.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gj.basemodule.model.LocalBean
import com.lormedex.calridex.common.ThreadSchedulers
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.google.gson.Gson
import com.zenlemex.login.model.MFConfig
import image.loader.log.DebugLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * 视频通话ViewModel
 */
class VideoCallViewModel(application: Application) : AndroidViewModel(application) {

    private val _voiceUp = MutableLiveData<Boolean>()

    val isVoiceUp: LiveData<Boolean> = _voiceUp

    private val _headsetPlugin = MutableLiveData<Boolean>()

    val headsetPlugin: LiveData<Boolean> = _headsetPlugin

    private val _smallCallViewState = MutableLiveData<Boolean>()

    val smallCallViewState: LiveData<Boolean> = _smallCallViewState

    private val _giftPanelOpen = MutableLiveData<Byte>()

    val giftPanelOpen: LiveData<Byte> = _giftPanelOpen


    /**
     * The setter keeps the local field and also pushes the value to the call manager, so both stay
     * in step.
     */
    var isCameraEnable: Boolean = true //摄像头打开关闭
        set(value) {
            field = value
            ChatCallManger.getInstance().setCameraEnabled(value)
        }

    /**
     * The getter ignores the backing field and always asks the manager, so reads reflect the
     * manager's real state.
     */
    var isFrontCamera: Boolean = ChatCallManger.getInstance().isFrontCamera //是否是前置摄像头
        get() = ChatCallManger.getInstance().isFrontCamera
        set(value) {
            field = value
            ChatCallManger.getInstance().setFrontCamera(value)
        }

    var isOtherCameraEnable: Boolean = true //对方摄像头是否打开

    var feeMsg: String? = null

    var tips: String? = null

    var isCallOutOnBackground: Boolean = false

    var isPreviewInSmall: Boolean =
        true //视频通话时，判断【自己画面流】所在位置 (主要是在更换声音和视频互切时，此值很重要，主要用于判断自己画面流是在展示在大的界面，还是小的界面)

    //其他提示消息
    var toastMsg: MutableLiveData<String> = MutableLiveData()


    fun setVoiceUp(isVoiceUp: Boolean) {
        // LiveData.setValue must be called on the main thread, and the same holds for every setter
        // here that assigns value.
        _voiceUp.value = isVoiceUp
    }

    fun setHeadsetPlugin(pluginIn: Boolean) {
        _headsetPlugin.value = pluginIn
    }


    /**
     * 显示小的通话界面
     */
    fun showSmallCallView() {
        _smallCallViewState.value = true
    }


    /**
     * Indexed by interval tick modulo 3, so ticks 0, 1, 2, 3 show ".", "..", "...", ".".
     */
    private val dots = listOf(".", "..", "...")

    private val _waitTips: MutableLiveData<String> = MutableLiveData()

    val waitTips: LiveData<String> = _waitTips

    private val _currentWaitTips: MutableLiveData<String> = MutableLiveData()

    val currentWaitTips: LiveData<String> = _currentWaitTips

    /**
     * 待选择的文案列表
     */
    private val waitingTips: MutableList<String>? by lazy {
        // Parsed once, on first access, from the local base info file; it yields null when the
        // file or its videoTips are absent.
        return@lazy Gson()
            .fromJson(
                MFConfig.getInstance().getLocalBaseInfoFile()?.readText(),
                LocalBean::class.java
            )
            ?.videoTips?.toMutableList()
    }

    private var timerDisposable: Disposable? = null


    //倒计时
    private var mTimer: Timer? = null

    /**
     * 开始倒计时
     */
    fun startCountdown(
        initialTime: Int,
        listener: (time: Int) -> Unit
    ) {
        // The timer thread mutates this captured local, and the listener runs on that thread, not
        // the main thread.
        var time: Int = initialTime
        // Cancels any running timer first, so only one countdown ticks at a time.
        stopCountdown()
        DebugLog.log("VideoCallViewModel", "开始倒计时")
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // With initialTime 3 the listener gets 3, 2, 1, 0, the first call immediately, and
                // then the timer stops.
                listener(time)
                time--
                if (time < 0) {
                    stopCountdown()
                }
            }
        }, 0, 1000)
    }

    /**
     * 停止倒计时
     */
    fun stopCountdown() {
        DebugLog.log("VideoCallViewModel", "停止倒计时")
        mTimer?.cancel()
        mTimer?.purge()
        mTimer = null
    }


    init {
        // The first tick fires after 2 seconds, then one tick per second, numbered 0, 1, 2 and so
        // on.
        this.timerDisposable =
            Observable.interval(2, 1, TimeUnit.SECONDS)
                .subscribeOn(ThreadSchedulers.ioScheduler())
                .observeOn(ThreadSchedulers.uiScheduler())
                .subscribe { time: Long ->
                    //三个点动画
                    _waitTips.value = dots[(time % dots.size).toInt()]

                    // Tick 0 qualifies, so the first tip appears after 2 seconds and then every 6
                    // ticks.
                    if (time % 6 == 0L) {
                        //6秒钟切一次文案
                        if (!waitingTips.isNullOrEmpty()) {
                            waitingTips?.run {
                                // removeAt picks a random tip and drops it, so no tip repeats.
                                _currentWaitTips.value = removeAt(Random.nextInt(this.size))
                            }
                        } else {
                            // Once the tips run out, disposing here also stops the dots animation.
                            timerDisposable?.dispose()
                            timerDisposable = null
                        }
                    }
                }
    }


    override fun onCleared() {
        super.onCleared()
        timerDisposable?.dispose()
        timerDisposable = null
    }

    fun resetGiftPanelOpen() {
        _giftPanelOpen.value = 0
    }
}
