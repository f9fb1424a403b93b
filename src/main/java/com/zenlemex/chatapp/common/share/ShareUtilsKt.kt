/*
 * Normalizes share entities and maps their visuals and platforms: withDefaults fills blank text
 * and link in place, createThumb then chooses a remote or bundled thumbnail, and toPlatformCode
 * turns a Umeng platform into an integer code.
 */
package com.zenlemex.chatapp.common.share

import android.content.Context
import android.text.TextUtils
import com.gj.basemodule.danmu.ShareEntity
import com.umeng.R
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import tv.zenlemex.core.util.AppUtils

private const val DEFAULT_SHARE_LINK = "http://www.share-site.example/help/app"

/**
 * Uses apply, so the same entity is mutated and returned; a blank imgLink stays empty.
 */
internal fun ShareEntity.withDefaults() = apply {
    if (TextUtils.isEmpty(title)) {
        title = AppUtils.getFormattedString(R.string.app_name)
    }
    if (TextUtils.isEmpty(content)) {
        content = AppUtils.getFormattedString(R.string.app_name) + "期待您的光顾"
    }
    if (TextUtils.isEmpty(link)) {
        link = DEFAULT_SHARE_LINK
    }
    if (TextUtils.isEmpty(imgLink)) {
        imgLink = ""
    }
}

internal fun createThumb(context: Context, shareData: ShareEntity) = if (TextUtils.isEmpty(shareData.imgLink)) {
    val thumbRes = com.yanzhenjie.album.R.drawable.icon_logo
    UMImage(context, thumbRes)
} else {
    UMImage(context, shareData.imgLink)
}


/**
 * Any platform besides the five mapped throws IllegalArgumentException.
 */
internal fun toPlatformCode(umPlatform: SHARE_MEDIA): Int {
    return when(umPlatform) {
        SHARE_MEDIA.WEIXIN -> 1
        SHARE_MEDIA.WEIXIN_CIRCLE -> 2
        SHARE_MEDIA.SINA -> 3
        SHARE_MEDIA.QQ -> 4
        SHARE_MEDIA.QZONE -> 5
        else -> throw IllegalArgumentException()
    }
}
