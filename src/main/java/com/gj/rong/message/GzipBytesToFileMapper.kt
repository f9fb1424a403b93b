/*
 * Sits between the network response and gzip handling. An empty byte array becomes an
 * IllegalStateException error, which DownloadErrorConsumer treats as an expired message; any other
 * payload goes to IMVoiceMsgDownloader.handleGzip.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import image.loader.log.DebugLog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File

class GzipBytesToFileMapper(private val companion: IMVoiceMsgCompanion): Function<ByteArray, ObservableSource<out File>> {
    override fun apply(it: ByteArray): ObservableSource<out File> {
        DebugLog.d("IMVoiceMsgDownloader", "download gzip from network success size: ${it.size}", true)

        return if (it.isEmpty()) {
            Observable.error<File>(IllegalStateException("语音消息已失效"))
        } else {
            IMVoiceMsgDownloader.handleGzip(it, companion)
        }
    }
}
