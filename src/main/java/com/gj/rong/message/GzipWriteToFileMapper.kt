/*
 * Writes the downloaded bytes to recordDir/uid/mid, creating the uid folder if needed and
 * overwriting any existing file; for example, uid 42 and mid 7 give recordDir/42/7.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import image.loader.log.DebugLog
import io.reactivex.functions.Function
import java.io.File
import java.io.FileOutputStream

class GzipWriteToFileMapper(private val companion: IMVoiceMsgCompanion) :Function<ByteArray,File>{
    override fun apply(bytes: ByteArray): File {
        val dir = File(IMVoiceMsgDownloader.recordDir, companion.uid)
        if (!dir.exists()) {
            // The mkdirs result is only logged; if it fails, opening the FileOutputStream throws
            // instead.
            val mkdirsRes = dir.mkdirs()
            DebugLog.i("IMVoiceMsgDownloader", "handleGzip() mkdirs =" + mkdirsRes + " ", true)

        }

        val file = File(dir, companion.mid.toString()).also {
            FileOutputStream(it).use { fos ->
                fos.write(bytes)
            }
        }
        return file
    }
}
