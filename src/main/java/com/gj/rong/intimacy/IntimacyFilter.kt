/*
 * Keeps only entries for which IntimacyUpdater.isCloseFriend accepts the entry's intimacy value
 * together with -1.
 */
package com.gj.rong.intimacy

import com.gj.basemodule.db.model.IntimacyEntity

internal object IntimacyFilter : io.reactivex.functions.Predicate<IntimacyEntity> {
    override fun test(intimacy: IntimacyEntity): Boolean {
        return IntimacyUpdater.isCloseFriend(
            intimacy.intimacy,
            -1
        )
    }
}
