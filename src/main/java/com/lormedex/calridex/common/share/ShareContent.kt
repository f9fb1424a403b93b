/*
 * Holds a ShareEntity that is filled with defaults on construction, and builds the UMeng web and
 * image share objects lazily for subclasses. The web object reads shareData on first access, so a
 * reassignment before then is used and one made later is not.
 */
package com.lormedex.calridex.common.share

import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import tv.zenlemex.core.util.AppUtils

internal abstract class ShareContent(shareData: ShareEntity) : Shareable {

    protected var shareData: ShareEntity = applyDefaults(shareData)

    private val webLazy = lazy {
        UMWeb(this@ShareContent.shareData.link).apply {
            setTitle(this@ShareContent.shareData.title)
            val context = AppUtils.getApplicationContext()
            setThumb(createThumbImage(context, this@ShareContent.shareData))
            setDescription(this@ShareContent.shareData.content)
        }
    }

    private val imageLazy = lazy {
        // Stays null when the entity has no bitmap.
        shareData.bitmap?.let {
            UMImage(AppUtils.getApplicationContext(), it).apply {
                compressStyle = UMImage.CompressStyle.QUALITY
            }
        }
    }

    protected val web: UMWeb by webLazy

    protected val image: UMImage? by imageLazy
}
