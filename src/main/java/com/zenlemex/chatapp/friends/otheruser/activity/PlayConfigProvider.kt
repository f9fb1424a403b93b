/*
 * Builds a new playback config on each call that caches videos in videoCache under the app's files
 * directory, capped at 10 items, and can be passed to lazy as its initializer.
 */
package com.zenlemex.chatapp.friends.otheruser.activity

import com.tencent.rtmp.TXVodPlayConfig
import tv.zenlemex.core.util.UIUtils

internal object PlayConfigProvider : () -> TXVodPlayConfig {
    override fun invoke(): TXVodPlayConfig {
        return TXVodPlayConfig()
            .also { conf ->
                conf.setCacheFolderPath(
                    UIUtils.getContext().filesDir.absolutePath + "/videoCache"
                )
                conf.setMaxCacheItems(10)
            }
    }
}
