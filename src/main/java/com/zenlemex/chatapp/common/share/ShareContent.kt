/*
 * Base for share payloads: the constructor normalizes the entity with withDefaults, and subclasses
 * read a lazily built web link card or an optional compressed image made from that normalized
 * data.
 */
package com.zenlemex.chatapp.common.share

import com.gj.basemodule.danmu.ShareEntity
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import tv.zenlemex.core.util.AppUtils

internal abstract class ShareContent(shareData: ShareEntity)
    : ShareDataProvider {

    protected var shareData: ShareEntity = shareData.withDefaults()


    protected val web: UMWeb by lazy {
        UMWeb(this.shareData.link).also {
            it.title = this.shareData.title
            it.setThumb(createThumb(AppUtils.getApplicationContext(), this.shareData))
            it.description = this.shareData.content
        }
    }

    protected val image: UMImage? by lazy {
        // Null when the entity has no bitmap, so subclasses must handle a missing image.
        if (this.shareData.bitmap == null) null else {
            UMImage(AppUtils.getApplicationContext(), this.shareData.bitmap).also {
                it.compressStyle = UMImage.CompressStyle.QUALITY
            }
        }
    }

}
