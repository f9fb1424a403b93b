/*
 * Wraps the IM repository's intimacy lookup as Rx observables, for a single uid or for several
 * uids joined into one request.
 */
package com.gj.rong.intimacy

import com.gj.basemodule.db.model.IntimacyEntity
import com.gj.rong.conversations.joinUids
import com.gj.rong.conversations.joinUidArray
import im.repository.IMRepository
import io.reactivex.Observable

class IntimacyRepository {

    // Takes the first entry of the looked-up list
    fun fetchIntimacy(uid: String): Observable<IntimacyEntity> =
        IMRepository.getInstance().getIntimacy(joinUidArray(uid)).map { it[0] }

    /**
     * Emits the looked-up list unchanged, without picking out an entry.
     */
    fun fetchIntimacies(uids: List<String>): Observable<List<IntimacyEntity>> =
        IMRepository.getInstance().getIntimacy(joinUids(uids))
}
