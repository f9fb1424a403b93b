package com.zenlemex.chatapp.match.fragment

import com.zenlemex.chatapp.match.NotificationTipsBinder
import com.zenlemex.chatapp.match.VideoDateOneMinuteRewardBinder
import com.zenlemex.chatapp.match.VideoSpeedDatingBinder

/**
 * These are plain type checks, so subclasses of the three Item types are filtered out too. The
 * parameter is non-null Any, so null cannot be passed.
 */
internal object NonRewardItemFilter : (Any) -> Boolean {
    // True for every item that is none of the three binder entries
    override fun invoke(item: Any): Boolean {
        return item !is VideoDateOneMinuteRewardBinder.Item
                && item !is NotificationTipsBinder.Item
                && item !is VideoSpeedDatingBinder.Item
    }
}
