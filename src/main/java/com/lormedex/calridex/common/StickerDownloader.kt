/*
 * Downloads a sticker from a URL into an external "newEngine" folder under a name made from the
 * URL's MD5 hash, then passes a local path to the caller's callback. Zip stickers are handed over
 * as downloaded. Image stickers are packed into a copy of a default "pksticker" zip in place of
 * its forehead image. The repacked zip is cached under the same hash, so a later call reuses it
 * instead of rebuilding it. Instances come from create and each one handles a single path.
 */
package com.lormedex.calridex.common

import tv.zenlemex.core.util.Md5Utils
import com.orhanobut.logger.Logger
import java.io.File
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.FileDownloader
import tv.zenlemex.core.util.FileUtils
import tv.zenlemex.core.util.ZipUtils

class StickerDownloader private constructor(private val path: String) {

    /**
     * Any path containing ".zip" anywhere, such as in a query string, counts as a zip; every other
     * path is treated as an image.
     */
    private val type = if (path.contains(".zip")) TYPE_ZIP else TYPE_IMAGE

    private fun withFileSuffix(md5: String): String {
        return when {
            type == TYPE_ZIP -> "$md5.zip"
            // The checks run in order and fall back to webp; for example, hash "ab12" with a path
            // ending ".png" gives "ab12.png".
            path.contains(".png") -> "$md5.png"
            path.contains(".jpg") -> "$md5.jpg"
            path.contains(".jpeg") -> "$md5.jpeg"
            else -> "$md5.webp"
        }
    }

    fun download(block: (String) -> Unit) {
        val saveFileDir = FileDownloader.getExternalDir(AppUtils.getApplicationContext(), DEFAULT_STICKER_DIR)
        Logger.t(TAG).d("url --> $path")
        Logger.t(TAG).d("dir --> $saveFileDir")

        // Hashing the URL means the same URL always maps to the same file names, both the download
        // and the repacked zip.
        val fileNameMD5 = Md5Utils.md5(path)

        val fileName = withFileSuffix(fileNameMD5)

        val filePath = File(saveFileDir, fileName).absolutePath

        // doOnNext comes before observeOn, so the repacking and the block run on the thread the
        // download emits on, not on the UI scheduler.
        FileDownloader.downloadToPath(filePath,path).doOnNext { response ->
            if (type == TYPE_IMAGE) {
                // An image sticker is packed into a copy of the default sticker zip in place of its forehead image
                var stickerZip: File? = null
                var stickerTempFolderPath: File? = null

                try {
                    val nameStickerSaveDir = FileDownloader.getExternalDir(AppUtils.getApplicationContext(), DEFAULT_STICKER_DIR)

                    // This is the cache key checked below; a leftover file here is reused without
                    // checking its contents.
                    stickerZip = File(nameStickerSaveDir,"$DEFAULT_PK_STICKER_NAME$fileNameMD5.zip")
                    if (stickerZip.exists()) {
                        block(stickerZip.absolutePath)
                        Logger.t(TAG).d("zip 文件不用重新打包，之前已经下载好：${stickerZip.absolutePath}")
                        return@doOnNext
                    }

                    val defaultStickerZip = File(nameStickerSaveDir,"$DEFAULT_PK_STICKER_NAME.zip")
                    stickerTempFolderPath = File(nameStickerSaveDir,DEFAULT_STICKER_DIR)
                    // Unpacking into the save folder is expected to produce the "pksticker" folder
                    // that the image path below points into.
                    ZipUtils.unzip(defaultStickerZip.absolutePath,nameStickerSaveDir.absolutePath)
                    val defaultImagePath = "${nameStickerSaveDir.absolutePath}${File.separator}$DEFAULT_PK_STICKER_NAME${File.separator}forehead${File.separator}forehead_000.png"
                    val defaultImage = File(defaultImagePath)
                    if (defaultImage.exists()) {
                        defaultImage.delete()
                    }
                    val pngPath = response.file
                    Logger.t(TAG).d("复制原图${pngPath.absolutePath}  到：$defaultImagePath")
                    // The downloaded image replaces forehead_000.png, so the rebuilt zip carries
                    // the new picture under the default file name.
                    FileUtils.copyFile(response.file,defaultImage,true)
                    val stickerToZipPath = nameStickerSaveDir.absolutePath + File.separator + DEFAULT_PK_STICKER_NAME
                    Logger.t(TAG).d("重新打包 zip 的源路径：$stickerToZipPath")
                    Logger.t(TAG).d("新 zip ：${stickerZip.absolutePath}")
                    ZipUtils.zipFile(stickerToZipPath,stickerZip.absolutePath)
                    block(stickerZip.absolutePath)
                } catch (err: Exception) {
                    // On failure the block is never called, and any partial zip is deleted so the
                    // cache check above does not hand it out later.
                    Logger.t(TAG).i(err.message.orEmpty(),err)
                    if (null!= stickerZip && stickerZip.exists()) {
                        stickerZip.delete()
                    }
                    stickerTempFolderPath?.run {
                        FileUtils.deleteFile(this)
                    }
                }

            } else {
                block(response.file.absolutePath)
            }

        }.subscribeOn(ThreadSchedulers.ioScheduler).observeOn(ThreadSchedulers.uiScheduler).subscribe()

    }

    companion object {
        private const val TYPE_IMAGE = 0
        private const val TYPE_ZIP = 1
        private const val DEFAULT_STICKER_DIR = "newEngine"
        private const val DEFAULT_PK_STICKER_NAME = "pksticker"
        private const val TAG = "Stickers"

        @JvmStatic
        fun create(path: String): StickerDownloader {
            return StickerDownloader(path)
        }

    }

}
