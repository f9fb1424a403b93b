/*
 * Stamps the companion in place with the downloaded file's absolute path and the current
 * wall-clock time in milliseconds, then returns that same instance.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import io.reactivex.functions.Function
import java.io.File

internal class CacheFilePathMapper(private val file: File) :
    Function<IMVoiceMsgCompanion, IMVoiceMsgCompanion> {

    override fun apply(cmp: IMVoiceMsgCompanion): IMVoiceMsgCompanion {
        cmp.path = file.absolutePath
        cmp.downloadTimeMills = System.currentTimeMillis()

        return cmp
    }
}
