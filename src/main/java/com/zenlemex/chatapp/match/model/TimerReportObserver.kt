/*
 * Logs the success or failure of the automatic call report under the TimerSys tag.
 */
package com.zenlemex.chatapp.match.model

import image.loader.log.DebugLog
import app.security.trust.response.ApiResponse
import com.gj.basemodule.observer.ResponseObserver

class TimerReportObserver : ResponseObserver<ApiResponse>(){
    override fun onError(e: Throwable) {
        super.onError(e)
        // Uses toString when the exception message is null.
        DebugLog.e("TimerSys", "自动通话上报失败: ${e.message ?: e.toString()}")
    }

    override fun onNext(it: ApiResponse) {
        DebugLog.i("TimerSys", "自动通话上报成功: ${it.data}")
    }
}
