/*
 * Queues voice-message audio downloads into two lanes. The listening lane holds messages the user
 * asked for and takes priority, and the background lane holds the rest. Each lane runs at most one
 * Rx download at a time, tracked by its current-task field and its Disposable. startDownload
 * chooses the path. A URL containing ".wav" is saved straight to recordDir/uid/mid.wav, and any
 * other URL goes through a request, a byte fetch and a gzip-to-file step. A lane starts its next
 * item only while its current-task field is null.
 */
package com.gj.rong.message

import android.annotation.SuppressLint
import android.util.Log
import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import app.security.trust.NetworkService
import image.loader.log.DebugLog
import app.security.rx.RxTransformer
import tv.zenlemex.core.util.UIUtils

object IMVoiceMsgDownloader {

    private const val TAG = "IMVoiceMsgDownloader"

    /**
     * In-flight download of each lane, disposed and replaced whenever that lane starts a new
     * companion.
     */
    private var listeningDisposable: Disposable? = null
    private var backgroundDisposable: Disposable? = null

    /**
     * Root cache directory for audio, with one subdirectory per companion uid.
     */
    internal var recordDir = UIUtils.getContext().applicationContext.getFileStreamPath("message_audio")

    @SuppressLint("CheckResult")
    private fun disposeTask(disposable: Disposable?) {
        // For a null disposable the safe call yields null, which is not false, so null and
        // already-disposed tasks are both skipped.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    private fun startDownload(imVoiceMsgCompanion: IMVoiceMsgCompanion): Disposable {

        DebugLog.d(TAG, "download() called with: imVoiceMsgCompanion = $imVoiceMsgCompanion", true)

        // The choice is a plain substring test: a URL such as ".../a.wav?x=1" takes the direct
        // path, and any URL without ".wav" takes the gzip path below.
        if (imVoiceMsgCompanion.url.contains(".wav")) {
            DebugLog.d(TAG, "download() called with -- download wav", true)

            val cachedFile = File(recordDir, imVoiceMsgCompanion.uid)

            // mkdirs also creates recordDir if it is missing, so the download has a directory to
            // write into.
            if (!cachedFile.exists()) {
                cachedFile.mkdirs()
            }

            val wavFile = File(cachedFile, "${imVoiceMsgCompanion.mid}.wav")

            return NetworkService
                    .getInstance()
                    .download(imVoiceMsgCompanion.url, wavFile)
                    .compose(RxTransformer())
                    .flatMap(SaveDownloadedFileMapper(imVoiceMsgCompanion))
                    .subscribe(DownloadSuccessConsumer, DownloadFailConsumer(imVoiceMsgCompanion))
        }

        // The request is built lazily inside fromCallable, so it is created on subscription rather
        // than when this line runs.
        return Observable.fromCallable(CompanionRequestCallable(imVoiceMsgCompanion))
                .flatMap(BytesRequestFunction(NetworkService.getInstance()))  //创建 request -> 调用 download -> byte[]
                .compose(RxTransformer())
                .flatMap(GzipBytesToFileMapper(imVoiceMsgCompanion)) //  -> file 保存至文件系统
                .flatMap(FileToCompanionMapper(imVoiceMsgCompanion))
                .subscribe(ErrorCompleteHandler, DownloadErrorConsumer(imVoiceMsgCompanion))
    }

    private fun downloadInBackground(imVoiceMsgCompanion: IMVoiceMsgCompanion) {
        DebugLog.d(TAG, "downloadBackground() called with: imVoiceMsgCompanion = $imVoiceMsgCompanion", true)

        // The current task is set before disposing the old download, so the lane already reads as
        // busy and startBackgroundDownload will not start a second one.
        currentBackgroundTask = imVoiceMsgCompanion
        disposeTask(backgroundDisposable)

        backgroundDisposable = startDownload(imVoiceMsgCompanion)
    }

    private fun downloadForListening(imVoiceMsgCompanion: IMVoiceMsgCompanion) {
        Log.d(TAG, "download() called with: imVoiceMsgCompanion = $imVoiceMsgCompanion")

        currentListenerTask = imVoiceMsgCompanion
        disposeTask(listeningDisposable)

        listeningDisposable = startDownload(imVoiceMsgCompanion)
    }

    /**
     * Writes the fetched bytes through GzipWriteToFileMapper, then passes the resulting file
     * through WavFileSuffixMapper.
     */
    internal fun handleGzip(
            it: ByteArray,
            voiceMsgCompanion: IMVoiceMsgCompanion
    ): Observable<File> {

        DebugLog.d(TAG, "handleGzip() called with: it = ${it.size}, voiceMsgCompanion = $voiceMsgCompanion", true)

        return Observable.just(it)
                .map(GzipWriteToFileMapper(voiceMsgCompanion))
                .map(WavFileSuffixMapper)
    }

