/*
 * Turns a written audio file into a one-item stream of the same companion instance, with its path
 * and download time set, and runs FallbackOnErrorHandler on it as a side effect.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File

class FileToCompanionMapper(private val companion:IMVoiceMsgCompanion): Function<File, ObservableSource<out IMVoiceMsgCompanion>> {
    override fun apply(it: File): ObservableSource<out IMVoiceMsgCompanion> {
        return Observable.just(companion)
                .map(SetCompanionFilePathMapper(it))
                .doOnNext(FallbackOnErrorHandler)
    }
}
