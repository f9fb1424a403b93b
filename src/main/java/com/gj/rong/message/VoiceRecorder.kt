/*
 * Records voice to a caller-chosen file through the shared IdealRecorder instance and reports each
 * saved recording to onCompleted. Construction configures that instance and installs a status
 * listener. start() points it at a file and begins recording, and complete() stops it. The
 * listener's save-success callback then builds a RecordedVoice from the saved file. cancel() stops
 * recording and deletes the file from the last start(). clearListener() detaches the listener, so
 * later callbacks no longer reach onCompleted.
 */
package com.gj.rong.message

import android.app.Application
import com.lormedex.calridex.common.duration
import com.gj.rong.model.RecordedVoice
import image.loader.log.DebugLog
import java.io.File
import tech.oom.idealrecorder.IdealRecorder
import tech.oom.idealrecorder.StatusListener

class VoiceRecorder(application: Application, val onCompleted: ((RecordedVoice) -> Unit)?) {

    /**
     * Every VoiceRecorder built re-initialises and re-configures the same singleton, so settings
     * and listener are shared across instances.
     */
    private val recorder = IdealRecorder.getInstance().apply {
        init(application)
        setRecordConfig(IdealRecorder.RecordConfig().setChannelConfig(16).setSampleRate(8000).setAudioFormat(2))
        setMaxRecordTime(30000) // 30秒
        setStatusListener(object : StatusListener() {
            override fun onFileSaveFailed(error: String?) {
                DebugLog.info(TAG, "onFileSaveFailed() called with: error = $error", true)
                super.onFileSaveFailed(error)
            }

            override fun onFileSaveSuccess(fileUri: String?) {
                DebugLog.info(TAG, "onFileSaveSuccess() called with: fileUri = $fileUri", true)

                // A null URI reports nothing; only the superclass callback runs.
                if (fileUri != null) {
                    val file = File(fileUri)
                    // If the path is missing or is a directory, the result is only logged and
                    // onCompleted is not invoked.
                    if (file.exists() && file.isFile) {
                        val duration = file.duration()
                        // Dividing by 1000 gives the seconds value stored in RecordedVoice.
                        val durationInSeconds = (duration / 1000)
                        DebugLog.debug(TAG, "onFileSaveSuccess() called $durationInSeconds")

                        onCompleted?.invoke(RecordedVoice(durationInSeconds, file))
                    } else {
                        DebugLog.warn(TAG, "onFileSaveSuccess() file does not exist", true)
                    }
                }
                super.onFileSaveSuccess(fileUri)
            }

            override fun onRecordError(errorCode: Int, errorMsg: String?) {
                DebugLog.info(TAG, "onRecordError() called with: code = $errorCode, errorMsg = $errorMsg", true)
                super.onRecordError(errorCode, errorMsg)
            }

            override fun onRecordedAllData(arr: ByteArray?) {
                DebugLog.debug(TAG, "onRecordedAllData() called with: arr = $arr")
                super.onRecordedAllData(arr)
            }

            override fun onStartRecording() {
                DebugLog.info(TAG, "onStartRecording() called", true)
                super.onStartRecording()
            }

            override fun onStopRecording() {
                DebugLog.info(TAG, "onStopRecording() called", true)
                super.onStopRecording()
            }
        })
    }

    /**
     * Holds the file from the last start() so cancel() can delete it; it is null before any
     * start() and after cancel().
     */
    private var currentFile: File? = null

    fun clearListener() {
        recorder.setStatusListener(null)
    }

    fun start(file: File) {
        DebugLog.info(TAG, "start() called with: file = $file", true)
        // Missing parent directories are created first so the recorder has somewhere to write; the
        // result of mkdirs() is not checked.
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }

        currentFile = file
        recorder.setRecordFilePath(file.absolutePath)
        recorder.start()
    }

    /**
     * Nothing is returned here; any saved file is reported only through the listener callbacks.
     */
    fun complete() {
        DebugLog.debug(TAG, "complete() called")
        recorder.stop()
    }

    fun cancel() {
        DebugLog.debug(TAG, "cancel() called")
        recorder.stop()
        // The file is deleted only after stop() is called.
        currentFile?.delete()
        currentFile = null
    }

    companion object {
        private const val TAG = "VoiceRecorder"
    }


}
