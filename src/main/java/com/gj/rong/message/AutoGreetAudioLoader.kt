/*
 * Resolves a greeting's voice clip to a local cached file under the app's message_audio directory,
 * downloading it only when missing, then emits the same bean with the voice path set. The file
 * name is the MD5 of the url, so repeated calls for one url reuse one file. The subdirectory taken
 * from the voice's dir is checked to stay inside the base directory before anything is created.
 */
package com.gj.rong.message

import android.content.Context
import app.security.trust.NetworkService
import app.security.rx.RxTransformer
import com.gj.rong.model.AutoGreetContentBean
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import tv.zenlemex.core.util.Md5Utils
import tv.zenlemex.core.util.UIUtils

/**
 * Downloads the auto-greet audio into a local file and emits the given
 * [AutoGreetContentBean], with `audio.localPath` assigned to that file.
 *
 * Emits nothing when the bean has no audio or the audio has no url.
 */
object AutoGreetAudioLoader {

    @JvmStatic
    fun loadAutoGreetAudio(autoGreetContentBean: AutoGreetContentBean): Observable<AutoGreetContentBean> {
        val audio = autoGreetContentBean.voice ?: return Observable.empty()
        val url = audio.url ?: return Observable.empty()
        val context: Context = UIUtils.getContext()
        val baseDir = context.applicationContext.getFileStreamPath("message_audio")
        val messageAudioDir = File(baseDir, audio.dir)
        // If dir escapes the base, for example with "../x", nothing is emitted.
        if (!isWithin(baseDir, messageAudioDir)) {
            return Observable.empty()
        }
        if (!messageAudioDir.exists()) {
            messageAudioDir.mkdirs()
        }
        val destFile = File(messageAudioDir, Md5Utils.md5(url) + ".wav")
        if (destFile.exists()) {
            // On a cache hit the path is set at once and no download runs.
            audio.path = destFile.absolutePath
            return Observable.just(autoGreetContentBean)
        }
        return NetworkService.getInstance().download(url, destFile)
            .compose(RxTransformer<File>())
            .map(Function<File, AutoGreetContentBean> { f ->
                audio.path = f.absolutePath
                // The voice object is changed in place, and the original bean is emitted.
                autoGreetContentBean
            })
    }

    private fun isWithin(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator stops a sibling such as "message_audio2" from passing the prefix
        // check.
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }
}
