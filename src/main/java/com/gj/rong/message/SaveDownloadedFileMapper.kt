/*
 * Turns the file produced by the direct download into the companion to report. It emits that
 * companion once, with its path and download time set through CacheFilePathMapper.
 * FallbackOnErrorHandler is applied to each emission as a side step.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File
import image.loader.log.DebugLog

internal class SaveDownloadedFileMapper(private val companion: IMVoiceMsgCompanion) :
    Function<File, ObservableSource<out IMVoiceMsgCompanion>> {

    override fun apply(file: File): ObservableSource<out IMVoiceMsgCompanion> {

        DebugLog.d("IMVoiceMsgDownloader", "download() called download finish size: ${file.length()}, save and bind", true)

        // The companion held by the constructor is used instead of anything read from the file, so
        // the result is that same instance, mutated.
        return Observable.just(companion)
            .map(CacheFilePathMapper(file))
            .doOnNext(FallbackOnErrorHandler)
    }
}
