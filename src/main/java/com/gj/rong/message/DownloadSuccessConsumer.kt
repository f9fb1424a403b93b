/*
 * Finishes a successful direct ".wav" download. It posts an OnIMVoiceMsgDownloadedEvent on RxBus,
 * drops the companion from both IMVoiceMsgDownloader queues, frees whichever slot held it, and
 * then calls downloadNext so the next queued item starts.
 */
package com.gj.rong.message

import android.annotation.SuppressLint
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import com.gj.basemodule.model.OnIMVoiceMsgDownloadedEvent
import io.reactivex.functions.Consumer
import image.loader.log.DebugLog

internal object DownloadSuccessConsumer : Consumer<IMVoiceMsgCompanion> {

    @SuppressLint("CheckResult")
    override fun accept(companion: IMVoiceMsgCompanion) {

        DebugLog.d("IMVoiceMsgDownloader", "download() wav called subscribe $companion", true)

        RxBus.getInstance().send(OnIMVoiceMsgDownloadedEvent(companion))

        // Matching is by id rather than equality, so every queued entry with the same id is
        // removed, even one that is a separate instance.
        IMVoiceMsgDownloader.backgroundQueen.removeAll { it.id == companion.id }
        IMVoiceMsgDownloader.listeningQueen.removeAll { it.id == companion.id }

        // The background slot is checked first, so if the same companion sits in both slots, only
        // the background slot is cleared.
        when (companion) {
            IMVoiceMsgDownloader.currentBackgroundTask -> IMVoiceMsgDownloader.currentBackgroundTask = null
            IMVoiceMsgDownloader.currentListenerTask -> IMVoiceMsgDownloader.currentListenerTask = null
        }

        IMVoiceMsgDownloader.downloadNext()
    }
}
