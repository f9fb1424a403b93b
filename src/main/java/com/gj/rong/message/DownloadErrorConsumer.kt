/*
 * Handles a failed voice-message download. An IllegalStateException, such as the one raised for an
 * empty response, marks the message as expired and persists it. Every error then removes the
 * message from both queues, clears whichever current-task slot holds it and calls downloadNext.
 */
package com.gj.rong.message

import android.util.Log
import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import image.loader.log.DebugLog
import io.reactivex.functions.Consumer
import tv.zenlemex.core.util.AppUtils

class DownloadErrorConsumer(private val companion: IMVoiceMsgCompanion):Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        DebugLog.error("IMVoiceMsgDownloader", "download Error  $e ", true)

        // Only this exception type gets the expired handling: a toast, the read flag promoted from
        // hasReadTemp, a placeholder path and a database write.
        if (e is IllegalStateException) {

            AppUtils.showTextToast("语音消息已失效")

            val helper = IMVoiceMsgHelper()
            if (companion.hasReadTemp) {
                companion.read = 1
            }
            companion.path = "/null"
            companion.downloadTimeMills = System.currentTimeMillis()
            helper.insert2(companion)

        }

        IMVoiceMsgDownloader.backgroundQueen.removeAll { x -> x.id == companion.id }

        IMVoiceMsgDownloader.listeningQueen.removeAll { x -> x.id == companion.id }

        Log.d("IMVoiceMsgDownloader", "download() called bg: ${IMVoiceMsgDownloader.backgroundQueen.size}")

        // Because of the else-if, only one slot is cleared, and the background slot is checked
        // first.
        if (companion == IMVoiceMsgDownloader.currentBackgroundTask) {
            IMVoiceMsgDownloader.currentBackgroundTask = null
        } else if (companion == IMVoiceMsgDownloader.currentListenerTask) {
            IMVoiceMsgDownloader.currentListenerTask = null
        }
        IMVoiceMsgDownloader.downloadNext()
    }
}
