package com.gj.rong.conversations.provider

import com.gj.basemodule.db.model.IMUserInfo

/**
 * 会话用户信息的本地缓存
 */
interface UserInfoCache {

    fun saveUserInfos(vararg userInfoList: IMUserInfo)

    fun updateUserInfos(userInfoList: List<IMUserInfo>)

    fun deleteUserInfo(uid: String)

    fun deleteUserInfoEntry(userInfo: IMUserInfo)
}
