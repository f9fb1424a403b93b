/*
 * Shared Kotlin extensions: video duration lookup, integer clamping, click throttling, ViewModel
 * lookup with the no-argument factory, gzip decompression next to the source file, and clipped
 * canvas drawing. The functions share no state, and the two file helpers catch exceptions and
 * return -1 or null instead of throwing.
 */
@file:JvmName("ExtensionsKt")
package com.lormedex.calridex.common

import android.graphics.Canvas
import android.graphics.Path
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import image.loader.log.DebugLog
import java.io.File
import java.io.FileInputStream
import java.util.zip.GZIPInputStream
import kotlin.math.max
import kotlin.math.min
import tv.zenlemex.core.util.UIUtils

/**
 * 获取视频时长
 */
fun File.duration(): Long {
    // Returns the duration in milliseconds from METADATA_KEY_DURATION, or -1 when the key is
    // absent or any step throws, including toLong on a non-numeric value.
    return try {
        val uri = Uri.parse(toURI().toString())
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(UIUtils.getContext().applicationContext, uri)
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        Log.d("TAG", "duration() called $duration")
        duration?.toLong() ?: -1
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }
}

/**
 * Example: 15.clamp(0, 10) is min(max(15, 0), 10) = 10; if minimum is greater than maximun, the
 * result is always maximun.
 */
fun Int.clamp(minimum: Int, maximun: Int): Int =
        min((max(this, minimum)), maximun)


/**
 * 点击监听，间隔 threshold 内的重复点击被忽略
 */
fun View.setOftenClickListener(threshold: Long = 600, block: (View) -> Unit) {

    setOnClickListener {
        // When UIUtils.isFastClick(threshold) returns true, the click is dropped and block does
        // not run.
        if (!UIUtils.isFastClick(threshold))
            block(it)
    }
}

/**
 * 获取Activity 的ViewModel
 */
inline fun <reified R : ViewModel> ComponentActivity.simpleVm(): R {
    // NewInstanceFactory needs a public no-argument constructor on R, and the instance lives in
    // this activity's ViewModelStore.
    return ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()).get(R::class.java)
}


/**
 * 获取Fragment 的ViewModel
 */
inline fun <reified R : ViewModel> Fragment.simpleVm(): R {

    return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(R::class.java)
}


/**
 * 获取 fragment依赖的 Activity 里的ViewModel
 */
inline fun <reified R : ViewModel> Fragment.simpleVmByActivity(): R {
    // Scoping to the host activity gives every fragment of that activity the same instance;
    // requireActivity throws if the fragment is not attached.
    return ViewModelProvider(this.requireActivity(), ViewModelProvider.NewInstanceFactory()).get(R::class.java)
}


/**
 * 解压 GZip文件
 */
fun File.unGzip(ext: String? = null, delZipFile: Boolean = false): File? {
    DebugLog.d("TAG", "unGzip() called with: ext = $ext, delZipFile = $delZipFile", true)
    val destFile = try {
        // Only the last extension is dropped: data.json.gz becomes data.json with ext null, or
        // data.json.txt with ext ".txt".
        File(parent, nameWithoutExtension + if (ext == null) {
            ""
        } else {
            ext
        })
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
    try {
        // An existing output file is returned as is, and the source is kept even when delZipFile
        // is true.
        if (destFile.exists()) {
            return destFile
        }
        // The whole decompressed content is held in memory before it is written.
        val data = GZIPInputStream(FileInputStream(this)).use { it.readBytes() }
        destFile.writeBytes(data)
        if (delZipFile) {
            delete()
        }
        // If the source was deleted above, length() reports 0 here.
        Log.d("unGzip", "unGzip() called origin:" + length() / 1024 + "k")
        Log.d("unGzip", "unGzip() called " + destFile.length() / 1024 + "k")
        return destFile
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

inline fun Canvas.withClip(clipPath: Path, block: Canvas.() -> Unit) {
    // restoreToCount in the finally block removes the clip even if block throws.
    val checkpoint = save()
    clipPath(clipPath)
    try {
        block()
    } finally {
        restoreToCount(checkpoint)
    }
}