    /**
     * A non-null value marks the background lane as busy; the deque holds the pending companions.
     */
    internal var currentBackgroundTask: IMVoiceMsgCompanion? = null
    internal var backgroundQueen = LinkedBlockingDeque<IMVoiceMsgCompanion>()

    private fun startBackgroundDownload() {

        DebugLog.d(TAG, "startDownloadBackground() called backgroundQueen: ${backgroundQueen.size}", true)
        // The head is polled only when the lane is idle, so pending items start in FIFO order.
        if (backgroundQueen.size > 0 && currentBackgroundTask == null)
            backgroundQueen.poll()?.let {
                downloadInBackground(it)
            }
    }

    internal var currentListenerTask: IMVoiceMsgCompanion? = null
    internal var listeningQueen = LinkedBlockingDeque<IMVoiceMsgCompanion>()

    private fun startListeningDownload() {
        DebugLog.d(TAG, "startDownloadListeningVoice() called listeningQueen: ${listeningQueen.size}", true)

        if (listeningQueen.size > 0 && currentListenerTask == null)
            listeningQueen.poll()?.let {
                downloadForListening(it)
            }
    }

    /**
     * Each lane is checked on its own, so one call can start a download in both lanes.
     */
    internal fun downloadNext() {

        DebugLog.d(TAG, "downloadNext() called", true)

        startBackgroundDownload()
        startListeningDownload()
    }

    /**
     * In append mode, new companions are added after any pending ones. Otherwise the pending
     * listening items are pushed to the background queue and the current listening download is
     * cancelled.
     */
    fun addToListeningQueue(queen: Collection<IMVoiceMsgCompanion>, isAppendMode: Boolean = false) {

        DebugLog.d(TAG, "addToListeningQueue() called with: queen = ${queen.size}, isAppendMode = $isAppendMode", true)

        // A companion is skipped if it is the current listening task, is already queued, or
        // IMVoiceMsgHelper already holds a path for it. Any companion that is also queued for
        // background is moved out of that queue.
        if (isAppendMode) {
            queen.forEach { companion ->

                if (currentListenerTask != companion
                        && !listeningQueen.contains(companion)
                        && IMVoiceMsgHelper().findCompanion(companion)?.path.isNullOrEmpty()) {

                    DebugLog.d(TAG, "addToListeningQueue() called add to listeningQueue", true)
                    listeningQueen.add(companion)
                }

                //若前端滑动已下载加入后台队列
                //现主动请求前端优先 移除后台队列
                if (backgroundQueen.contains(companion)) {

                    DebugLog.d(TAG, "addToListeningQueue() called remove from another", true)
                    backgroundQueen.remove(companion)
                }
            }

            downloadNext()

        } else {

            // Pending listening items that are not yet downloaded and not running in either lane
            // move to the background queue, so clearing the listening queue does not drop them.
            listeningQueen.forEach { companion ->
                //添加至背景队列
                if (currentBackgroundTask != companion
                        && currentListenerTask != companion
                        && !backgroundQueen.contains(companion)
                        && companion.path.isNullOrEmpty()
                        && IMVoiceMsgHelper().findCompanion(companion)?.path.isNullOrEmpty()) {

                    backgroundQueen.add(companion)
                }
            }

            //清空正在下载中队列
            listeningQueen.clear()

            //将当前任务加入正在下载队列
            queen.forEach { companion ->

                if (currentBackgroundTask != companion
                        && !listeningQueen.contains(companion)
                        && IMVoiceMsgHelper().findCompanion(companion)?.path.isNullOrEmpty()) {

                    listeningQueen.add(companion)
                }

                // Removal runs even when the companion was not queued for listening, so a message
                // the user requested is never fetched again in the background lane.
                if (backgroundQueen.contains(companion)) {

                    backgroundQueen.remove(companion)
                }
            }

            // This cancels the current listening download. The cancelled companion is queued again
            // only if it is in queen, because the check above ignores currentListenerTask.
            disposeTask(listeningDisposable)
            currentListenerTask = null

            //开启下载
            downloadNext()
        }
    }

    /**
     * Queues each companion that is not running in either lane, not already queued and not yet
     * downloaded, then wakes only the background lane.
     */
    fun addToBackgroundQueue(queen: Collection<IMVoiceMsgCompanion>) {
        Log.d(TAG, "addToBackgroundQueue() called with: queen = ${queen.size}")

        queen.forEach { companion ->

            if (currentBackgroundTask != companion
                    && currentListenerTask != companion
                    && !backgroundQueen.contains(companion)
                    && IMVoiceMsgHelper().findCompanion(companion)?.path.isNullOrEmpty()) {

                backgroundQueen.add(companion)
            }
        }

        startBackgroundDownload()
    }
}
