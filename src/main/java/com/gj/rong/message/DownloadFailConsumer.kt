/*
 * Failure handler that always persists the companion, unlike DownloadErrorConsumer. It sets read
 * from hasReadTemp and stamps a fresh download time but leaves the path unchanged. It then
 * dequeues the companion, clears its current-task slot and calls downloadNext.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import image.loader.log.DebugLog
import io.reactivex.functions.Consumer

class DownloadFailConsumer(private val companion: IMVoiceMsgCompanion):Consumer<Throwable>{
    override fun accept(t: Throwable) {
        DebugLog.d("IMVoiceMsgDownloader", "download() called download fail  $t", true)
        val helper = IMVoiceMsgHelper()
        if (companion.hasReadTemp) {
            companion.read = 1
        }
        companion.downloadTimeMills = System.currentTimeMillis()
        helper.insert2(companion)

        // Removal is by id, so every queued entry sharing that id is dropped at once.
        IMVoiceMsgDownloader.backgroundQueen.removeAll { x -> x.id == companion.id }

        IMVoiceMsgDownloader.listeningQueen.removeAll { x -> x.id == companion.id }


        if (companion == IMVoiceMsgDownloader.currentBackgroundTask) {
            IMVoiceMsgDownloader.currentBackgroundTask = null
        } else if (companion == IMVoiceMsgDownloader.currentListenerTask) {
            IMVoiceMsgDownloader.currentListenerTask = null
        }


        IMVoiceMsgDownloader.downloadNext()
    }
}
