/*
 * Wraps a string in a one-item Observable, letting flatMap pass each id through unchanged.
 */
package com.gj.rong.conversations.provider

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object StringToObservableMapper : Function<String, ObservableSource<out String>> {
    override fun apply(it: String): ObservableSource<out String> {
        return Observable.just(it)
    }
}
