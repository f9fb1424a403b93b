/*
 * Connects a voice recording screen to RecordVoiceRepository. Recording, playback and upload calls
 * are forwarded unchanged, and repository callbacks become LiveData that the UI observes. Each
 * value has a private MutableLiveData writer and a read-only getter. The repository lives with the
 * ViewModel and is released in onCleared.
 */
package com.zenlemex.chatapp.record.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gj.rong.model.AuthStatusInfo
import com.zenlemex.chatapp.record.model.AudioUrlsBean
import com.zenlemex.chatapp.record.viewbinder.RecordVoiceRepository

class AutoPickupRecordVoiceViewModel(application: Application) : AndroidViewModel(application) {

    private val _uploadFinish = MutableLiveData<AudioUrlsBean>()
    val uploadFinish: LiveData<AudioUrlsBean>
        get() = _uploadFinish

    private val _playFinish = MutableLiveData<Boolean>()
    val playFinish: LiveData<Boolean>
        get() = _playFinish

    private val _playStart = MutableLiveData<Boolean>()
    val playStart: LiveData<Boolean>
        get() = _playStart

    private val _audioStatus = MutableLiveData<AuthStatusInfo>()
    val audioStatus: LiveData<AuthStatusInfo>
        get() = _audioStatus


    private val repository: RecordVoiceRepository = RecordVoiceRepository(application)

    var type = 0

    fun resetRecording() {
        repository.resetRecording()
    }

    fun playAudio() {
        repository.playAudio()
    }

    fun pauseAudio() {
        repository.pauseAudio()
    }

    fun stopAudio() {
        repository.stopAudio()
    }

    /**
     * 监听播放结束
     */
    fun watchPlayFinish() {
        // _playStart is handed to the repository, which is its only writer in this code.
        // Completion sets playFinish to true. Because `.value` is assigned directly, this callback
        // must run on the main thread.
        repository.watchPlayFinish(_playStart) {
            _playFinish.value = true
        }
    }

    fun startRecording() {
        repository.startRecording()
    }

    fun stopRecording() {
        repository.stopRecording()
    }

    /**
     * 开始上传录音
     */
    fun uploadRecord(type: Int, length: Int, text: String) {
        // The AudioUrlsBean result is published unchanged. It also needs a main-thread callback.
        repository.uploadRecord(type, length, text) {
            _uploadFinish.value = it
        }
    }

    override fun onCleared() {
        repository.release()
    }

}
