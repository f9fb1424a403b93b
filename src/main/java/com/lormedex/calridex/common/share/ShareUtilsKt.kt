/*
 * Fills missing share fields with defaults, picks a thumbnail and maps UMeng platforms to numeric
 * codes.
 */
package com.lormedex.calridex.common.share

import android.content.Context
import android.text.TextUtils
import com.lormedex.calridex.R
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import tv.zenlemex.core.util.AppUtils

private const val DEFAULT_SHARE_LINK = "http://www.app-site.example/help/app"

internal fun applyDefaults(entity: ShareEntity): ShareEntity = entity.fillDefaults()

/**
 * Changes the entity in place and returns the same instance. TextUtils.isEmpty treats null and ""
 * alike, so each field is replaced when it is either.
 */
private fun ShareEntity.fillDefaults() = apply {
    if (TextUtils.isEmpty(title)) {
        title = AppUtils.getFormattedString(R.string.app_name)
    }

    if (TextUtils.isEmpty(content)) {
        content = "土豪都在围观的美女直播，你还不来！"
    }

    if (TextUtils.isEmpty(link)) {
        link = DEFAULT_SHARE_LINK
    }

    if (TextUtils.isEmpty(imgLink)) {
        imgLink = ""
    }
}

internal fun createThumbImage(context: Context, shareData: ShareEntity): UMImage {
    // Without an image link the app logo drawable becomes the thumbnail; otherwise the link string
    // is passed to UMImage.
    return if (TextUtils.isEmpty(shareData.imgLink)) {
        UMImage(context, R.drawable.icon_logo)
    } else {
        UMImage(context, shareData.imgLink)
    }
}

/**
 * The five listed platforms map to 1 through 5 in order; any other one throws
 * IllegalArgumentException.
 */
fun toPlatformCode(umPlatform: SHARE_MEDIA): Int = when (umPlatform) {
    SHARE_MEDIA.WEIXIN -> 1
    SHARE_MEDIA.WEIXIN_CIRCLE -> 2
    SHARE_MEDIA.SINA -> 3
    SHARE_MEDIA.QQ -> 4
    SHARE_MEDIA.QZONE -> 5
    else -> throw IllegalArgumentException()
}
