package com.zenlemex.chatapp.record.viewbinder

import android.app.Application
import android.media.MediaPlayer
import androidx.lifecycle.MutableLiveData
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.message.VoiceRecorder
import com.zenlemex.chatapp.record.model.AudioUrlsBean
import com.zenlemex.chatapp.record.repository.AudioRepository
import image.loader.log.DebugLog
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * 录音、试听与上传：录音(VoiceRecorder)写到缓存目录的 wav 文件，试听用 MediaPlayer 播放该文件，上传走 AudioRepository
 */
class RecordVoiceRepository(private val context: Application) {

    private val recordFile = File(context.cacheDir, "record_voice.wav")
    private val disposables = CompositeDisposable()

    private var recorder: VoiceRecorder? = null
    private var player: MediaPlayer? = null
    private var playStart: MutableLiveData<Boolean>? = null
    private var onPlayFinish: (() -> Unit)? = null

    fun startRecording() {
        stopAudio()
        releaseRecorder()
        if (recordFile.exists()) {
            recordFile.delete()
        }
        recorder = VoiceRecorder(context, null).apply { start(recordFile) }
    }

    fun stopRecording() {
        recorder?.complete()
        recorder = null
    }

    /**
     * 重录：停止录音与播放，删除已录文件
     */
    fun resetRecording() {
        stopAudio()
        releaseRecorder()
        if (recordFile.exists()) {
            recordFile.delete()
        }
    }

    /**
     * 试听：暂停中则继续，否则从头播放录音文件
     */
    fun playAudio() {
        val current = player
        if (current != null) {
            current.start()
            playStart?.value = true
            return
        }
        if (!recordFile.exists()) {
            return
        }
        try {
            player = MediaPlayer().apply {
                setDataSource(recordFile.absolutePath)
                setOnCompletionListener {
                    stopAudio()
                    onPlayFinish?.invoke()
                }
                prepare()
                start()
            }
            playStart?.value = true
        } catch (e: Exception) {
            DebugLog.e(TAG, "playAudio failed: $e")
            stopAudio()
        }
    }

    fun pauseAudio() {
        player?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    fun stopAudio() {
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                DebugLog.e(TAG, "stopAudio: $e")
            }
            it.release()
        }
        player = null
    }

    /**
     * 播放开始时把 playStart 置为 true，播放结束时回调 onFinish
     */
    fun watchPlayFinish(playStart: MutableLiveData<Boolean>, onFinish: () -> Unit) {
        this.playStart = playStart
        this.onPlayFinish = onFinish
    }

    /**
     * 上传打招呼内容：有录音文件时带上录音
     */
    fun uploadRecord(type: Int, length: Int, text: String, onUploaded: (AudioUrlsBean) -> Unit) {
        val file = if (recordFile.exists()) recordFile else null
        AudioRepository.getInstance().addVoiceAndText(type, file, length, text)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<AudioUrlsBean>() {
                override fun onNext(t: AudioUrlsBean) {
                    onUploaded(t)
                }
            })
    }

    fun release() {
        disposables.clear()
        stopAudio()
        releaseRecorder()
        playStart = null
        onPlayFinish = null
    }

    private fun releaseRecorder() {
        recorder?.cancel()
        recorder = null
    }

    companion object {
        private const val TAG = "RecordVoiceRepository"
    }
}
