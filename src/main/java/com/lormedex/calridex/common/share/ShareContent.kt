package com.lormedex.calridex.common.share

import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import tv.zenlemex.core.util.AppUtils

internal abstract class ShareContent(shareData: ShareEntity) : Shareable {

    protected var shareData: ShareEntity = applyDefaults(shareData)

    private val webLazy = lazy {
        UMWeb(shareData.link).apply {
            setTitle(shareData.title)
            val context = AppUtils.getApplicationContext()
            setThumb(createThumbImage(context, shareData))
            setDescription(shareData.content)
        }
    }

    private val imageLazy = lazy {
        shareData.bitmap?.let {
            UMImage(AppUtils.getApplicationContext(), it).apply {
                compressStyle = UMImage.CompressStyle.QUALITY
            }
        }
    }

    protected val web: UMWeb by webLazy

    protected val image: UMImage? by imageLazy
}
