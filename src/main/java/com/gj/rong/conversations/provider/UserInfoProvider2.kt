/*
 * Implements UserInfoProvider3 by delegating to the IMRepository singleton. fetchUserInfo returns
 * only the first element, so an empty result list makes the map throw, and the Observable ends
 * with that error.
 */
package com.gj.rong.conversations.provider

import com.gj.basemodule.db.model.IMUserInfo
import com.gj.rong.conversations.joinUidArray
import com.gj.rong.conversations.joinUids
import im.repository.IMRepository
import io.reactivex.Observable

class UserInfoProvider2 : UserInfoProvider3 {

    override fun fetchUserInfos(uids: List<String>): Observable<List<IMUserInfo>> {
        return IMRepository.getInstance()
            .getIMUserInfos(joinUids(uids))
    }

    override fun fetchUserInfo(uid: String): Observable<IMUserInfo> {
        return IMRepository.getInstance()
            .getIMUserInfos(joinUidArray(uid))
            .map { u -> u[0] }
    }
}
