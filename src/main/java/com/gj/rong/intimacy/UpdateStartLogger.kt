/*
 * Logs a debug line when the update chain is subscribed; the Disposable itself is never used.
 */
package com.gj.rong.intimacy

import app.logging.core.Log2
import io.reactivex.disposables.Disposable

internal object UpdateStartLogger : io.reactivex.functions.Consumer<Disposable> {
    override fun accept(it: Disposable?) {
        Log2.tag("IntimacyUpdater").debug("订阅 -->  开始更新热度列表")
    }
}
