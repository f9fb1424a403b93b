package com.zenlemex.chatapp.record.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.model.AuthStatusInfo
import com.zenlemex.chatapp.record.model.AudioUrlsBean
import com.zenlemex.chatapp.record.model.TemplatesBean
import com.zenlemex.chatapp.record.repository.AudioRepository
import com.zenlemex.chatapp.record.viewbinder.RecordVoiceRepository
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * 录制语音签名：录音/试听交给 RecordVoiceRepository，模板、录音状态和上传走 AudioRepository
 */
class RecordVoiceViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = RecordVoiceRepository(application)
    private val audioRepository = AudioRepository.getInstance()
    private val disposables = CompositeDisposable()

    /** RecordVoiceRepository 录音写入的文件 */
    private val recordFile = File(application.cacheDir, "record_voice.wav")

    private val _templates = MutableLiveData<List<TemplatesBean>>()
    val templates: LiveData<List<TemplatesBean>> = _templates

    private val _uploadResult = MutableLiveData<AudioUrlsBean?>()
    val uploadResult: LiveData<AudioUrlsBean?> = _uploadResult

    private val _playFinished = MutableLiveData<Boolean>()
    val playFinished: LiveData<Boolean> = _playFinished

    private val _playStarted = MutableLiveData<Boolean>()
    val playStarted: LiveData<Boolean> = _playStarted

    private val _audioInfo = MutableLiveData<AuthStatusInfo>()
    val audioInfo: LiveData<AuthStatusInfo> = _audioInfo

    init {
        repository.watchPlayFinish(_playStarted) {
            _playFinished.value = true
        }
    }

    fun loadTemplates() {
        audioRepository.fetchAudioTemplates()
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<List<TemplatesBean>>() {
                override fun onNext(t: List<TemplatesBean>) {
                    if (t.isNotEmpty()) {
                        _templates.value = t
                    }
                }
            })
    }

    fun loadAudioInfo() {
        audioRepository.fetchRecordConfig()
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<AuthStatusInfo>() {
                override fun onNext(t: AuthStatusInfo) {
                    _audioInfo.value = t
                }
            })
    }

    fun startRecording() {
        repository.startRecording()
    }

    fun stopRecording() {
        repository.stopRecording()
    }

    /**
     * 录音不足 5 秒：丢弃本次录音
     */
    fun cancelRecording() {
        repository.stopRecording()
        repository.resetRecording()
    }

    fun reset() {
        repository.resetRecording()
    }

    fun play() {
        repository.playAudio()
    }

    fun pausePlayback() {
        repository.pauseAudio()
    }

    /**
     * 上传录音(语音签名 typeId 1)，length 为录音秒数
     */
    fun upload(length: Int) {
        if (!recordFile.exists()) {
            _uploadResult.value = null
            return
        }
        audioRepository.uploadAudio(1, recordFile)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<AudioUrlsBean>() {
                override fun onNext(t: AudioUrlsBean) {
                    if (t.length == 0) {
                        t.length = length
                    }
                    _uploadResult.value = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    _uploadResult.value = null
                }
            })
    }

    override fun onCleared() {
        disposables.clear()
        repository.release()
    }
}
