package com.gj.rong.message

import android.app.Application
import com.lormedex.calridex.common.getVideoDuration
import com.gj.rong.model.RecordedVoice
import image.loader.util.log.DebugLog
import java.io.File
import tech.oom.idealrecorder.IdealRecorder
import tech.oom.idealrecorder.d_2

class VoiceRecorder(application: Application, val onCompleted: ((RecordedVoice) -> Unit)?) {

    private val recorder = IdealRecorder.k().apply {
        l(application)
        r(IdealRecorder.b_2().g(16).h(8000).e(2))
        q(30000) // 30秒
        t(object : d_2() {
            override fun a(error: String?) {
                DebugLog.info(TAG, "onFileSaveFailed() called with: error = $error", true)
                super.a(error)
            }

            override fun b(fileUri: String?) {
                DebugLog.info(TAG, "onFileSaveSuccess() called with: fileUri = $fileUri", true)

                if (fileUri != null) {
                    val file = File(fileUri)
                    if (file.exists() && file.isFile) {
                        val duration = getVideoDuration(file)
                        val durationInSeconds = (duration / 1000)
                        DebugLog.debug(TAG, "onFileSaveSuccess() called $durationInSeconds")

                        onCompleted?.invoke(RecordedVoice(durationInSeconds, file))
                    } else {
                        DebugLog.warn(TAG, "onFileSaveSuccess() file does not exist", true)
                    }
                }
                super.b(fileUri)
            }

            override fun e(errorCode: Int, errorMsg: String?) {
                DebugLog.info(TAG, "onRecordError() called with: code = $errorCode, errorMsg = $errorMsg", true)
                super.e(errorCode, errorMsg)
            }

            override fun f(arr: ByteArray?) {
                DebugLog.debug(TAG, "onRecordedAllData() called with: arr = $arr")
                super.f(arr)
            }

            override fun g() {
                DebugLog.info(TAG, "onStartRecording() called", true)
                super.g()
            }

            override fun h() {
                DebugLog.info(TAG, "onStopRecording() called", true)
                super.h()
            }
        })
    }

    private var currentFile: File? = null

    fun clearListener() {
        recorder.t(null)
    }

    fun start(file: File) {
        DebugLog.info(TAG, "start() called with: file = $file", true)
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }

        currentFile = file
        recorder.s(file.absolutePath)
        recorder.w()
    }

    fun complete() {
        DebugLog.debug(TAG, "complete() called")
        recorder.x()
    }

    fun cancel() {
        DebugLog.debug(TAG, "cancel() called")
        recorder.x()
        currentFile?.delete()
        currentFile = null
    }

    companion object {
        private const val TAG = "VoiceRecorder"
    }


}
