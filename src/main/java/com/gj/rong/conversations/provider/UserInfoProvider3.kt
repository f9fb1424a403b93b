package com.gj.rong.conversations.provider

import com.gj.basemodule.db.model.IMUserInfo
import io.reactivex.Observable

/**
 * 按 uid 提供会话用户信息
 */
interface UserInfoProvider3 {

    fun fetchUserInfos(uids: List<String>): Observable<List<IMUserInfo>>

    fun fetchUserInfo(uid: String): Observable<IMUserInfo>
}
