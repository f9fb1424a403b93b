/*
 * RxJava Function that POSTs a MessageContent2, such as the one UidRequestProvider builds, through
 * the shared NetworkService and returns the response Observable.
 */
package com.gj.rong.room

import com.gj.rong.room.model.MessageContent2
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import app.security.trust.NetworkService

internal object UidRequestExecutor : Function<MessageContent2?, ObservableSource<out String>> {

    @Throws(Exception::class)
    override fun apply(content: MessageContent2): ObservableSource<out String> {
        return NetworkService.getInstance().postRequest(content)
    }
}
