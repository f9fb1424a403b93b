/*
 * Turns a list of intimacy entries into an Observable that emits each entry in list order, so
 * later steps handle them one at a time.
 */
package com.gj.rong.intimacy

import com.gj.basemodule.db.model.IntimacyEntity
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object IntimacyListSource : io.reactivex.functions.Function<List<IntimacyEntity>, ObservableSource<out IntimacyEntity>> {
    override fun apply(it: List<IntimacyEntity>): ObservableSource<out IntimacyEntity> {
        return Observable.fromIterable(it)
    }
}
