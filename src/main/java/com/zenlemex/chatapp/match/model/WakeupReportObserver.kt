/*
 * Logs a debug line on a successful wakeup report, leaving errors to the inherited handling.
 */
package com.zenlemex.chatapp.match.model

import image.loader.log.DebugLog
import app.security.trust.response.ApiResponse
import com.gj.basemodule.observer.ResponseObserver

class WakeupReportObserver : ResponseObserver<ApiResponse>(){
    override fun onNext(response: ApiResponse) {
        DebugLog.d("ChatMainViewModel", "上报唤醒成功")
    }
}
